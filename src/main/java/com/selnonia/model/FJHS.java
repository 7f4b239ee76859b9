/*
 * Plain holder of two text fields, both null until set, with no other logic.
 */
package com.selnonia.model;

/**
 * 分拣单头：单号与客户名称。
 */
public class FJHS {
	private String dh;//单号
	private String khmc;//客户名称

	public String getDh() {
		return dh;
	}

	public void setDh(String dh) {
		this.dh = dh;
	}

	public String getKhmc() {
		return khmc;
	}

	public void setKhmc(String khmc) {
		this.khmc = khmc;
	}

	public FJHS() {
	}
}
