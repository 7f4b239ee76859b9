/*
 * Plain holder of one key setting with no logic; the text fields start null.
 */
package com.selnonia.model;

/**
 * 按键设置，sysset库keyset表的一行：key按键名，value为键值。
 */
public class KeySet {
	private String key;//按键名
	/**
	 * value is an int defaulting to 0, so getValue cannot signal a missing value: an unset value
	 * reads as 0.
	 */
	private int value;//键值
	private String description;//说明
	private String dt;//日期

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public KeySet() {
	}
}
