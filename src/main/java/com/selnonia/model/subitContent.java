/*
 * Holds eight text values for one item, with a getter and setter each. Nothing is checked,
 * converted or derived.
 */
package com.selnonia.model;

/**
 * 子项目内容
 */
public class subitContent {

	private String ch;// 类别
	private String hth;// 合同号
	private String bznr;// 标准内容
	private String sknr;// 收款内容
	private String fynr;// 费用内容
	/**
	 * Every field is a String, including zffy and dycs. A caller doing arithmetic on them must
	 * parse them itself and handle null or non-numeric text.
	 */
	private String zffy;// 支付费用
	private String dycs;// 打印次数
	private String zfnr;// 支付内容

	public String getCh() {
		return ch;
	}

	public void setCh(String ch) {
		this.ch = ch;
	}

	public String getHth() {
		return hth;
	}

	public void setHth(String hth) {
		this.hth = hth;
	}

	public String getBznr() {
		return bznr;
	}

	public void setBznr(String bznr) {
		this.bznr = bznr;
	}

	public String getSknr() {
		return sknr;
	}

	public void setSknr(String sknr) {
		this.sknr = sknr;
	}

	public String getFynr() {
		return fynr;
	}

	public void setFynr(String fynr) {
		this.fynr = fynr;
	}

	public String getZffy() {
		return zffy;
	}

	public void setZffy(String zffy) {
		this.zffy = zffy;
	}

	public String getDycs() {
		return dycs;
	}

	public void setDycs(String dycs) {
		this.dycs = dycs;
	}

	public String getZfnr() {
		return zfnr;
	}

	public void setZfnr(String zfnr) {
		this.zfnr = zfnr;
	}

}
