/*
 * Holds one stock row for a product, batch and location: packing and unit details with a
 * conversion factor, two stock quantities and a dt string. It is Serializable with
 * serialVersionUID fixed at 1L, so adding fields does not by itself stop older serialized forms
 * from loading; fields they lack read back as defaults.
 */
package com.selnonia.model;

import java.io.Serializable;

public class Kxtb implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 单位码
	 */
	private String uni;
	
	/**
	 * 产品编号
	 */
	private String cpbh;
	
	/**
	 * 批号
	 */
	private String ph;
	
	private String ys;
	
	/**
	 * 包装规格
	 */
	private String bzgg;
	
	private String pmms;
	
	/**
	 * 换算系数
	 */
	private double hsgx;
	
	/**
	 * 单位
	 */
	private String dw;
	private String dw2;
	
	/**
	 * 货位编号 
	 */
	private String kwbh;
	
	private double pzmkc;
	
	private double zmkc;
	
	private String dt;
	
	public String getDw2(){
		return dw2;
	}

	public void setDw2(String dw2){
		this.dw2=dw2;
	}
	
	public String getDw(){
		return dw;
	}
	
	public void setDw(String dw){
		this.dw=dw;
	}
	
	public double getHsgx(){
		return hsgx;
	}
	
	/**
	 * The conversion factor is stored as given, and zero or negative values are not rejected, so
	 * any code that divides by it must guard against them itself.
	 */
	public void setHsgx(double hsgx){
		this.hsgx=hsgx;
	}
	
	public String getBzgg(){
		return bzgg;
	}
	
	public void setBzgg(String bzgg){
		this.bzgg=bzgg;
	}
	
	public String getPmms(){
		return pmms;
	}
	
	public void setPmms(String pmms){
		this.pmms=pmms;
	}
	
	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getCpbh() {
		return cpbh;
	}

	public void setCpbh(String cpbh) {
		this.cpbh = cpbh;
	}
	
	public String getKwbh() {
		return kwbh;
	}

	public void setKwbh(String kwbh) {
		this.kwbh = kwbh;
	}

	public double getZmkc() {
		return zmkc;
	}

	/**
	 * zmkc and pzmkc are independent doubles; setting one never changes the other.
	 */
	public void setZmkc(double zmkc) {
		this.zmkc = zmkc;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getPh() {
		return ph;
	}

	public void setPh(String ph) {
		this.ph = ph;
	}

	public String getYs() {
		return ys;
	}

	public void setYs(String ys) {
		this.ys = ys;
	}

	public double getPzmkc() {
		return pzmkc;
	}

	public void setPzmkc(double pzmkc) {
		this.pzmkc = pzmkc;
	}
	
}
