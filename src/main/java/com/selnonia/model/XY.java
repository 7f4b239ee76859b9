/*
 * Holds one Serializable record of sixteen String fields: the four with inline notes plus name,
 * contact, login and area values. Three constructors offer a four-value form, a fifteen-value form
 * and an empty form. Only the empty form turns unset values into empty strings rather than null.
 */
package com.selnonia.model;

import java.io.Serializable;

public class XY implements Serializable {
	private static final long serialVersionUID = 1L;
	private String khbh; // 客户编码
	/**
	 * Both positions are stored as text and never parsed here, so any String is accepted.
	 */
	private String xset; // Ｘ坐标
	private String yset; // Ｙ坐标
	private String status; // 客户状态
	private String khmc;
	private String address;
	private String lxr;
	private String phone;
	private String uni;
	private String ywy;
	private String zjm;
	private String jgfsxh;
	private String username;
	private String userpass;
	private String khqy;
	/**
	 * No constructor sets option; it stays null until setOption is called, even after the no-arg
	 * constructor.
	 */
	private String option;

	public String getKhqy() {
		return khqy;
	}

	public void setKhqy(String khqy) {
		this.khqy = khqy;
	}

	public String getKhmc() {
		return khmc;
	}

	public void setKhmc(String khmc) {
		this.khmc = khmc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLxr() {
		return lxr;
	}

	public void setLxr(String lxr) {
		this.lxr = lxr;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getYwy() {
		return ywy;
	}

	public void setYwy(String ywy) {
		this.ywy = ywy;
	}

	public String getKhbh() {
		return khbh;
	}

	public void setKhbh(String khbh) {
		this.khbh = khbh;
	}

	public String getXset() {
		return xset;
	}

	public void setXset(String xset) {
		this.xset = xset;
	}

	public String getYset() {
		return yset;
	}

	public void setYset(String yset) {
		this.yset = yset;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getZjm() {
		return zjm;
	}

	public void setZjm(String zjm) {
		this.zjm = zjm;
	}

	public String getJgfsxh() {
		return jgfsxh;
	}

	public void setJgfsxh(String jgfsxh) {
		this.jgfsxh = jgfsxh;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpass() {
		return userpass;
	}

	public void setUserpass(String userpass) {
		this.userpass = userpass;
	}

	/**
	 * Sets four fields; the other twelve, option included, remain null.
	 */
	public XY(String khbh, String xset, String yset,
			String status) {
		super();
		this.khbh = khbh;
		this.xset = xset;
		this.yset = yset;
		this.status = status;
	}

	/**
	 * Sets every field except option. The parameters run zjm, uni, ywy while the fields are
	 * declared uni, ywy, zjm, and all are Strings, so arguments in field order would compile and
	 * land in the wrong fields.
	 */
	public XY(String khbh, String xset, String yset,
			String status, String khmc, String address,
			String lxr, String phone, String zjm,
			String uni, String ywy, String jgfsxh,
			String username, String userpass, String khqy) {
		super();
		this.khbh = khbh;
		this.xset = xset;
		this.yset = yset;
		this.status = status;
		this.khmc = khmc;
		this.address = address;
		this.lxr = lxr;
		this.phone = phone;
		this.uni = uni;
		this.ywy = ywy;
		this.zjm = zjm;
		this.jgfsxh = jgfsxh;
		this.username = username;
		this.userpass = userpass;
		this.khqy = khqy;
	}

	/**
	 * Fills fifteen fields with "" so String methods such as isEmpty can be called on them without
	 * a null check; option is the one field left null.
	 */
	public XY() {
		super();
		this.khbh = "";
		this.xset = "";
		this.yset = "";
		this.status = "";
		this.khmc = "";
		this.address = "";
		this.lxr = "";
		this.phone = "";
		this.uni = "";
		this.ywy = "";
		this.zjm = "";
		this.jgfsxh = "";
		this.username = "";
		this.userpass = "";
		this.khqy = "";
	}
}
