/*
 * Holds one promotion gift-cost record as plain mutable fields, each with a getter and a setter,
 * and has no logic of its own. The no-argument constructor sets nothing, so every number starts at
 * 0 and every text field starts null.
 */
package com.selnonia.model;

/**
 * 促销赠送费用，cxfilefy表的一行。字段名与列名相同，下载时由Dbgain按列名填入。
 */
public class CXZSFY {
	private String uni;//联络号
	/**
	 * hh is an int here but a String in Cxxx, so matching line numbers between the two models
	 * needs a conversion.
	 */
	private int hh;//行号
	private String rq;//日期
	private String dh;//单号
	private String kmbh;//科目编号
	private String khbh;//客户
	/**
	 * je, whje and nhje are doubles, so stored amounts carry binary floating-point rounding; round
	 * them, or compare with a tolerance, before testing two values for equality.
	 */
	private double je;//金额
	private double whje;
	private double nhje;
	/**
	 * shsl is a double while hh, xd and djdw are ints, so a fractional quantity is kept exactly as
	 * given.
	 */
	private double shsl;//赠送数量
	private int xd;//销单
	private String dt;//导入
	/**
	 * yxje is a String, unlike the double fields je, whje and nhje, so it must be parsed before
	 * any arithmetic.
	 */
	private String yxje;
	private int djdw;//单价单位
	private String dw;//单位
	private String partdh;//配件单号
	private String partcode;//配件编号
	private String zsms;
	private String kmmc;//科目名称

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public int getHh() {
		return hh;
	}

	public void setHh(int hh) {
		this.hh = hh;
	}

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

	public String getKmbh() {
		return kmbh;
	}

	public void setKmbh(String kmbh) {
		this.kmbh = kmbh;
	}

	public String getKhbh() {
		return khbh;
	}

	public void setKhbh(String khbh) {
		this.khbh = khbh;
	}

	public double getJe() {
		return je;
	}

	public void setJe(double je) {
		this.je = je;
	}

	public double getWhje() {
		return whje;
	}

	public void setWhje(double whje) {
		this.whje = whje;
	}

	public double getNhje() {
		return nhje;
	}

	public void setNhje(double nhje) {
		this.nhje = nhje;
	}

	public double getShsl() {
		return shsl;
	}

	public void setShsl(double shsl) {
		this.shsl = shsl;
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

	public String getYxje() {
		return yxje;
	}

	public void setYxje(String yxje) {
		this.yxje = yxje;
	}

	public int getDjdw() {
		return djdw;
	}

	public void setDjdw(int djdw) {
		this.djdw = djdw;
	}

	public String getDw() {
		return dw;
	}

	public void setDw(String dw) {
		this.dw = dw;
	}

	public String getPartdh() {
		return partdh;
	}

	public void setPartdh(String partdh) {
		this.partdh = partdh;
	}

	public String getPartcode() {
		return partcode;
	}

	public void setPartcode(String partcode) {
		this.partcode = partcode;
	}

	public String getZsms() {
		return zsms;
	}

	public void setZsms(String zsms) {
		this.zsms = zsms;
	}

	public String getKmmc() {
		return kmmc;
	}

	public void setKmmc(String kmmc) {
		this.kmmc = kmmc;
	}

	/**
	 * Setters do no checks, so null, negative or out-of-range values are stored as given.
	 */
	public CXZSFY() {
	}
}
