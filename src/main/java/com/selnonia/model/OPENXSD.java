/*
 * Holds one sales-order line as plain mutable fields: djlx and pcwg ints, the batch number, the
 * row position and a Product reference, none of them checked.
 */
package com.selnonia.model;

/**
 * 功能：销售单实体类
 */

public class OPENXSD {
	private int djlx;
	private int pcwg;
	/**
	 * 批次单号
	 */
	private String pcdh;
	/**
	 * 产品信息
	 */
	private Product product;
	/**
	 * 行号
	 */
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Product getProduct() {
		return product;
	}

	/**
	 * Stores the reference itself, so later changes made to that Product show through this line.
	 */
	public void setProduct(Product product) {
		this.product = product;
	}

	public int getDjlx() {
		return djlx;
	}

	public void setDjlx(int djlx) {
		this.djlx = djlx;
	}

	public int getPcwg() {
		return pcwg;
	}

	public void setPcwg(int pcwg) {
		this.pcwg = pcwg;
	}

	public String getPcdh() {
		return pcdh;
	}

	public void setPcdh(String pcdh) {
		this.pcdh = pcdh;
	}

}
