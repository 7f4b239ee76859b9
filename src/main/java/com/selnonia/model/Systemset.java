/*
 * Pairs an account-set name with the place its data is stored; the only constructor requires both,
 * so there is no empty form.
 */
package com.selnonia.model;

/**
 * 账套设置列表实体类
 */
public class Systemset {
	
	/**
	 * 账套名称
	 */
	private String sysname;
	/**
	 * 账套存放地址
	 */
	private String dataname;
	
	public String getSysname() {
		return sysname;
	}
	public void setSysname(String sysname) {
		this.sysname = sysname;
	}
	public String getDataname() {
		return dataname;
	}
	public void setDataname(String dataname) {
		this.dataname = dataname;
	}

	public Systemset(String sysname, String dataname) {
		super();
		this.sysname = sysname;
		this.dataname = dataname;
	}
	/**
	 * Shows just sysname, so the storage location never appears in the displayed text.
	 */
	@Override
	public String toString() {
		return sysname;
	}
}
