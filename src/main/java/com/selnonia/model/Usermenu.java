/*
 * Plain holder of seven String values for one user-to-menu row, with a getter and setter for each.
 * Unlike Txcj and User, it is not Serializable.
 */
package com.selnonia.model;

/**
 * 用户菜单权限分配
 */
public class Usermenu {
	private String uni;
	private String username;
	private String menuname;
	private String formname;
	private String userqx;
	private String dt;
	private String menutype;
	public String getUni() {
		return uni;
	}
	public void setUni(String uni) {
		this.uni = uni;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getMenuname() {
		return menuname;
	}
	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}
	public String getFormname() {
		return formname;
	}
	public void setFormname(String formname) {
		this.formname = formname;
	}
	public String getUserqx() {
		return userqx;
	}
	public void setUserqx(String userqx) {
		this.userqx = userqx;
	}
	public String getDt() {
		return dt;
	}
	public void setDt(String dt) {
		this.dt = dt;
	}
	public String getMenutype() {
		return menutype;
	}
	public void setMenutype(String menutype) {
		this.menutype = menutype;
	}
	/**
	 * Every parameter is a String, so the compiler cannot catch swapped arguments. Callers must
	 * pass the values in the exact field order shown.
	 */
	public Usermenu(String uni, String username, String menuname,
			String formname, String userqx, String dt, String menutype) {
		super();
		this.uni = uni;
		this.username = username;
		this.menuname = menuname;
		this.formname = formname;
		this.userqx = userqx;
		this.dt = dt;
		this.menutype = menutype;
	}
	/**
	 * All seven fields start as null.
	 */
	public Usermenu() {
		super();
	}
}
