package com.selnonia.model;

import java.io.Serializable;

/**
 * 用户表
 */
public class FoxkingsetUserpass implements Serializable{

	/**
	 * Every non-static field goes into the serialized form, password included, since none is
	 * marked transient.
	 */
	private static final long serialVersionUID = 1L;
	/** 帐号 用来登陆 */
	private String uni;
	/** 用户名 */
	private String username;
	/** 密码 */
	private String password;
	/** 系统类型 */
	private String systype;
	/** 等级 */
	private int ndj;
	/**
	 * gdj accessors are not synchronized, unlike ndj's, so the two level fields follow different
	 * locking rules.
	 */
	public int getGdj() {
		return gdj;
	}
	public void setGdj(int gdj) {
		this.gdj = gdj;
	}
	private int gdj;
	
	/**
	 * olduni is stored apart from uni; setting one never changes the other.
	 */
	public String getOlduni() {
		return olduni;
	}
	public void setOlduni(String olduni) {
		this.olduni = olduni;
	}
	private String olduni;
	/**
	 * Of all the fields, only ndj is read and written under this instance's lock.
	 */
	public synchronized int getNdj() {
		return ndj;
	}

	public synchronized void setNdj(int ndj) {
		this.ndj = ndj;
	}

	/** 手机绑定*/
	private String userphone;
	/** 名字 */
	private String sysname;
	/** 用户临组名 */
	private String partqx;


	/** 权限 */
	private String bmqx,cpqx,khqx,gysqx,jgfsqx,userforzl;


	

	/**
	 * @return the userphone
	 */
	public String getUserphone() {
		return userphone;
	}

	/**
	 * @param userphone the userphone to set
	 */
	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	/**
	 * @return the uni
	 */
	public String getUni() {
		return uni;
	}

	
	/**
	 * @param uni the uni to set
	 */
	public void setUni(String uni) {
		this.uni = uni;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the systype
	 */
	public String getSystype() {
		return systype;
	}

	/**
	 * @param systype the systype to set
	 */
	public void setSystype(String systype) {
		this.systype = systype;
	}

	/**
	 * @return the sysname
	 */
	public String getSysname() {
		return sysname;
	}

	/**
	 * @param sysname the sysname to set
	 */
	public void setSysname(String sysname) {
		this.sysname = sysname;
	}

	/**
	 * @return the partqx
	 */
	public String getPartqx() {
		return partqx;
	}

	/**
	 * @param partqx the partqx to set
	 */
	public void setPartqx(String partqx) {
		this.partqx = partqx;
	}

	/**
	 * @return the bmqx
	 */
	public String getBmqx() {
		return bmqx;
	}

	/**
	 * @param bmqx the bmqx to set
	 */
	public void setBmqx(String bmqx) {
		this.bmqx = bmqx;
	}

	/**
	 * @return the cpqx
	 */
	public String getCpqx() {
		return cpqx;
	}

	/**
	 * @param cpqx the cpqx to set
	 */
	public void setCpqx(String cpqx) {
		this.cpqx = cpqx;
	}

	/**
	 * @return the khqx
	 */
	public String getKhqx() {
		return khqx;
	}

	/**
	 * @param khqx the khqx to set
	 */
	public void setKhqx(String khqx) {
		this.khqx = khqx;
	}

	/**
	 * @return the gysqx
	 */
	public String getGysqx() {
		return gysqx;
	}

	/**
	 * @param gysqx the gysqx to set
	 */
	public void setGysqx(String gysqx) {
		this.gysqx = gysqx;
	}

	/**
	 * @return the jgfsqx
	 */
	public String getJgfsqx() {
		return jgfsqx;
	}

	/**
	 * @param jgfsqx the jgfsqx to set
	 */
	public void setJgfsqx(String jgfsqx) {
		this.jgfsqx = jgfsqx;
	}

	/**
	 * @return the userforzl
	 */
	public String getUserforzl() {
		return userforzl;
	}

	/**
	 * @param userforzl the userforzl to set
	 */
	public void setUserforzl(String userforzl) {
		this.userforzl = userforzl;
	}

	/**
	 * Sets six fields only. ndj, gdj, olduni, userphone, partqx and every permission field except
	 * userforzl stay 0 or null.
	 */
	public FoxkingsetUserpass(String uni, String username, String password,
			String systype, String sysname, String userforzl) {
		super();
		this.uni = uni;
		this.username = username;
		this.password = password;
		this.systype = systype;
		this.sysname = sysname;
		this.userforzl = userforzl;
	}

	/**
	 * Leaves every field at 0 or null.
	 */
	public FoxkingsetUserpass() {
		super();
	}

	@Override
	public String toString() {
		// Returns only username, so password and the other fields never appear in string output
		// built from this object. If username is unset the result is null, and string
		// concatenation prints it as "null".
		return username;
	}
	

}
