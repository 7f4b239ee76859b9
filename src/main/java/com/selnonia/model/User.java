/*
 * Carries connection and login settings as one Serializable object: server, port field, database
 * name and password, user name and password, visit mode, user id, page and items. Five overloaded
 * constructors fill different subsets of these fields. Fields a constructor does not take keep
 * Java defaults: null for Strings and 0 for post and page.
 */
package com.selnonia.model;

import java.io.Serializable;

public class User implements Serializable{
	/**
	 * Keeping this at 1L lets serialized instances still be read after compatible changes. If the
	 * field layout changes incompatibly, bump the number so that old serialized data is rejected
	 * rather than read wrongly.
	 */
	private static final long serialVersionUID = 1L;
	private String server;//数据库服务器的url
	private int post;//端口
	private String dbname;//数据库名称
	private String dbpassword;//数据库密码
	private String username;//登录用户名
	private String password;//登录密码
	private String visitMode;//登录方式onleine或offline
	private String uniuser;//登录用户的id（String）
	private int page;//主界面显示的页数
	private String items;//存放主界面显示的按钮项
		
	public String getItems() {
		return items;
	}
	public void setItems(String items) {
		this.items = items;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public String getUniuser() {
		return uniuser;
	}
	public void setUniuser(String uniuser) {
		this.uniuser = uniuser;
	}
	public String getVisitMode() {
		return visitMode;
	}
	public void setVisitMode(String visitMode) {
		this.visitMode = visitMode;
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public int getPost() {
		return post;
	}
	public void setPost(int post) {
		this.post = post;
	}
	public String getDbname() {
		return dbname;
	}
	public void setDbname(String dbname) {
		this.dbname = dbname;
	}
	public String getDbpassword() {
		return dbpassword;
	}
	public void setDbpassword(String dbpassword) {
		this.dbpassword = dbpassword;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * page stays 0 and items stays null. The overload is chosen by argument count: eight arguments
	 * select this one, and nine select the version that also takes page.
	 */
	public User(String server, int post, String dbname, String dbpassword,
			String username, String password, String visitMode,
			String uniuser) {
		super();
		this.server = server;
		this.post = post;
		this.dbname = dbname;
		this.dbpassword = dbpassword;
		this.username = username;
		this.password = password;
		this.visitMode = visitMode;
		this.uniuser = uniuser;
	}
	/**
	 * Sets everything except items, which stays null.
	 */
	public User(String server, int post, String dbname, String dbpassword,
			String username, String password, String visitMode, String uniuser,
			int page) {
		super();
		this.server = server;
		this.post = post;
		this.dbname = dbname;
		this.dbpassword = dbpassword;
		this.username = username;
		this.password = password;
		this.visitMode = visitMode;
		this.uniuser = uniuser;
		this.page = page;
	}
	/**
	 * Appends the fields in declaration order from server to page. items is left out, so two users
	 * that differ only in items print the same. The output begins with "User [".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("User [server=");
		builder.append(server);
		builder.append(", post=");
		builder.append(post);
		builder.append(", dbname=");
		builder.append(dbname);
		builder.append(", dbpassword=");
		builder.append(dbpassword);
		builder.append(", username=");
		builder.append(username);
		builder.append(", password=");
		builder.append(password);
		builder.append(", visitMode=");
		builder.append(visitMode);
		builder.append(", uniuser=");
		builder.append(uniuser);
		builder.append(", page=");
		builder.append(page);
		return builder.toString();
	}
	/**
	 * Every String field is null, and post and page are 0.
	 */
	public User() {
		super();
	}
	/**
	 * The only constructor that sets all ten fields.
	 */
	public User(String server, int post, String dbname, String dbpassword,
			String username, String password, String visitMode,
			String uniuser, int page, String items) {
		super();
		this.server = server;
		this.post = post;
		this.dbname = dbname;
		this.dbpassword = dbpassword;
		this.username = username;
		this.password = password;
		this.visitMode = visitMode;
		this.uniuser = uniuser;
		this.page = page;
		this.items = items;
	}
	/**
	 * Takes no password, so password stays null. visitMode sits in the sixth slot here but the
	 * seventh in the eight-argument overload. All of these slots are Strings, so a shifted
	 * argument still compiles and lands in the wrong field.
	 */
	public User(String server, int post, String dbname, String dbpassword,
			String username, String visitMode, String uniuser) {
		super();
		this.server = server;
		this.post = post;
		this.dbname = dbname;
		this.dbpassword = dbpassword;
		this.username = username;
		this.visitMode = visitMode;
		this.uniuser = uniuser;
	}
	/**
	 * Sets only the database connection fields and visitMode. username, password and uniuser stay
	 * null, page stays 0 and items stays null.
	 */
	public User(String server, int post, String dbname, String dbpassword,
			String visitMode) {
		super();
		this.server = server;
		this.post = post;
		this.dbname = dbname;
		this.dbpassword = dbpassword;
		this.visitMode = visitMode;
	}
	
}
