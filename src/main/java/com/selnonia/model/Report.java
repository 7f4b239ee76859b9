/*
 * Holds one upload result as uni, bblx, value and ms strings, and each accessor is synchronized on
 * the instance.
 */
package com.selnonia.model;

public class Report {
 //上报接口，单据类型,返回值,描述
	private String bblx;
	private String ms;
	private String uni;
	private String value;
	/**
	 * Each getter and setter locks this object, so a value set on one thread is seen by a later
	 * get on another. A get followed by a set is still two separate steps, not one atomic one.
	 */
	public synchronized String getUni() {
		return uni;
	}
	public synchronized void setUni(String uni) {
		this.uni = uni;
	}
	public synchronized String getBblx() {
		return bblx;
	}
	public synchronized void setBblx(String bblx) {
		this.bblx = bblx;
	}
	public synchronized String getValue() {
		return value;
	}
	public synchronized void setValue(String value) {
		this.value = value;
	}
	public synchronized String getMs() {
		return ms;
	}
	public synchronized void setMs(String ms) {
		this.ms = ms;
	}
	
	
}
