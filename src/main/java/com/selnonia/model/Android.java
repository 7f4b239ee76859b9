/*
 * Plain data holder with a getter and setter for each of five connection settings: server address,
 * port, connection type, user name and password.
 */
package com.selnonia.model;

/**
 * 注册服务器返回的设备配置(android表的一行)，由Dbgain按JSON键名填入。
 */
public class Android {
	private String ip;//服务器地址
	/**
	 * An unset int field reads 0, so a missing port or type looks the same as a zero value.
	 */
	private int port;//端口
	private int cstype;//通讯方式
	private String username;//用户名
	private String pass;//密码

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getCstype() {
		return cstype;
	}

	public void setCstype(int cstype) {
		this.cstype = cstype;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public Android() {
	}
}
