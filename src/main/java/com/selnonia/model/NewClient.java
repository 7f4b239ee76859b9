/*
 * Carries a new customer's contact details together with a location fix: coordinates, fix time,
 * device IMEI, speed, radius and int flags. The five-argument constructor fills only the location
 * part, and the other fields can be set only through setters.
 */
package com.selnonia.model;

public class NewClient {

	/**
	 * 客户名称
	 */
	private String khmc;
	/**
	 * 联系人
	 */
	private String lxr;
	/**
	 * 联系电话
	 */
	private String phone;
	/**
	 * 客户地址
	 */
	private String address;
	/**
	 * 纬度
	 */
	private String yset;
	/**
	 * 经度
	 */
	private String xset;
	/**
	 * 单位码
	 */
	private String uni;
	/**
	 * 定位时间
	 */
	private String ldt;
	/**
	 * IMEI
	 */
	private String imei;

	/**
	 * 定位标记
	 */
	private int bz;

	/**
	 * 速度
	 */
	private double speed;

	/**
	 * 半径
	 */
	private double radius;
	
	
	private int drift;
	
	
	public int getDrift() {
		return drift;
	}

	public void setDrift(int drift) {
		this.drift = drift;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public int getBz() {
		return bz;
	}

	public void setBz(int bz) {
		this.bz = bz;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getLdt() {
		return ldt;
	}

	public void setLdt(String ldt) {
		this.ldt = ldt;
	}

	public String getXset() {
		return xset;
	}

	/**
	 * Coordinates are kept as strings, so nothing is parsed or range-checked here, and a malformed
	 * value is stored exactly as given.
	 */
	public void setXset(String xset) {
		this.xset = xset;
	}

	public String getYset() {
		return yset;
	}

	public void setYset(String yset) {
		this.yset = yset;
	}

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getKhmc() {
		return khmc;
	}

	public void setKhmc(String khmc) {
		this.khmc = khmc;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	/**
	 * The parameters run xset then yset, which by the field comments means longitude before
	 * latitude. Both are Strings, so swapped arguments still compile: for example, passing a
	 * latitude first stores it in xset.
	 */
	public NewClient(String uni, String xset, String yset, String imei,
			String ldt) {
		super();
		this.uni = uni;
		this.xset = xset;
		this.yset = yset;
		this.imei = imei;
		this.ldt = ldt;
	}

	/**
	 * Leaves every field null or zero, including bz, speed, radius and drift.
	 */
	public NewClient() {
		super();
	}
}
