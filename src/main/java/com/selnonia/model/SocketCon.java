/*
 * Bundles the parameters for one socket login or request. It holds the connection mode, an IPPost
 * for the address and port, user and operation details, customer and product numbers, device MAC,
 * program version and an optional File. Most string fields start as "", while useruni, ippost and
 * f start null. getIp and getPort read through ippost instead of storing their own values.
 */
package com.selnonia.model;

import java.io.File;

/**
 * Socket连接 登录网络父类
 */
public class SocketCon {
	// SOCKET连接方式
	private int scfs;
	// 连接参数
	private IPPost ippost;
	// 用户名
	private String username = "";
	// 操作
	private String option = "";
	// 单据名称
	private String page = "";
	// 操作条数
	private int item = 0;
	// 客户编号
	private String khbh = "";
	// 产品编号
	private String cpbh = "";
	// 时间
	private String datetime = "";
	/**
	 * one, uni, syssetccrq and iphone have no comment; like the other strings they start as "", so
	 * an unset one reads back empty rather than null.
	 */
	private String one = "";
	private String uni = "";
	private String syssetccrq = "";
	private String iphone = "";

	/**
	 * Unlike its neighbours, useruni has no initial value, so getUseruni returns null until it is
	 * set.
	 */
	private String useruni;// 操作人唯一标识

	private String zt = "";// 处理结果

	public File getF() {
		return f;
	}

	public void setF(File f) {
		this.f = f;
	}

	/**
	 * Declared after its accessors; it starts null and has no default file.
	 */
	private File f;
	private String partcode = "";
	// 设备MAC地址
	private String mac = "";
	// 程序版本
	private String version = "";
	
	public int getScfs() {
		return scfs;
	}

	public void setScfs(int scfs) {
		this.scfs = scfs;
	}

	public String getUseruni() {
		return useruni;
	}

	public void setUseruni(String useruni) {
		this.useruni = useruni;
	}

	public IPPost getIppost() {
		return ippost;
	}

	public void setIppost(IPPost ippost) {
		this.ippost = ippost;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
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

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getOne() {
		return one;
	}

	public void setOne(String one) {
		this.one = one;
	}

	public String getSyssetccrq() {
		return syssetccrq;
	}

	public void setSyssetccrq(String syssetccrq) {
		this.syssetccrq = syssetccrq;
	}

	public String getIphone() {
		return iphone;
	}

	public void setIphone(String iphone) {
		this.iphone = iphone;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}
	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}
	

	
	public String getPartcode() {
		return partcode;
	}

	public void setPartcode(String partcode) {
		this.partcode = partcode;
	}

	// 连接地址，取自连接参数
	public String getIp() {
		// Dereferences ippost directly, so it throws NullPointerException if setIppost has not
		// been called yet; getPort below behaves the same way.
		return ippost.getIp();
	}

	// 连接端口，取自连接参数
	public int getPort() {
		return ippost.getPort();
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public SocketCon() {
		super();
		
	}
	
}
