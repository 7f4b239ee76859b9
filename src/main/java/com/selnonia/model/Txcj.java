/*
 * Holds one record's data: a generated id, a user name, status, two coordinates, text fields, an
 * image byte array and a linked Client. The class is Serializable. Two of the constructors fill
 * their fields from a FoxkingsetUserpass.
 */
package com.selnonia.model;

import com.selnonia.utils.GetItem;

import java.io.Serializable;

public class Txcj implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Field initializers run before any constructor body, so each of the three constructors gets
	 * its own value from GetItem.getUni(). No constructor assigns uni, so the value stays the
	 * generated one unless setUni replaces it.
	 */
	private String uni = GetItem.getUni();
	private String bznr;
	private String dh;//打卡单号
	private int status;//状态
	private String zdr;
	private double xset;//x坐标
	private double yset;//y坐标
	private String dt;//登录时间
	/**
	 * Serializing a Txcj whose client is set works only if Client is itself Serializable;
	 * otherwise Java throws NotSerializableException.
	 */
	private Client client;
	private byte[] imagebyte;
	private int xd;
	private String rq;
	private int type;
	public String getRq() {
		return rq;
	}
	public void setRq(String rq) {
		this.rq = rq;
	}
	public String getDh() {
		return dh;
	}
	public void setDh(String dh) {
		this.dh = dh;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getZdr() {
		return zdr;
	}
	public void setZdr(String zdr) {
		this.zdr = zdr;
	}
	public String getUni() {
		return uni;
	}
	public void setUni(String uni) {
		this.uni = uni;
	}
	public Client getClient() {
		return client;
	}
	public void setClient(Client client) {
		this.client = client;
	}
	/**
	 * Returns the stored array itself, not a copy. Writes made through the returned reference
	 * change this object's image data.
	 */
	public byte[] getImagebyte() {
		return imagebyte;
	}
	/**
	 * Stores the caller's array by reference, so later changes the caller makes to that array show
	 * up here.
	 */
	public void setImagebyte(byte[] imagebyte) {
		this.imagebyte = imagebyte;
	}
	public String getBznr() {
		return bznr;
	}
	public void setBznr(String bznr) {
		this.bznr = bznr;
	}
	public double getXset() {
		return xset;
	}
	public void setXset(double xset) {
		this.xset = xset;
	}
	public double getYset() {
		return yset;
	}
	public void setYset(double yset) {
		this.yset = yset;
	}
	public String getDt() {
		return dt;
	}
	public void setDt(String dt) {
		this.dt = dt;
	}
	public int getXd() {
		return xd;
	}
	public void setXd(int xd) {
		this.xd = xd;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * user must not be null, because getUsername() is called on it. status starts at 1, and bznr
	 * and dh start as empty strings rather than null. xset and yset stay 0.0, while xd and type
	 * stay 0.
	 */
	public Txcj(FoxkingsetUserpass user) {
		super();
		this.zdr = user.getUsername();
		this.status = 1;
		this.bznr = "";
		this.dh = "";
	}
	/**
	 * Same defaults as the one-argument constructor, except dh takes the given value, which may be
	 * null.
	 */
	public Txcj(FoxkingsetUserpass user, String dh) {
		super();
		this.zdr = user.getUsername();
		this.dh = dh;
		this.status = 1;
		this.bznr = "";
	}
	/**
	 * Unlike the other two constructors, this one leaves status at 0 and zdr, bznr and dh at null.
	 * Only uni gets a value, from its field initializer.
	 */
	public Txcj() {
		super();
	}
}
