/*
 * Plain, non-serializable record of a name, an identifier and four decimal values, whose uni comes
 * from GetItem when the object is created.
 */
package com.selnonia.model;

import com.selnonia.utils.GetItem;

public class Bzwcp {
	/**
	 * Evaluated once per new instance, so later changes to what GetItem.getUni() returns reach an
	 * existing object only through setUni.
	 */
	private String uni = GetItem.getUni();
	private String dh;
	private String name;
	private double yzl;
	private double zljz;
	private double sjzl;
	private double zl;
	
	
	
	public String getDh() {
		return dh;
	}


	public void setDh(String dh) {
		this.dh = dh;
	}


	public double getYzl() {
		return yzl;
	}


	public void setYzl(double yzl) {
		this.yzl = yzl;
	}


	public double getZljz() {
		return zljz;
	}


	public void setZljz(double zljz) {
		this.zljz = zljz;
	}


	public double getSjzl() {
		return sjzl;
	}


	public void setSjzl(double sjzl) {
		this.sjzl = sjzl;
	}


	public String getUni() {
		return uni;
	}


	public void setUni(String uni) {
		this.uni = uni;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public double getZl() {
		return zl;
	}


	public void setZl(double zl) {
		this.zl = zl;
	}


	/**
	 * Returns just the name, so any text form of the object shows nothing else.
	 */
	@Override
	public String toString() {
		return name ;
	}
	
}
