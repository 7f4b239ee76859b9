/*
 * Pairs a Product with two doubles, sl and sl2, through plain accessors. product stays null and
 * both numbers stay 0.0 until set, and nothing ties the values together.
 */
package com.selnonia.model;

/**
 * 客户单据  规格  颜色
 *
 */
public class GgYskc {
	private Product product;
	private double sl;    // 规格  颜色 单据里的数量
	private double sl2;  //  规格  颜色 单据里的大寸
	public double getSl2() {
		return sl2;
	}
	public void setSl2(double sl2) {
		this.sl2 = sl2;
	}
	public double getSl() {
		return sl;
	}
	public void setSl(double sl) {
		this.sl = sl;
	}
	public Product getProduct() {
		return product;
	}
	public void setProduct(Product product) {
		this.product = product;
	}

}
