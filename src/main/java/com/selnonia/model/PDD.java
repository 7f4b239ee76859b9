/*
 * Holds one stock-count line: the counted product, document number, date, location, closing and
 * actual stock with their amounts, quantity, price and total, plus entry metadata. Every String
 * field starts as an empty string and every number as zero, so a fresh instance returns null only
 * from getProduct, although setters can still store null. It is Serializable with serialVersionUID
 * fixed at 1L.
 */
package com.selnonia.model;

import java.io.Serializable;

public class PDD implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 商品信息
	 */
	private Product product;
	/**
	 * 单位码
	 */
	private String uni="";
	/**
	 * 账户
	 */
	private String zh="";
	/**
	 * 行号
	 */
	private int hh=0;
	/**
	 * 单号
	 */
	private String dh="";
	/**
	 * 日期
	 */
	private String rq="";
	/**
	 * 库位编号
	 */
	private String kwbh="";
	/**
	 * 产品编号
	 */
	private String cpbh="";
	/**
	 * 换算系数
	 */
	private double hsgx=0;
	/**
	 * 期末库存
	 */
	private double qmkc=0;
	/**
	 * 期末库存金额
	 */
	private double qmkcje=0;
	/**
	 * 实际库存
	 */
	private double sjkc=0;
	private double sjkc2=0;
	/**
	 * 实际库存金额
	 */
	private double sjkcje=0;
	/**
	 * 数量
	 */
	private double sl=0;
	/**
	 * 单价
	 */
	private double dj=0;
	/**
	 * 金额
	 */
	private double je=0;
	/**
	 * 制单人
	 */
	private String zdr="";
	/**
	 * 序号
	 */
	private int xd=0;
	private String dt="";
	private String xzhl="";
	
	private int topz=0;
	private String partcode="";
	private String phmx="";
	
	public String getPhmx(){
		return phmx;
	}
	
	public void setPhmx(String phmx){
		this.phmx=phmx;
	}
	
	public Product getProduct() {
		return product;
	}
	/**
	 * This field is not transient, so serializing a PDD succeeds only if the Product held here is
	 * null or itself serializable.
	 */
	public void setProduct(Product product) {
		this.product = product;
	}
	public String getUni() {
		return uni;
	}
	public void setUni(String uni) {
		this.uni = uni;
	}
	public String getZh() {
		return zh;
	}
	public void setZh(String zh) {
		this.zh = zh;
	}
	public int getHh() {
		return hh;
	}
	public void setHh(int hh) {
		this.hh = hh;
	}
	public String getDh() {
		return dh;
	}
	public void setDh(String dh) {
		this.dh = dh;
	}
	public String getRq() {
		return rq;
	}
	public void setRq(String rq) {
		this.rq = rq;
	}
	public String getKwbh() {
		return kwbh;
	}
	public void setKwbh(String kwbh) {
		this.kwbh = kwbh;
	}
	public String getCpbh() {
		return cpbh;
	}
	public void setCpbh(String cpbh) {
		this.cpbh = cpbh;
	}
	public double getHsgx() {
		return hsgx;
	}
	public void setHsgx(double hsgx) {
		this.hsgx = hsgx;
	}
	public double getQmkc() {
		return qmkc;
	}
	/**
	 * qmkc and sjkc are stored independently, so any difference between closing and actual stock
	 * is left for callers to compute.
	 */
	public void setQmkc(double qmkc) {
		this.qmkc = qmkc;
	}
	public double getQmkcje() {
		return qmkcje;
	}
	public void setQmkcje(double qmkcje) {
		this.qmkcje = qmkcje;
	}
	public double getSjkc() {
		return sjkc;
	}
	public void setSjkc(double sjkc) {
		this.sjkc = sjkc;
	}
	/**
	 * sjkc2 is a separate value from sjkc, and nothing here links the two or converts between
	 * them.
	 */
	public double getSjkc2() {
		return sjkc2;
	}
	public void setSjkc2(double sjkc2) {
		this.sjkc2 = sjkc2;
	}
	public double getSjkcje() {
		return sjkcje;
	}
	public void setSjkcje(double sjkcje) {
		this.sjkcje = sjkcje;
	}
	public double getSl() {
		return sl;
	}
	public void setSl(double sl) {
		this.sl = sl;
	}
	public double getDj() {
		return dj;
	}
	public void setDj(double dj) {
		this.dj = dj;
	}
	public double getJe() {
		return je;
	}
	/**
	 * je is stored, not computed from sl and dj: setting sl to 3 and dj to 2.5 leaves je at its
	 * previous value instead of making it 7.5.
	 */
	public void setJe(double je) {
		this.je = je;
	}
	public String getZdr() {
		return zdr;
	}
	public void setZdr(String zdr) {
		this.zdr = zdr;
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
	public String getXzhl() {
		return xzhl;
	}
	public void setXzhl(String xzhl) {
		this.xzhl = xzhl;
	}
	public int getTopz() {
		return topz;
	}
	/**
	 * topz starts at 0 and takes any int unchanged.
	 */
	public void setTopz(int topz) {
		this.topz = topz;
	}
	public String getPartcode() {
		return partcode;
	}
	public void setPartcode(String partcode) {
		this.partcode = partcode;
	}
	
}
