/*
 * Holds one commission record as plain fields: five text keys and five doubles, with no
 * computation. tc is stored as given; it is not derived here from sl, dj or je, so changing those
 * fields does not update tc.
 */
package com.selnonia.model;

/**
 * 业务员提成，bb表的一行；下载时由Dbgain按JSON键名填入。
 */
public class Ywtc {
	private String uni;//联络号
	private String bmbh;//部门编号
	private String khbh;//客户
	private String cpbh;//产品编号
	private String xm;//业务员
	/**
	 * All numeric values are doubles defaulting to 0.0, so an unset value cannot be told apart
	 * from a real zero.
	 */
	private double sl;//数量
	private double je;//金额
	private double dj;//单价
	private double tc;//提成
	private double hsgx;//换算关系

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getBmbh() {
		return bmbh;
	}

	public void setBmbh(String bmbh) {
		this.bmbh = bmbh;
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

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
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

	public double getDj() {
		return dj;
	}

	public void setDj(double dj) {
		this.dj = dj;
	}

	public double getTc() {
		return tc;
	}

	public void setTc(double tc) {
		this.tc = tc;
	}

	public double getHsgx() {
		return hsgx;
	}

	public void setHsgx(double hsgx) {
		this.hsgx = hsgx;
	}

	public Ywtc() {
	}
}
