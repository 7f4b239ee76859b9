/*
 * Plain, non-serializable record for one product batch: product number, batch, colour, valid-date
 * text, cancel and change reasons with a change flag, and a date text. It declares no constructor,
 * so Java supplies a public no-arg one and each field starts null or 0 until set.
 */
package com.selnonia.model;

public class JXPH {
	private String uni;
	private String cpbh;//product number
	private String ph;//batch
	private String ys;//colour
	private String vrq;//valid date
	private String jxyy;//cancel reason
	private String jsyy;//change reason
	/**
	 * setJsbz accepts any int; nothing here links its value to whether jsyy is set.
	 */
	private int jsbz;//change reason flag
	private String dt;//date
	public String getUni() {
		return uni;
	}
	public void setUni(String uni) {
		this.uni = uni;
	}
	public String getCpbh() {
		return cpbh;
	}
	public void setCpbh(String cpbh) {
		this.cpbh = cpbh;
	}
	public String getPh() {
		return ph;
	}
	public void setPh(String ph) {
		this.ph = ph;
	}
	public String getYs() {
		return ys;
	}
	public void setYs(String ys) {
		this.ys = ys;
	}
	public String getVrq() {
		return vrq;
	}
	public void setVrq(String vrq) {
		this.vrq = vrq;
	}
	public String getJxyy() {
		return jxyy;
	}
	public void setJxyy(String jxyy) {
		this.jxyy = jxyy;
	}
	public String getJsyy() {
		return jsyy;
	}
	public void setJsyy(String jsyy) {
		this.jsyy = jsyy;
	}
	public int getJsbz() {
		return jsbz;
	}
	public void setJsbz(int jsbz) {
		this.jsbz = jsbz;
	}
	public String getDt() {
		return dt;
	}
	public void setDt(String dt) {
		this.dt = dt;
	}
	

}
