/*
 * Serializable holder for a jfbl text value together with the int dhjf and the double jfje.
 */
package com.selnonia.model;

import java.io.Serializable;

public class JFFS implements Serializable {
	private static final long serialVersionUID = 1L;
	private String jfbl;
	private int dhjf;
	private double jfje;
	public String getJfbl() {
		return jfbl;
	}
	public void setJfbl(String jfbl) {
		this.jfbl = jfbl;
	}
	public int getDhjf() {
		return dhjf;
	}
	public void setDhjf(int dhjf) {
		this.dhjf = dhjf;
	}
	public double getJfje() {
		return jfje;
	}
	public void setJfje(double jfje) {
		this.jfje = jfje;
	}
	@Override
	public String toString() {
		return "JFFS [jfbl=" + jfbl + ", dhjf=" + dhjf + ", jfje=" + jfje
				+ "]";
	}
	/**
	 * The only constructor requires jfbl, so there is no no-arg constructor; dhjf and jfje start
	 * at 0 and 0.0.
	 */
	public JFFS(String jfbl) {
		this.jfbl = jfbl;
	}
	
	
}
