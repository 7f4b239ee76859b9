/*
 * Carries five String values, uni, starttime, endtime, bz and tms, with no parsing or checks. It
 * is built either empty or with all five at once, and unlike XY it is not Serializable.
 */
package com.selnonia.model;

public class Xzjl {
	private String uni;
	private String starttime;
	private String endtime;
	private String bz;
	private String tms;

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getTms() {
		return tms;
	}

	public void setTms(String tms) {
		this.tms = tms;
	}

	/**
	 * Every argument is a String taken by position, so starttime and endtime can be swapped
	 * without any compile error.
	 */
	public Xzjl(String uni, String starttime, String endtime,
			String bz, String tms) {
		super();
		this.uni = uni;
		this.starttime = starttime;
		this.endtime = endtime;
		this.bz = bz;
		this.tms = tms;
	}

	public Xzjl() {
		super();
	}

}
