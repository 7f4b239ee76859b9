/*
 * Plain data holder for one bill photo: a record id, a bill number, the image bytes and a date
 * string, each with a getter and setter.
 */
package com.selnonia.model;

/**
 * 单据照片，billphoto表的一行。
 */
public class BillPhoto {
	private String uni;//联络号
	private String dh;//单号
	/**
	 * setPhoto stores the given array and getPhoto returns that same array.
	 */
	private byte[] photo;//照片
	private String dt;//日期

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getDh() {
		return dh;
	}

	public void setDh(String dh) {
		this.dh = dh;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public BillPhoto() {
	}
}
