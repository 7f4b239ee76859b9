/*
 * Holds one payment-method line as a serializable bean: account code and name, amount, cheque
 * number, date and note, and several int flags. getPaycode and getZph turn a null field into an
 * empty string, so callers can concatenate or compare them without a null check. Every other
 * getter returns its field exactly as stored. toString shows only the account name.
 */
package com.selnonia.model;

import java.io.Serializable;

/**
 * 付款方式model层
 */
public class SKFS implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 支票编号
	 */
	private String paycode;
	private String prop;             
	private int noodd;
	private int inzph;
	private int inpass;
	/**
	 * 类型
	 */
	private int ntype;
	/**
	 * 唯一标识
	 */
	private String uni;
	/**
	 * 序号
	 */
	private int xd;
	/**
	 * 科目编号
	 */
	private String kmbh;
	/**
	 * 科目名称
	 */
	private String kmmc;
	/**
	 * 日期
	 */
	private String dt;
	/**
	 * 金额
	 */
	private double je;
	/**
	 * zrje, dzrq and xgmc carry no comment; they are stored and returned as given, with zrje
	 * starting at 0.0.
	 */
	private double zrje;
	/**
	 * 支票日期
	 */
	private String zprq;
	private String dzrq;
	/**
	 * 支票号
	 */
	private String zph;
	/**
	 * 支票备注
	 */
	private String zpbznr;
	private String xgmc;
	
	/**
	 * An unset paycode reads back as "", although the field itself stays null until setPaycode is
	 * called.
	 */
	public String getPaycode() {
		return paycode == null ? "" : paycode;
	}

	public void setPaycode(String paycode) {
		this.paycode = paycode;
	}

	public int getNtype() {
		return ntype;
	}

	public void setNtype(int ntype) {
		this.ntype = ntype;
	}

	public String getProp() {
		return prop;
	}

	public void setProp(String prop) {
		this.prop = prop;
	}

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getKmbh() {
		return kmbh;
	}

	public void setKmbh(String kmbh) {
		this.kmbh = kmbh;
	}

	public String getKmmc() {
		return kmmc;
	}

	public void setKmmc(String kmmc) {
		this.kmmc = kmmc;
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

	/**
	 * Amounts are doubles, so a sum such as 0.1 plus 0.2 carries binary rounding error.
	 */
	public double getJe() {
		return je;
	}

	public void setJe(double je) {
		this.je = je;
	}

	public String getZprq() {
		return zprq;
	}

	public void setZprq(String zprq) {
		this.zprq = zprq;
	}

	public String getDzrq() {
		return dzrq;
	}

	public void setDzrq(String dzrq) {
		this.dzrq = dzrq;
	}

	/**
	 * Like getPaycode, this maps a null cheque number to "" without changing the stored field.
	 */
	public String getZph() {
		return zph == null ? "" : zph;
	}

	public void setZph(String zph) {
		this.zph = zph;
	}

	public String getZpbznr() {
		return zpbznr;
	}

	public void setZpbznr(String zpbznr) {
		this.zpbznr = zpbznr;
	}
	
    
	public int getInzph() {
		return inzph;
	}

	public void setInzph(int inzph) {
		this.inzph = inzph;
	}

	public int getInpass() {
		return inpass;
	}

	public void setInpass(int inpass) {
		this.inpass = inpass;
	}
	
	
	public double getZrje() {
		return zrje;
	}

	public void setZrje(double zrje) {
		this.zrje = zrje;
	}

	public int getNoodd() {
		return noodd;
	}

	public void setNoodd(int noodd) {
		this.noodd = noodd;
	}

	public String getXgmc() {
		return xgmc;
	}

	public void setXgmc(String xgmc) {
		this.xgmc = xgmc;
	}

	/**
	 * Only kmmc is shown, so an entry with no account name returns null here rather than a string.
	 */
	@Override
	public String toString() {
		
		return kmmc;
	}
	
}
