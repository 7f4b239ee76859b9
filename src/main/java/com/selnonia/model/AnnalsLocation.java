/*
 * Serializable holder for seven values of one record, six text and one integer. They are set
 * either all at once through the full constructor or one by one through setters on an empty
 * instance.
 */
package com.selnonia.model;

import java.io.Serializable;

public class AnnalsLocation implements Serializable{

	/**
	 * A fixed version id, so serialized copies stay readable as long as field changes remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String getUphsgx() {
		return uphsgx;
	}

	public void setUphsgx(String uphsgx) {
		this.uphsgx = uphsgx;
	}
	
	private String khbh;
	private String cpbh;
	private String updata;
	private String upprice;
	/**
	 * The only numeric field; an instance built with the empty constructor holds 0 here and null
	 * in every text field.
	 */
	private int upnumber;
	private String updw;
	private String uphsgx;
	
	public String getKhbh() {
		return khbh;
	}
	public void setKhbh(String khbh) {
		this.khbh = khbh;
	}
	public String getCpbh() {
		return cpbh;
	}
	public void setCpbh(String cpbh) {
		this.cpbh = cpbh;
	}
	public String getUpdata() {
		return updata;
	}
	public void setUpdata(String updata) {
		this.updata = updata;
	}
	public String getUpprice() {
		return upprice;
	}
	public void setUpprice(String upprice) {
		this.upprice = upprice;
	}
	public int getUpnumber() {
		return upnumber;
	}
	public void setUpnumber(int upnumber) {
		this.upnumber = upnumber;
	}
	public String getUpdw() {
		return updw;
	}
	public void setUpdw(String updw) {
		this.updw = updw;
	}
	
	/**
	 * Leaves out uphsgx, so two objects that differ only there print alike.
	 */
	@Override
	public String toString() {
		return "AnnalsLocation [khbh=" + khbh + ", cpbh=" + cpbh + ", updata="
				+ updata + ", upprice=" + upprice + ", upnumber=" + upnumber
				+ ", updw=" + updw + "]";
	}
	
	public AnnalsLocation(String khbh, String cpbh, String updata,
			String upprice, int upnumber, String updw, String uphsgx) {
		super();
		this.khbh = khbh;
		this.cpbh = cpbh;
		this.updata = updata;
		this.upprice = upprice;
		this.upnumber = upnumber;
		this.updw = updw;
		this.uphsgx = uphsgx;
	}
	
	public AnnalsLocation(){
		super();
	}
	
}
