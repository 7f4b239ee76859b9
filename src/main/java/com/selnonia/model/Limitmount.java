/*
 * Holds one named setting with several value slots of different types. Nothing here decides which
 * slot matters for a given name, so readers pick the matching getter themselves. Every field is
 * stored as given, without checks.
 */
package com.selnonia.model;

/**
 * 权限/限制设置，limitmount表的一行，按name存取；由Dbgain按列名填入。
 */
public class Limitmount {
	private String name;//名称
	private int nvalue;//数值
	private String cvalue;//字符值
	/**
	 * dvalue is text, like cvalue and longvalue, so any date or number in it must be parsed by the
	 * reader.
	 */
	private String dvalue;
	/**
	 * An int, not a boolean; nothing here restricts it to 0 or 1.
	 */
	private int bitvalue;//开关(0/1)
	private String longvalue;//长字符值
	private String dt;//日期

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNvalue() {
		return nvalue;
	}

	public void setNvalue(int nvalue) {
		this.nvalue = nvalue;
	}

	public String getCvalue() {
		return cvalue;
	}

	public void setCvalue(String cvalue) {
		this.cvalue = cvalue;
	}

	public String getDvalue() {
		return dvalue;
	}

	public void setDvalue(String dvalue) {
		this.dvalue = dvalue;
	}

	public int getBitvalue() {
		return bitvalue;
	}

	public void setBitvalue(int bitvalue) {
		this.bitvalue = bitvalue;
	}

	public String getLongvalue() {
		return longvalue;
	}

	public void setLongvalue(String longvalue) {
		this.longvalue = longvalue;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public Limitmount() {
	}
}
