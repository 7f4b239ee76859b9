/*
 * Plain data holder for one option row: string fields for id, value, display name and type, plus
 * two int flags. toString returns the display name, so widgets that label items by toString show
 * that name.
 */
package com.selnonia.model;

/**
 * 查询方式/开单按钮设置，sysset库cxfs或kdbutton表的一行，由Dbgain按列名填入。
 */
public class CXFS {
	private String uni;//联络号
	private String value;//值
	private String valuech;//中文名称
	private String status;//类型
	private int bz;//标志
	private int checks;//是否选中

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValuech() {
		return valuech;
	}

	public void setValuech(String valuech) {
		this.valuech = valuech;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getBz() {
		return bz;
	}

	public void setBz(int bz) {
		this.bz = bz;
	}

	public int getChecks() {
		return checks;
	}

	public void setChecks(int checks) {
		this.checks = checks;
	}

	public CXFS() {
	}

	// 下拉列表显示中文名称
	@Override
	public String toString() {
		// Returns null while valuech has never been set.
		return valuech;
	}
}
