/*
 * Serializable bean for one product-folder entry with uni, djmc, pid and mk strings; the
 * one-argument constructor sets only djmc and leaves the rest null.
 */
package com.selnonia.model;

import java.io.Serializable;

/**
 * 商品管理 产品文件夹表实体类
 */
public class Software implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 唯一标识
	 */
	private String uni;
	/**
	 * 类别名称
	 */
	private String djmc;
	/**
	 * 文件夹编号
	 */
	private String pid;
	/**
	 * 模块名称
	 */
	private String mk;
	
	
	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}


	public String getDjmc() {
		return djmc;
	}

	public void setDjmc(String djmc) {
		this.djmc = djmc;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getMk() {
		return mk;
	}

	public void setMk(String mk) {
		this.mk = mk;
	}

	public Software() {
		super();

	}

	public Software(String djmc) {
		super();
		this.djmc = djmc;
	}

	/**
	 * Shows the category name alone, so an entry built as new Software("工具") displays as 工具, and
	 * one with no name shows null.
	 */
	@Override
	public String toString() {
		return djmc;
	}
	

}
