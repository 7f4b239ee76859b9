/*
 * Holds a flat Serializable record of thirty-one fields, read and written only through getters and
 * setters: twenty-three Strings, seven ints and one double. No constructor is declared, so Java
 * supplies a public no-arg one and every field starts as null, 0 or 0.0 until set. Nothing here
 * validates, parses or relates one field to another.
 */
package com.selnonia.model;

import java.io.Serializable;

/**
 * 员工信息实体。
 */
public class Ygzl implements Serializable {

	/**
	 * Pinning the version lets records serialized before a field change still load, with added
	 * fields at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String uni;
	private String dt;
	private String zybh;
	private String xm;
	private String xb;
	private String jg;
	private String whcd;
	private String lxdh;
	private String jtzz;
	private String sfid;
	private String sfdz;
	/**
	 * These values are plain Strings with no format enforced, so sorting or comparing them follows
	 * text order, not any numeric order.
	 */
	private String csrq;
	private String rzrq;
	private String lzrq;
	private String txrq;
	/**
	 * jbgz is an int while ygjk is a double, so any fractional part must be dropped or rounded
	 * before setJbgz is called.
	 */
	private int jbgz;
	private int xd;
	private String zw;
	private String gzid;
	private int xyed;
	private int yjts;
	private String jsrq;
	private int snm;
	private String bznr;
	private String lbcode;
	private String lbname;
	private double ygjk;
	private String hidedt;
	private String zldt;
	/**
	 * nosale and hide are ints rather than booleans, so any value is accepted; nothing here limits
	 * them to 0 and 1.
	 */
	private int nosale;
	private int hide;

	/**
	 * Getters and setters pass the value straight through; a field set to null reads back as null.
	 */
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

	public String getLbcode() {
		return lbcode;
	}

	public void setLbcode(String lbcode) {
		this.lbcode = lbcode;
	}

	public String getLbname() {
		return lbname;
	}

	public void setLbname(String lbname) {
		this.lbname = lbname;
	}

	public String getZybh() {
		return zybh;
	}

	public void setZybh(String zybh) {
		this.zybh = zybh;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getXb() {
		return xb;
	}

	public void setXb(String xb) {
		this.xb = xb;
	}

	public String getJg() {
		return jg;
	}

	public void setJg(String jg) {
		this.jg = jg;
	}

	public String getWhcd() {
		return whcd;
	}

	public void setWhcd(String whcd) {
		this.whcd = whcd;
	}

	public String getLxdh() {
		return lxdh;
	}

	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}

	public String getJtzz() {
		return jtzz;
	}

	public void setJtzz(String jtzz) {
		this.jtzz = jtzz;
	}

	public String getSfid() {
		return sfid;
	}

	public void setSfid(String sfid) {
		this.sfid = sfid;
	}

	public String getSfdz() {
		return sfdz;
	}

	public void setSfdz(String sfdz) {
		this.sfdz = sfdz;
	}

	public String getCsrq() {
		return csrq;
	}

	public void setCsrq(String csrq) {
		this.csrq = csrq;
	}

	public String getRzrq() {
		return rzrq;
	}

	public void setRzrq(String rzrq) {
		this.rzrq = rzrq;
	}

	public String getLzrq() {
		return lzrq;
	}

	public void setLzrq(String lzrq) {
		this.lzrq = lzrq;
	}

	public String getTxrq() {
		return txrq;
	}

	public void setTxrq(String txrq) {
		this.txrq = txrq;
	}

	public int getJbgz() {
		return jbgz;
	}

	public void setJbgz(int jbgz) {
		this.jbgz = jbgz;
	}

	public String getGzid() {
		return gzid;
	}

	public void setGzid(String gzid) {
		this.gzid = gzid;
	}

	public String getZw() {
		return zw;
	}

	public void setZw(String zw) {
		this.zw = zw;
	}

	public int getXyed() {
		return xyed;
	}

	public void setXyed(int xyed) {
		this.xyed = xyed;
	}

	public int getYjts() {
		return yjts;
	}

	public void setYjts(int yjts) {
		this.yjts = yjts;
	}

	public String getJsrq() {
		return jsrq;
	}

	public void setJsrq(String jsrq) {
		this.jsrq = jsrq;
	}

	public int getSnm() {
		return snm;
	}

	public void setSnm(int snm) {
		this.snm = snm;
	}

	public String getBznr() {
		return bznr;
	}

	public void setBznr(String bznr) {
		this.bznr = bznr;
	}

	public double getYgjk() {
		return ygjk;
	}

	public void setYgjk(double ygjk) {
		this.ygjk = ygjk;
	}

	public String getHidedt() {
		return hidedt;
	}

	public void setHidedt(String hidedt) {
		this.hidedt = hidedt;
	}

	public String getZldt() {
		return zldt;
	}

	public void setZldt(String zldt) {
		this.zldt = zldt;
	}

	public int getNosale() {
		return nosale;
	}

	public void setNosale(int nosale) {
		this.nosale = nosale;
	}

	public int getHide() {
		return hide;
	}

	public void setHide(int hide) {
		this.hide = hide;
	}

}
