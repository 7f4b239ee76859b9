/*
 * Holds six values, uni, xd, dt, lbname, lbcode and zjm, with a getter and setter each and no
 * other logic. No constructor is declared, so instances start with null strings and xd at 0.
 */
package com.selnonia.model;

public class Zyk {
	private String uni;
	private int xd;
	private String dt;
	private String lbname;
	private String lbcode;
	private String zjm;

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public int getXd() {
		return xd;
	}

	public void setXd(int xd) {
		this.xd = xd;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getLbname() {
		return lbname;
	}

	public void setLbname(String lbname) {
		this.lbname = lbname;
	}

	public String getLbcode() {
		return lbcode;
	}

	public void setLbcode(String lbcode) {
		this.lbcode = lbcode;
	}

	public String getZjm() {
		return zjm;
	}

	public void setZjm(String zjm) {
		this.zjm = zjm;
	}

}
