/*
 * Serializable pair of a double amount and an int id; the no-argument constructor leaves them 0.0
 * and 0.
 */
package com.selnonia.model;

import java.io.Serializable;

/**
 * 报价实体类
 */
public class Price implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 报价
	 */
	private double price;
	/**
	 * 报价Id
	 */
	private int priceid;

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getPriceid() {
		return priceid;
	}

	public void setPriceid(int priceid) {
		this.priceid = priceid;
	}

	public Price(double price, int priceid) {
		super();
		this.price = price;
		this.priceid = priceid;
	}

	public Price() {
		super();
	}

	@Override
	public String toString() {
		// For price 12.5 and id 3 this yields Price [price=12.5, priceid=3].
		return "Price [price=" + price + ", priceid=" + priceid + "]";
	}
	
	
}
