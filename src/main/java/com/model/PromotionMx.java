/*
 * Holds one qualifying item line of a promotion: product number, quantities, amount, amount and
 * sales requirements, single-unit sales and a conversion ratio, as private fields behind plain
 * getters and setters with no checks.
 */
package com.model;

public class PromotionMx {
	  private String cpbh;//产品编号
	  private double sl;//数量
	  /**
	   * sl, sl1 and sl2 are independent quantity fields; nothing in this class derives one from
	   * another.
	   */
	  private double sl1;//数量
	  private double sl2;
	  private double je;//金额
	  private double jeyq;//金额要求
	  private double dqxl;//单瓶销量
	  private double xsyq;//销售要求
	  /**
	   * Defaults to 0.0 until set.
	   */
	  private double hsgx;//换算关系
	public double getHsgx() {
		return hsgx;
	}
	public void setHsgx(double hsgx) {
		this.hsgx = hsgx;
	}
	public String getCpbh() {
		return cpbh;
	}
	public void setCpbh(String cpbh) {
		this.cpbh = cpbh;
	}
	public double getDqxl() {
		return dqxl;
	}
	public void setDqxl(double dqxl) {
		this.dqxl = dqxl;
	}
	public double getXsyq() {
		return xsyq;
	}
	public void setXsyq(double xsyq) {
		this.xsyq = xsyq;
	}
	public double getJeyq() {
		return jeyq;
	}
	public void setJeyq(double jeyq) {
		this.jeyq = jeyq;
	}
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
	public double getSl1() {
		return sl1;
	}
	public void setSl1(double sl1) {
		this.sl1 = sl1;
	}
	public double getJe() {
		return je;
	}
	public void setJe(double je) {
		this.je = je;
	}
	  
	
}
