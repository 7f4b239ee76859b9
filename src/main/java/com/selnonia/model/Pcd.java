/*
 * Holds two strings, khbh and pcdh, behind plain getters and setters with no checks.
 */
package com.selnonia.model;

public class Pcd {
	private String khbh;
	private String pcdh;
	public String getKhbh() {
		return khbh;
	}
	public void setKhbh(String khbh) {
		this.khbh = khbh;
	}
	public String getPcdh() {
		return pcdh;
	}
	public void setPcdh(String pcdh) {
		this.pcdh = pcdh;
	}
	
}
