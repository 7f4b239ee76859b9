/*
 * Serializable record of three text values, with a constructor that fills them in the order uni,
 * lbcode, lbname and a toString that prints all three.
 */
package com.selnonia.model;

import java.io.Serializable;

public class BM implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String uni;
	private String lbcode;
	private String lbname;
	public String getUni() {
		return uni;
	}
	public void setUni(String uni) {
		this.uni = uni;
	}
	public String getLbcode() {
		return lbcode;
	}
	public void setLbcode(String lbcode) {
		this.lbcode = lbcode;
	}
	public String getLbname() {
		return lbname;
	}
	public void setLbname(String lbname) {
		this.lbname = lbname;
	}
	public BM(String uni, String lbcode, String lbname) {
		super();
		this.uni = uni;
		this.lbcode = lbcode;
		this.lbname = lbname;
	}
	@Override
	public String toString() {
		return "BM [uni=" + uni + ", lbcode=" + lbcode + ", lbname=" + lbname
				+ "]";
	}
	
	/**
	 * The empty constructor leaves all three null, for filling through the setters.
	 */
	public BM(){
		super();
	}

}
