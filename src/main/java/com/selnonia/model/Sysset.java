/*
 * Name/value entry in which each name carries both a long numeric value and a string value; the
 * no-argument form leaves nValue at 0 and both strings null.
 */
package com.selnonia.model;

/**
 * 上报表实体类，此表为了实现 nameValue的键值对
 */
public class Sysset {
	
	private String name;
	private long  nValue;
	private String  cValue;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Both values sit side by side; nothing in this class says which one a given name uses.
	 */
	public long getnValue() {
		return nValue;
	}
	
	public void setnValue(long nValue) {
		this.nValue = nValue;
	}
	
	public String getcValue() {
		return cValue;
	}
	
	public void setcValue(String cValue) {
		this.cValue = cValue;
	}

	public Sysset(String name, long nValue, String cValue) {
		super();
		this.name = name;
		this.nValue = nValue;
		this.cValue = cValue;
	}

	public Sysset() {
		super();
	}
	
	
}
