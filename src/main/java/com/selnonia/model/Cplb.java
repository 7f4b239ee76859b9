/*
 * Holds one record as a mutable bean of seven String fields and one int, each read and written
 * through a plain getter and setter with no checks. It declares no constructor, so the implicit
 * no-argument one leaves every field null or 0 until set, and unlike Client it is not
 * Serializable.
 */
package com.selnonia.model;

public class Cplb {	
	
	private String uni;	
	private String parentkey;
	private String lbname;
	private String jjgx;
	private String dt;
	/**
	 * xd is an int here but a boolean in Client, so moving it between the two needs an explicit
	 * conversion.
	 */
	private int xd;
	private String lbcode;
	private String jfbl;
		
	public String getUni() {
		return uni;
	}
	public void setUni(String uni) {
		this.uni = uni;
	}	
	public String getParentkey() {
		return parentkey;
	}
	public void setParentkey(String parentkey) {
		this.parentkey = parentkey;
	}
	public String getLbname() {
		return lbname;
	}
	public void setLbname(String lbname) {
		this.lbname = lbname;
	}
	public String getJjgx() {
		return jjgx;
	}
	public void setJjgx(String jjgx) {
		this.jjgx = jjgx;
	}
	public String getDt() {
		return dt;
	}
	public void setDt(String dt) {
		this.dt = dt;
	}
	public int getXd() {
		return xd;
	}
	public void setXd(int xd) {
		this.xd = xd;
	}
	public String getLbcode() {
		return lbcode;
	}
	public void setLbcode(String lbcode) {
		this.lbcode = lbcode;
	}
	public String getJfbl() {
		return jfbl;
	}
	public void setJfbl(String jfbl) {
		this.jfbl = jfbl;
	}	
}
