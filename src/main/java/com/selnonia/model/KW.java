/*
 * Serializable stock entry holding a product number, a storage bin number and a book stock count.
 */
package com.selnonia.model;

import java.io.Serializable;

public class KW implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cpbh;//product number
	private String kwbh;//storage bin number
	private int zmkc;//book stock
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

	public int getZmkc() {
		return zmkc;
	}

	public void setZmkc(int zmkc) {
		this.zmkc = zmkc;
	}

	@Override
	public String toString() {
		return "KW [cpbh=" + cpbh + ", kwbh=" + kwbh + ", zmkc=" + zmkc + "]";
	}

	/**
	 * The only constructor takes all three values, so there is no no-arg constructor and every KW
	 * is created with all three arguments supplied.
	 */
	public KW(String cpbh, String kwbh, int zmkc) {
		this.cpbh = cpbh;
		this.kwbh = kwbh;
		this.zmkc = zmkc;
	}
	
}
