/*
 * Serializable record that links a product number to a picture: file name, description, date text,
 * an int type and the raw image bytes.
 */
package com.selnonia.model;

import java.io.Serializable;

public class ImageCpzl implements Serializable{
	private static final long serialVersionUID = 1L;
	private String uni;
	private String cpbh;//product nr
	private String filename;//file name
	private String ms;//description
	private String dt;//date 
	private int ntype;
	/**
	 * The array is shared, not copied: setPhoto keeps the caller's array and getPhoto returns that
	 * same one, so changing its bytes anywhere changes this object's picture, and serialization
	 * writes the whole array.
	 */
	private byte[] photo;//picture
	public int getNtype() {
		return ntype;
	}
	public void setNtype(int ntype) {
		this.ntype = ntype;
	}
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
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getMs() {
		return ms;
	}
	public void setMs(String ms) {
		this.ms = ms;
	}
	public byte[] getPhoto() {
		return photo;
	}
	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}
	public String getDt() {
		return dt;
	}
	public void setDt(String dt) {
		this.dt = dt;
	}
	
	/**
	 * Sets the five text fields only; ntype stays 0 and photo stays null until their setters run.
	 */
	public ImageCpzl(String uni, String cpbh, String filename, String ms,
			String dt) {
		this.uni = uni;
		this.cpbh = cpbh;
		this.filename = filename;
		this.ms = ms;
		this.dt = dt;
	}
	public ImageCpzl() {
	}
	
}
