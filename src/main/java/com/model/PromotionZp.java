/*
 * Holds one gift line of a promotion: product number, original and actual gift quantities,
 * requirements, unit type, a unit string and two conversion ratios, all behind plain getters and
 * setters.
 */
package com.model;

public class PromotionZp {
	  private String cpbh;//产品编号
	  private double zssl;//原赠送数量
	  /**
	   * Independent of zssl, so setting the actual quantity leaves the original one unchanged.
	   */
	  private double sjzssl;//实际赠送数量
	  private double xsyq;//金额要求
	  private double xlzs;//单瓶销量(要求)
	  /**
	   * Only 0 and 1 have a stated meaning, but any int is accepted.
	   */
	  private int dw;//单位(0,单个,1,套装)
	  private String uni;
	  private double hsgx;//该关系相对于最小转换关系
	  private double hsgx1;//该关系相对于最大转换关系
	  
	  
	public double getHsgx1() {
		return hsgx1;
	}
	public void setHsgx1(double hsgx1) {
		this.hsgx1 = hsgx1;
	}
	public double getHsgx() {
		return hsgx;
	}
	public void setHsgx(double hsgx) {
		this.hsgx = hsgx;
	}
	public String getUni() {
		return uni;
	}
	public void setUni(String uni) {
		this.uni = uni;
	}
	public int getDw() {
		return dw;
	}
	public void setDw(int dw) {
		this.dw = dw;
	}
	public double getSjzssl() {
		return sjzssl;
	}
	public void setSjzssl(double sjzssl) {
		this.sjzssl = sjzssl;
	}
	public String getCpbh() {
		return cpbh;
	}
	public void setCpbh(String cpbh) {
		this.cpbh = cpbh;
	}
	public double getXlzs() {
		return xlzs;
	}
	public void setXlzs(double xlzs) {
		this.xlzs = xlzs;
	}
	public double getXsyq() {
		return xsyq;
	}
	public void setXsyq(double xsyq) {
		this.xsyq = xsyq;
	}
	public double getZssl() {
		return zssl;
	}
	public void setZssl(double zssl) {
		this.zssl = zssl;
	}
	  
}
