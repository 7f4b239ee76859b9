/*
 * Holds one record: a list of SKFS items, a boolean, the doubles ydje and je, the ints fy and xd,
 * and several Strings. The list starts null and is either replaced whole by setSkfss or grown by
 * setSkfs.
 */
package com.selnonia.model;

import java.util.ArrayList;
import java.util.List;

public class Fy {
	private boolean dd;

	/**
	 * Returns the stored list itself, not a copy, or null if neither setter has run.
	 */
	public List<SKFS> getSkfss() {
		return skfss;
	}

	public void setSkfss(List<SKFS> skfss) {
		this.skfss = skfss;
	}
	
	/**
	 * Appends rather than replaces. It creates an ArrayList on first use, so two calls add two
	 * items, and a null argument becomes a null entry.
	 */
	public void setSkfs(SKFS skfs) {
		if (skfss == null) {
			skfss = new ArrayList<SKFS>();
		}
		skfss.add(skfs);
	}

	private List<SKFS> skfss;

	public double getYdje() {
		return ydje;
	}

	public void setYdje(double ydje) {
		this.ydje = ydje;
	}

	private double ydje;
	
	public boolean isDd() {
		return dd;
	}

	public void setDd(boolean dd) {
		this.dd = dd;
	}

	public String getFjbh() {
		return fjbh;
	}

	public void setFjbh(String fjbh) {
		this.fjbh = fjbh;
	}

	public String getFjmc() {
		return fjmc;
	}

	public void setFjmc(String fjmc) {
		this.fjmc = fjmc;
	}

	private String fjbh;
	private String fjmc;
	private String type;
	private int fy;
	private String aplidj;
	private double je;
	private int xd;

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

	private String dt;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getFy() {
		return fy;
	}

	public void setFy(int fy) {
		this.fy = fy;
	}

	public String getAplidj() {
		return aplidj;
	}

	public void setAplidj(String aplidj) {
		this.aplidj = aplidj;
	}

	public double getJe() {
		return je;
	}

	public void setJe(double je) {
		this.je = je;
	}

	/**
	 * Prints only je, so records that differ in other fields can print alike.
	 */
	@Override
	public String toString() {
		return "Fy [je=" + je + "]";
	}

	

}
