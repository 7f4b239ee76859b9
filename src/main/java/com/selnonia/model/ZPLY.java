/*
 * Holds one line of eighteen values, built only through its all-argument constructor and then read
 * or changed through getters and setters. Every quantity and price is stored as a String while
 * djdw and ckjjdw are ints, so callers do any number parsing themselves. Unlike XSLS it is not
 * Serializable.
 */
package com.selnonia.model;

/**
 * 赠品领用
 */
public class ZPLY {
	private String cpbh;
	/**
	 * sl, xssl and shsl are Strings, so arithmetic needs parsing first, and non-numeric text makes
	 * Double.parseDouble throw NumberFormatException at that point, not here.
	 */
	private String sl;
	private String xssl;
	private String shsl;
	private int djdw;
	private String pm;
	private String gg;
	private String ys;
	private String cd;
	private String dw2;
	private String dw;
	private String tm;
	private String zpjz;
	/**
	 * hsgx is a String here but a double in XSLS, so moving it between the two classes needs an
	 * explicit conversion.
	 */
	private String hsgx;
	private String ckjj;
	private int ckjjdw;
	private String ndj;
	private String ldj;
	
	public String getHsgx() {
		return hsgx;
	}
	public void setHsgx(String hsgx) {
		this.hsgx = hsgx;
	}
	public String getCkjj() {
		return ckjj;
	}
	public void setCkjj(String ckjj) {
		this.ckjj = ckjj;
	}
	public int getCkjjdw() {
		return ckjjdw;
	}
	public void setCkjjdw(int ckjjdw) {
		this.ckjjdw = ckjjdw;
	}
	public String getNdj() {
		return ndj;
	}
	public void setNdj(String ndj) {
		this.ndj = ndj;
	}
	public String getLdj() {
		return ldj;
	}
	public void setLdj(String ldj) {
		this.ldj = ldj;
	}
	public String getZpjz() {
		return zpjz;
	}
	public void setZpjz(String zpjz) {
		this.zpjz = zpjz;
	}
	public String getTm() {
		return tm;
	}
	public void setTm(String tm) {
		this.tm = tm;
	}
	public String getCpbh() {
		return cpbh;
	}
	public void setCpbh(String cpbh) {
		this.cpbh = cpbh;
	}
	public String getSl() {
		return sl;
	}
	public void setSl(String sl) {
		this.sl = sl;
	}
	public String getXssl() {
		return xssl;
	}
	public void setXssl(String xssl) {
		this.xssl = xssl;
	}
	public String getShsl() {
		return shsl;
	}
	public void setShsl(String shsl) {
		this.shsl = shsl;
	}
	public int getDjdw() {
		return djdw;
	}
	public void setDjdw(int djdw) {
		this.djdw = djdw;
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
	 * Because this is the only constructor, Java provides no no-arg one, so every instance needs
	 * all eighteen values. Arguments follow field order, but dw2 comes before dw and both are
	 * Strings, so swapping them compiles silently.
	 */
	public ZPLY(
		String cpbh, 
		String sl, 
		String xssl, 
		String shsl,
		int djdw, 
		String pm, 
		String gg, 
		String ys, 
		String cd,
		String dw2, 
		String dw, 
		String tm, 
		String zpjz, 
		String hsgx,
		String ckjj, 
		int ckjjdw, 
		String ndj, 
		String ldj) {
		this.cpbh = cpbh;
		this.sl = sl;
		this.xssl = xssl;
		this.shsl = shsl;
		this.djdw = djdw;
		this.pm = pm;
		this.gg = gg;
		this.ys = ys;
		this.cd = cd;
		this.dw2 = dw2;
		this.dw = dw;
		this.tm = tm;
		this.zpjz = zpjz;
		this.hsgx = hsgx;
		this.ckjj = ckjj;
		this.ckjjdw = ckjjdw;
		this.ndj = ndj;
		this.ldj = ldj;
	}
}
