/*
 * Serializable holder for the five text values of one header, set by a positional constructor or
 * by setters after the empty constructor.
 */
package com.selnonia.model;

import java.io.Serializable;

public class CXGS implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	//单号
	private String dh;
	//促销类型
	private String cxlx;
	//标准申请
	private String bznr;
	//合同号
	private String hth;
	//促销参数说明
	private String cxpms;
	
	
	public String getDh() {
		return dh;
	}
	public void setDh(String dh) {
		this.dh = dh;
	}
	public String getCxlx() {
		return cxlx;
	}
	public void setCxlx(String cxlx) {
		this.cxlx = cxlx;
	}
	public String getBznr() {
		return bznr;
	}
	public void setBznr(String bznr) {
		this.bznr = bznr;
	}
	public String getHth() {
		return hth;
	}
	public void setHth(String hth) {
		this.hth = hth;
	}
	public String getCxpms() {
		return cxpms;
	}
	public void setCxpms(String cxpms) {
		this.cxpms = cxpms;
	}
	/**
	 * Prints the fields in alphabetical order, not declaration order, so the output starts with
	 * bznr.
	 */
	@Override
	public String toString() {
		return "CXGS [bznr=" + bznr + ", cxlx=" + cxlx + ", cxpms=" + cxpms
				+ ", dh=" + dh + ", hth=" + hth + "]";
	}
	/**
	 * Parameters follow the field order dh, cxlx, bznr, hth, cxpms; all are Strings, so a swapped
	 * pair compiles unnoticed.
	 */
	public CXGS(String dh, String cxlx, String bznr, String hth, String cxpms) {
		super();
		this.dh = dh;
		this.cxlx = cxlx;
		this.bznr = bznr;
		this.hth = hth;
		this.cxpms = cxpms;
	}
	
	public CXGS(){
		super();
	}
	

}
