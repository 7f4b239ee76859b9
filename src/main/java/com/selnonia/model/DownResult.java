/*
 * Plain holder with no parsing of its own; the three counts default to 0.
 */
package com.selnonia.model;

/**
 * 下载条数应答"条数;时间"拆分后的结果：item总条数，hh为分几次，page为每次条数。
 */
public class DownResult {
	private int item;//总条数
	private int hh;//次数
	private int page;//每次条数
	/**
	 * Starts as an empty string, not null, so getDatetime returns non-null until setDatetime(null)
	 * is called.
	 */
	private String datetime = "";//服务器时间

	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	public int getHh() {
		return hh;
	}

	public void setHh(int hh) {
		this.hh = hh;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public DownResult() {
	}
}
