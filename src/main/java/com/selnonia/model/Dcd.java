/*
 * Carries one row of int, double and String fields through plain getters and setters, with no
 * logic beyond storing and returning each value. Nothing keeps the numeric fields consistent with
 * one another, so any amount must be worked out by the caller before it is set.
 */
package com.selnonia.model;

public class Dcd {
	private String khbh;
	private String cpbh;
	private String maincp;
	private String dh;
	private String kwbh;
	private int djdw;
	/**
	 * Quantities and amounts are doubles, so sums of them carry binary rounding; for example, 0.1
	 * plus 0.2 gives 0.30000000000000004 rather than 0.3.
	 */
	private double sl;//数量
	private double dj;
	private double je;
	private double lj;
    private String dw;
    private String dw2;
    /**
     * Kept as a String, so no date parsing or format check happens here.
     */
    private String btrq; //日期
    private String btdt; //大头
    private double btsl;//数量
    private double btsl2; //数量2
    private double btje;  // 金额
    private  double hsgx;
    /**
     * The ints jgfsxh and djdw start at 0, every double here starts at 0.0, and every String
     * starts at null until set.
     */
    private int jgfsxh;
    
    
	public int getJgfsxh() {
		return jgfsxh;
	}
	public void setJgfsxh(int jgfsxh) {
		this.jgfsxh = jgfsxh;
	}
	/**
	 * These fields sit between methods, which Java allows. None has an initializer, so moving them
	 * would change nothing.
	 */
	private String ys;
	private String uni;//规格
	private String ph;
	
	private String bzgg;
	private String pmms;
	
		public String getBzgg() {
		return bzgg;
	}
	public void setBzgg(String bzgg) {
		this.bzgg = bzgg;
	}
	public String getPmms() {
		return pmms;
	}
	public void setPmms(String pmms) {
		this.pmms = pmms;
	}
	public String getDw() {
			return dw;
		}
		public void setDw(String dw) {
			this.dw = dw;
		}
		public String getDw2() {
			return dw2;
		}
		public void setDw2(String dw2) {
			this.dw2 = dw2;
		}
	public String getBtrq() {
		return btrq;
	}
	public void setBtrq(String btrq) {
		this.btrq = btrq;
	}
	public String getBtdt() {
		return btdt;
	}
	public void setBtdt(String btdt) {
		this.btdt = btdt;
	}
	public double getBtje() {
		return btje;
	}
	public void setBtje(double btje) {
		this.btje = btje;
	}
	public double getBtsl2() {
		return btsl2;
	}
	public void setBtsl2(double btsl2) {
		this.btsl2 = btsl2;
	}
	public double getBtsl() {
		return btsl;
	}
	public void setBtsl(double btsl) {
		this.btsl = btsl;
	}
	public String getUni() {
		return uni;
	}
	public void setUni(String uni) {
		this.uni = uni;
	}
	public String getYs() {
		return ys;
	}
	public void setYs(String ys) {
		this.ys = ys;
	}
	public String getPh() {
		return ph;
	}
	public void setPh(String ph) {
		this.ph = ph;
	}
	public String getCpbh() {
		return cpbh;
	}
	public void setCpbh(String cpbh) {
		this.cpbh = cpbh;
	}
	public String getDh() {
		return dh;
	}
	public void setDh(String dh) {
		this.dh = dh;
	}
	public double getHsgx() {
		return hsgx;
	}
	public void setHsgx(double hsgx) {
		this.hsgx = hsgx;
	}

	public String getKhbh() {
		return khbh;
	}
	public void setKhbh(String khbh) {
		this.khbh = khbh;
	}
	public String getKwbh() {
		return kwbh;
	}
	public void setKwbh(String kwbh) {
		this.kwbh = kwbh;
	}
	public double getSl() {
		return sl;
	}
	public void setSl(double sl) {
		this.sl = sl;
	}
	public double getJe() {
		return je;
	}
	public void setJe(double je) {
		this.je = je;
	}
	
		public int getDjdw() {
			return djdw;
		}
		public void setDjdw(int djdw) {
			this.djdw = djdw;
		}
		public double getLj() {
			return lj;
		}
		public void setLj(double lj) {
			this.lj = lj;
		}
		public double getDj() {
			return dj;
		}
		public void setDj(double dj) {
			this.dj = dj;
		}
		public String getMaincp() {
			return maincp;
		}
		public void setMaincp(String maincp) {
			this.maincp = maincp;
		}
	
		
}
