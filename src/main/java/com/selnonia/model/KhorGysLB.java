/*
 * Holds one category record as plain mutable fields; each field is read and written through a
 * matching getter and setter with no checks, so any value, including null, is stored and returned
 * as given.
 */
package com.selnonia.model;

public class KhorGysLB {
	/**
	 * 单位码
	 */
	private String uni;
	/**
	 * 序号
	 */
	private int xd;
	private String dt;
	/**
	 * 父节点号
	 */
	private String parentkey;
	/**
	 * 类别名称
	 */
	private String lbname;
	/**
	 * 类别编号/代码
	 */
	private String lbcode;
	/**
	 * 积分比例
	 */
	private String jfbl;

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

	public String getLbcode() {
		return lbcode;
	}

	public void setLbcode(String lbcode) {
		this.lbcode = lbcode;
	}

	public String getJfbl() {
		return jfbl;
	}

	/**
	 * The ratio is kept as text, not as a number, so any string is accepted and callers must parse
	 * it themselves before doing any arithmetic.
	 */
	public void setJfbl(String jfbl) {
		this.jfbl = jfbl;
	}

}
