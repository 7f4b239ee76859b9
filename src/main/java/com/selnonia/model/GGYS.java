/*
 * Holds the Strings gg and ys plus two number pairs, sl/sl2 and dgsl/dgsl2, each a double with an
 * int. gg and ys start as empty strings, not null. Only the dgsl accessors are synchronized.
 */
package com.selnonia.model;

public class GGYS {
	
	private String gg = "";
	private String ys = "";
	public String getGg() {
		return gg;
	}
	public void setGg(String gg) {
		this.gg = gg;
	}
	public String getYs() {
		return ys;
	}
	public void setYs(String ys) {
		this.ys = ys;
	}
	public double getSl() {
		return sl;
	}
	public void setSl(double sl) {
		this.sl = sl;
	}
	public int getSl2() {
		return sl2;
	}
	public void setSl2(int sl2) {
		this.sl2 = sl2;
	}
	private double sl = 0;
	private int sl2 =0;
	private double dgsl ;
	public synchronized double getDgsl() {
		return dgsl;
	}
	public synchronized void setDgsl(double dgsl) {
		this.dgsl = dgsl;
	}
	public synchronized int getDgsl2() {
		return dgsl2;
	}
	public synchronized void setDgsl2(int dgsl2) {
		this.dgsl2 = dgsl2;
	}
	private int dgsl2;
	
	

}
