/*
 * Holds one record with identifiers, a timestamp string, two quantities and a sequence number,
 * plus static helpers that persist it through CGDDService. Save calls the single-record delete and
 * then saves. SaveZxd saves without deleting, and the no-argument Delete calls
 * CGDDService.deleteZxd() with no record at all.
 */
package com.selnonia.model;

import com.selnonia.service.CGDDService;

public class Zxd {
	private String uni;
	private String ddbh;
	private String dt;
	private double sl;
	private String cpuni;
	private double sl2;
	private int xh;// 序号

	public int getXh() {
		return xh;
	}

	public void setXh(int xh) {
		this.xh = xh;
	}

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getCpuni() {
		return cpuni;
	}

	public void setCpuni(String cpuni) {
		this.cpuni = cpuni;
	}

	public double getSl2() {
		return sl2;
	}

	public void setSl2(double sl2) {
		this.sl2 = sl2;
	}

	public double getSl() {
		return sl;
	}

	public void setSl(double sl) {
		this.sl = sl;
	}

	public String getDdbh() {
		return ddbh;
	}

	public void setDdbh(String ddbh) {
		this.ddbh = ddbh;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public static void Save(Zxd z) {
		// The delete runs before the save, so the save is the last thing to touch the stored data
		// for this record.
		Delete(z);
		CGDDService.saveZxd(z);
	}

	public static void SaveZxd(Zxd z) {
		CGDDService.saveZxd(z);
	}

	public static void Delete() {
		CGDDService.deleteZxd();
	}

	public static void Delete(Zxd z) {
		CGDDService.deleteZxd(z);
	}

}
