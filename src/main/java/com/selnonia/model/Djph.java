/*
 * Every accessor is synchronized on the instance, so a write on one thread is seen by a later read
 * on another. Each call locks alone, though, so reading sl and then sl2 can straddle another
 * thread's write.
 */
package com.selnonia.model;

public class Djph {
	
	private String dh;
	private String cpbh;
	private String ph;
	private double sl;
	private double sl2;
	public synchronized String getDh() {
		return dh;
	}
	public synchronized void setDh(String dh) {
		this.dh = dh;
	}
	public synchronized String getCpbh() {
		return cpbh;
	}
	public synchronized void setCpbh(String cpbh) {
		this.cpbh = cpbh;
	}
	public synchronized double getSl2() {
		return sl2;
	}
	public synchronized void setSl2(double sl2) {
		this.sl2 = sl2;
	}
	public synchronized double getSl() {
		return sl;
	}
	public synchronized void setSl(double sl) {
		this.sl = sl;
	}
	public synchronized String getPh() {
		return ph;
	}
	public synchronized void setPh(String ph) {
		this.ph = ph;
	}

}
