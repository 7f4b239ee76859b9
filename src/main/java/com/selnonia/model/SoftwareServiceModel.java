/*
 * Holds one new order's data as mutable fields: customer, brand, product, licence count,
 * registration and verification codes, request, validity and start/end dates, maker and a flag.
 * Dates are kept as strings, so nothing here checks their format or that srq comes before erq.
 * Unlike most beans in this package it does not implement Serializable, and it has only the
 * implicit no-argument constructor.
 */
package com.selnonia.model;

/**
 * 新单数据实体类
 */
public class SoftwareServiceModel {
	// 唯一标识
	private String uni;
	// 客户编号
	private String khbh;
	// 品牌
	private String pp;
	// 厂商品名
	private String cuspm;
	// 授权数
	private int sl;
	// 注册名称--产品名称
	private String zcmc;
	// 服务编号
	private String svrid;
	// 产品编号
	private String cpid;
	// 注册号
	private String zch;
	// 验证码
	private String yzm;
	// 申请日期
	private String sqrq;
	// 有效期
	private String yxq;
	// 制单日期
	private String dt;
	// 制单人
	private String zdr;
	// 授权开始日期
	private String srq;
	// 授权结束日期
	private String erq;
	// 无规产品标志
	private boolean wgbz;

	/**
	 * model, bznr and xsdh have no comment; all three are free strings that start null.
	 */
	private String model;
	private String bznr;
	private String xsdh;

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getKhbh() {
		return khbh;
	}

	public void setKhbh(String khbh) {
		this.khbh = khbh;
	}

	public String getPp() {
		return pp;
	}

	public void setPp(String pp) {
		this.pp = pp;
	}

	public String getCuspm() {
		return cuspm;
	}

	public void setCuspm(String cuspm) {
		this.cuspm = cuspm;
	}

	/**
	 * sl is an int and is 0 when never set, which cannot be told apart from an explicit count of
	 * zero.
	 */
	public int getSl() {
		return sl;
	}

	public void setSl(int sl) {
		this.sl = sl;
	}

	public String getZcmc() {
		return zcmc;
	}

	public void setZcmc(String zcmc) {
		this.zcmc = zcmc;
	}

	public String getSvrid() {
		return svrid;
	}

	public void setSvrid(String svrid) {
		this.svrid = svrid;
	}

	public String getCpid() {
		return cpid;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public String getZch() {
		return zch;
	}

	public void setZch(String zch) {
		this.zch = zch;
	}

	public String getYzm() {
		return yzm;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	public String getSqrq() {
		return sqrq;
	}

	public void setSqrq(String sqrq) {
		this.sqrq = sqrq;
	}

	public String getYxq() {
		return yxq;
	}

	public void setYxq(String yxq) {
		this.yxq = yxq;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getZdr() {
		return zdr;
	}

	public void setZdr(String zdr) {
		this.zdr = zdr;
	}

	public String getSrq() {
		return srq;
	}

	public void setSrq(String srq) {
		this.srq = srq;
	}

	public String getErq() {
		return erq;
	}

	public void setErq(String erq) {
		this.erq = erq;
	}

	/**
	 * wgbz starts false, so an object whose flag was never set reads as not flagged.
	 */
	public boolean isWgbz() {
		return wgbz;
	}

	public void setWgbz(boolean wgbz) {
		this.wgbz = wgbz;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getBznr() {
		return bznr;
	}

	public void setBznr(String bznr) {
		this.bznr = bznr;
	}
	

	public String getXsdh() {
		return xsdh;
	}

	public void setXsdh(String xsdh) {
		this.xsdh = xsdh;
	}

	/**
	 * Lists all twenty fields in declaration order as name=value. A fresh object begins
	 * "SoftwareServiceModel [uni=null, khbh=null", with sl=0 and wgbz=false further on.
	 */
	@Override
	public String toString() {
		return "SoftwareServiceModel [uni=" + uni + ", khbh=" + khbh
				+ ", pp=" + pp + ", cuspm=" + cuspm
				+ ", sl=" + sl + ", zcmc=" + zcmc + ", svrid="
				+ svrid + ", cpid=" + cpid + ", zch=" + zch
				+ ", yzm=" + yzm + ", sqrq=" + sqrq + ", yxq=" + yxq
				+ ", dt=" + dt + ", zdr=" + zdr
				+ ", srq=" + srq + ", erq=" + erq + ", wgbz=" + wgbz
				+ ", model=" + model + ", bznr=" + bznr + ", xsdh="
				+ xsdh + "]";
	}

	

}
