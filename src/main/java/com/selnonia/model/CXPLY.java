/*
 * Serializable line record that pairs twenty item values with a CXGS header, which is itself
 * serializable, so serializing a line carries its header along. The positional constructor fills
 * every value except the header, which only setCxgs supplies. A line built either way holds a null
 * header until that call.
 */
package com.selnonia.model;

import java.io.Serializable;

public class CXPLY implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	//商品促销头
	private CXGS cxgs;
	//仓位编号
	private String kwbh;
	//单个数量
	private String dgsl;
	//商品UNI
	private String cpuni;
	//单号
	private String dh;
	/**
	 * Stored as a double and passed fourteenth in the constructor, right after dw.
	 */
	private double hsgx;
	//仓库价格
	private double ckjj;
	//仓库单位
	private int ckjjdw;
	//商品编号
	private String cpbh;
	//品名
	private String pm;
	//规格
	private String gg;
	//颜色
	private String ys;
	//尺寸
	private String cd;
	//条码
	private String tm;
	//销售数量
	private double xssl;
	//旧单价
	private double olddj;
	//单价
	private double dj;
	///单价单位(0：箱，1：个)
	private int djdw;
	//控率
	private double kl;
	//第二单位
	private String dw2;
	//单位
	private String dw;
	
	public CXGS getCxgs() {
		return cxgs;
	}

	/**
	 * Stores the given header by reference, so several lines can share one CXGS and see each
	 * other's changes to it.
	 */
	public void setCxgs(CXGS cxgs) {
		this.cxgs = cxgs;
	}

	public String getKwbh() {
		return kwbh;
	}

	public void setKwbh(String kwbh) {
		this.kwbh = kwbh;
	}

	public String getDgsl() {
		return dgsl;
	}

	/**
	 * dgsl is text while the sales quantity xssl is a double, so arithmetic on dgsl needs parsing
	 * first.
	 */
	public void setDgsl(String dgsl) {
		this.dgsl = dgsl;
	}

	public String getCpuni() {
		return cpuni;
	}

	public void setCpuni(String cpuni) {
		this.cpuni = cpuni;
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

	public double getCkjj() {
		return ckjj;
	}

	public void setCkjj(double ckjj) {
		this.ckjj = ckjj;
	}

	public int getCkjjdw() {
		return ckjjdw;
	}

	/**
	 * An int code like djdw, but no values are listed for it, and nothing here restricts it.
	 */
	public void setCkjjdw(int ckjjdw) {
		this.ckjjdw = ckjjdw;
	}

	public String getCpbh() {
		return cpbh;
	}

	public void setCpbh(String cpbh) {
		this.cpbh = cpbh;
	}

	public String getPm() {
		return pm;
	}

	public void setPm(String pm) {
		this.pm = pm;
	}

	public String getGg() {
		return gg;
	}

	public void setGg(String gg) {
		this.gg = gg;
	}

	public String getYs() {
		return ys;
	}

	public void setYs(String ys) {
		this.ys = ys;
	}

	public String getCd() {
		return cd;
	}

	public void setCd(String cd) {
		this.cd = cd;
	}

	public String getTm() {
		return tm;
	}

	public void setTm(String tm) {
		this.tm = tm;
	}

	public double getXssl() {
		return xssl;
	}

	public void setXssl(double xssl) {
		this.xssl = xssl;
	}

	public double getOlddj() {
		return olddj;
	}

	public void setOlddj(double olddj) {
		this.olddj = olddj;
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

	/**
	 * Accepts any int; nothing here limits it to the documented 0 and 1.
	 */
	public void setDjdw(int djdw) {
		this.djdw = djdw;
	}

	public double getKl() {
		return kl;
	}

	public void setKl(double kl) {
		this.kl = kl;
	}

	public String getDw2() {
		return dw2;
	}

	public void setDw2(String dw2) {
		this.dw2 = dw2;
	}

	public String getDw() {
		return dw;
	}

	public void setDw(String dw) {
		this.dw = dw;
	}

	/**
	 * Parameter order differs from field order: it starts with cpbh and the descriptive text
	 * values and ends with hsgx, ckjj, ckjjdw, dh, cpuni, dgsl and kwbh. With twelve String
	 * parameters, a swapped pair compiles unnoticed.
	 */
	public CXPLY(String cpbh, String pm, String gg, String ys, String cd,
			String tm, double xssl, double olddj, double dj, int djdw,
			double kl, String dw2, String dw, double hsgx, double ckjj, int ckjjdw, String dh, String cpuni, String dgsl, String kwbh) {
		super();
		this.cpbh = cpbh;
		this.pm = pm;
		this.gg = gg;
		this.ys = ys;
		this.cd = cd;
		this.tm = tm;
		this.xssl = xssl;
		this.olddj = olddj;
		this.dj = dj;
		this.djdw = djdw;
		this.kl = kl;
		this.dw2 = dw2;
		this.dw = dw;
		this.hsgx = hsgx;
		this.ckjj = ckjj;
		this.ckjjdw = ckjjdw;
		this.dh = dh;
		this.cpuni = cpuni;
		this.dgsl = dgsl;
		this.kwbh = kwbh;
	}
	
	/**
	 * Leaves the text fields and the header null and the numeric fields at 0, so djdw reads as 0
	 * until it is set.
	 */
	public CXPLY() {
		super();
	}
	
}
