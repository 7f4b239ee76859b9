/*
 * Bundles values passed around together for customer data work: a server address, a long datapost,
 * the counts zys, items and zhs, three lists of customer numbers, names and times, a file list, a
 * machine number and an optional userpass object. The long constructor fills most fields at once,
 * while userpass, newdatetime and dh are set later through setters. Lists are stored by reference,
 * not copied, so whoever built the model and whoever reads it share the same collections and see
 * each other's changes.
 */
package com.selnonia.model;

import android.os.PowerManager;

import java.io.File;
import java.util.List;

public class KHzlAsyncTaskModel {
	private String dataserver;//server
	private FoxkingsetUserpass userpass;
	private long datapost;
	private int zys;
	private int items;
	private String newdatetime;
	/**
	 * Starts at -1 rather than 0, so a value never set can be told apart from an explicit 0;
	 * neither constructor changes it.
	 */
	private int variables = -1;
	private int zhs;//total
	private boolean one;
	/**
	 * userdb, userdbname and userdbtime are separate lists; nothing here keeps their sizes or
	 * order aligned, so an index shared across them holds only if the caller filled them together.
	 */
	private List<String> userdb;//customer number
	private List<String> userdbname;//customer name
	private List<String> userdbtime;//customer time
	private String dh;
	private List<File> userfilename;
	private String jqh;// machine number
	
	public KHzlAsyncTaskModel() {
	}

	

	/**
	 * Parameter order differs from field order: userdbtime comes between items and zhs, and userdb
	 * and userdbname come after one, so positional calls must follow this list exactly.
	 */
	public KHzlAsyncTaskModel(String dataserver, long datapost, int zys,
			int items, List<String> userdbtime, int zhs, boolean one,
			List<String> userdb, List<String> userdbname,
			List<File> userfilename, String jqh, PowerManager.WakeLock wl) {
		this.dataserver = dataserver;
		this.datapost = datapost;
		this.zys = zys;
		this.items = items;
		this.zhs = zhs;
		this.one = one;
		this.userdbtime = userdbtime;
		this.userdb = userdb;
		this.userdbname = userdbname;
		this.userfilename = userfilename;
		this.jqh = jqh;

	}

	public FoxkingsetUserpass getUserpass() {
		return userpass;
	}

	public void setUserpass(FoxkingsetUserpass userpass) {
		this.userpass = userpass;
	}

	public String getDh() {
		return dh;
	}

	public void setDh(String dh) {
		this.dh = dh;
	}

	public int getVariables() {
		return variables;
	}

	public void setVariables(int variables) {
		this.variables = variables;
	}

	public String getJqh() {
		return jqh;
	}

	public void setJqh(String jqh) {
		this.jqh = jqh;
	}

	public List<String> getUserdb() {
		return userdb;
	}

	public void setUserdb(List<String> userdb) {
		this.userdb = userdb;
	}

	public List<String> getUserdbname() {
		return userdbname;
	}

	public void setUserdbname(List<String> userdbname) {
		this.userdbname = userdbname;
	}

	public String getNewdatetime() {
		return newdatetime;
	}

	public void setNewdatetime(String newdatetime) {
		this.newdatetime = newdatetime;
	}

	public boolean isOne() {
		return one;
	}

	public void setOne(boolean one) {
		this.one = one;
	}

	public int getZhs() {
		return zhs;
	}

	public void setZhs(int zhs) {
		this.zhs = zhs;
	}

	public String getDataserver() {
		return dataserver;
	}

	public void setDataserver(String dataserver) {
		this.dataserver = dataserver;
	}

	public long getDatapost() {
		return datapost;
	}

	public void setDatapost(long datapost) {
		this.datapost = datapost;
	}

	public int getZys() {
		return zys;
	}

	public void setZys(int zys) {
		this.zys = zys;
	}

	public int getItems() {
		return items;
	}

	public void setItems(int items) {
		this.items = items;
	}

	public List<String> getUserdbtime() {
		return userdbtime;
	}

	public void setUserdbtime(List<String> userdbtime) {
		this.userdbtime = userdbtime;
	}

	public List<File> getUserfilename() {
		return userfilename;
	}

	public void setUserfilename(List<File> userfilename) {
		this.userfilename = userfilename;
	}

	@Override
	public String toString() {
		// Leaves out userpass, variables, dh, userfilename and jqh, so log lines built from it do
		// not show those values; the lists print through their own toString.
		return "KHzlAsyncTaskModel [dataserver=" + dataserver + ", datapost="
				+ datapost + ", zys=" + zys + ", items=" + items
				+ ", newdatetime=" + newdatetime + ", zhs=" + zhs + ", one="
				+ one + ", userdb=" + userdb + ", userdbname=" + userdbname
				+ ", userdbtime=" + userdbtime + "]";
	}


	
	
}
