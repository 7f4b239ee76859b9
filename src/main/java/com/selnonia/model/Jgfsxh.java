/*
 * Serializable pairing of an int number jgfsxh with a name jgfsmc, a flag jgbz and a uni text. Its
 * constructors build it from all four values, from the number and flag, or from the number alone.
 */
package com.selnonia.model;

import java.io.Serializable;

public class Jgfsxh implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uni;
	private int jgfsxh;
	private String jgfsmc;
	private int jgbz;//price flag

	public Jgfsxh() {
	}

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public int getJgfsxh() {
		return jgfsxh;
	}

	public void setJgfsxh(int jgfsxh) {
		this.jgfsxh = jgfsxh;
	}

	public String getJgfsmc() {
		return jgfsmc;
	}

	public void setJgfsmc(String jgfsmc) {
		this.jgfsmc = jgfsmc;
	}

	public int getJgbz() {
		return jgbz;
	}

	public void setJgbz(int jgbz) {
		this.jgbz = jgbz;
	}

	public Jgfsxh(String uni, int jgfsxh, String jgfsmc, int jgbz) {
		this.uni = uni;
		this.jgfsxh = jgfsxh;
		this.jgfsmc = jgfsmc;
		this.jgbz = jgbz;
	}

	/**
	 * Leaves out jgbz, so two objects that differ only in that flag print the same.
	 */
	@Override
	public String toString() {
		return "Jgfsxh [uni=" + uni + ", jgfsxh=" + jgfsxh + ", jgfsmc="
				+ jgfsmc + "]";
	}

	/**
	 * The second argument is stored in jgbz despite its parameter name; uni and jgfsmc stay null.
	 */
	public Jgfsxh(int jgfsxh,int jgfsbz) {
		this.jgfsxh = jgfsxh;
		this.jgbz = jgfsbz;
	}

	

	public Jgfsxh(int jgfsxh) {
		this.jgfsxh = jgfsxh;
	}
	
}
