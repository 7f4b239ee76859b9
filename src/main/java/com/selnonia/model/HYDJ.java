/*
 * Holds one record keyed by customer type zllx, customer number khbh and product number cpbh, with
 * the doubles dj and cxj, the int codes djdw, nosale and sxj, and the text fields uni, dt and rq.
 * Unlike Gyszl it is not Serializable. Callers can build it empty and use setters, or set all
 * eleven fields at once through the full constructor.
 */
package com.selnonia.model;

public class HYDJ {
	private String uni;
	private String zllx;//客户类型(用户类型)
	private String khbh;//customer number
	private String cpbh;//product number
	private double dj;
	private int djdw;
	private double cxj;
	private String dt;
	private String rq;
	/**
	 * nosale is an int here, whereas Gyszl keeps a field of the same name as a boolean, so copying
	 * between them needs an explicit mapping such as value != 0.
	 */
	private int nosale;
	private int sxj;
	public String getUni() {
		return uni;
	}
	public void setUni(String uni) {
		this.uni = uni;
	}
	public String getZllx() {
		return zllx;
	}
	public void setZllx(String zllx) {
		this.zllx = zllx;
	}
	public String getKhbh() {
		return khbh;
	}
	public void setKhbh(String khbh) {
		this.khbh = khbh;
	}
	public String getCpbh() {
		return cpbh;
	}
	public void setCpbh(String cpbh) {
		this.cpbh = cpbh;
	}
	public double getDj() {
		return dj;
	}
	public void setDj(double dj) {
		this.dj = dj;
	}
	public int getDjdw() {
		return djdw;
	}
	public void setDjdw(int djdw) {
		this.djdw = djdw;
	}
	public double getCxj() {
		return cxj;
	}
	public void setCxj(double cxj) {
		this.cxj = cxj;
	}
	public String getDt() {
		return dt;
	}
	public void setDt(String dt) {
		this.dt = dt;
	}
	public String getRq() {
		return rq;
	}
	public void setRq(String rq) {
		this.rq = rq;
	}
	public int getNosale() {
		return nosale;
	}
	public void setNosale(int nosale) {
		this.nosale = nosale;
	}
	public int getSxj() {
		return sxj;
	}
	public void setSxj(int sxj) {
		this.sxj = sxj;
	}
	public HYDJ(String uni, String zllx, String khbh, String cpbh,
			double dj, int djdw, double cxj, String dt, String rq, int nosale,
			int sxj) {
		this.uni = uni;
		this.zllx = zllx;
		this.khbh = khbh;
		this.cpbh = cpbh;
		this.dj = dj;
		this.djdw = djdw;
		this.cxj = cxj;
		this.dt = dt;
		this.rq = rq;
		this.nosale = nosale;
		this.sxj = sxj;
	}
	public HYDJ() {
	}
	
}
