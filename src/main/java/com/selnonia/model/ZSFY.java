/*
 * Holds four values, kmbh, shsl, je and kmmc, with a getter and setter for each. The four-argument
 * constructor sets all of them at once, while the empty one leaves the strings null and the
 * numbers at 0; nothing is checked or derived.
 */
package com.selnonia.model;

public class ZSFY {
	private String kmbh;
	private int shsl;
	private double je;
	private String kmmc;

	public String getKmbh() {
		return kmbh;
	}

	public void setKmbh(String kmbh) {
		this.kmbh = kmbh;
	}

	public int getShsl() {
		return shsl;
	}

	public void setShsl(int shsl) {
		this.shsl = shsl;
	}

	public double getJe() {
		return je;
	}

	public void setJe(double je) {
		this.je = je;
	}

	public String getKmmc() {
		return kmmc;
	}

	public void setKmmc(String kmmc) {
		this.kmmc = kmmc;
	}

	public ZSFY(String kmbh, int shsl, double je, String kmmc) {
		super();
		this.kmbh = kmbh;
		this.shsl = shsl;
		this.je = je;
		this.kmmc = kmmc;
	}

	public ZSFY() {
		super();

	}

}
