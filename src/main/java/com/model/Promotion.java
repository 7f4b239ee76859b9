/*
 * Holds one promotion rule: its number, whether goods count singly or as sets, the gift quantity,
 * the quantity and amount thresholds, a remark, and the lists of qualifying item lines and gift
 * lines. Every field is public and also has a getter and setter, so both paths read and write the
 * same state.
 */
package com.model;

import java.util.List;

public class Promotion {
	public String cxdh;//促销单号
	public int sldw;//商品类型(0,单个, 1,套装)
	public double zssl;//赠送数量
	/**
	 * Stored separately from promotionmxs; nothing here keeps it equal to that list's size.
	 */
	public int pzs;//促销项目的条目
	public double slyq;//数量要求
	public double jeyq;//金额要求
	public boolean _iszsfy;//购物车是否针对该群组的同一个促销项目（是前为true），如果是希望该群的后一个连接的满足同样促销的话，就将该值改为true。
	public boolean _isdmds;//如果把该值改为true，要注意的是，如果针对同一个规则促销有好几个单满足，直接改为true可能会有意想不到的结果
	public String cxbz;//促销备注信息

	//所有项目的信息
	public List<PromotionMx> promotionmxs;
	//赠品项目的信息
	public List<PromotionZp> promotionzps;
	
	
	public String getCxdh() {
		return cxdh;
	}
	public void setCxdh(String cxdh) {
		this.cxdh = cxdh;
	}
	public int getSldw() {
		return sldw;
	}
	public void setSldw(int sldw) {
		this.sldw = sldw;
	}
	public double getZssl() {
		return zssl;
	}
	public void setZssl(double zssl) {
		this.zssl = zssl;
	}
	public int getPzs() {
		return pzs;
	}
	public void setPzs(int pzs) {
		this.pzs = pzs;
	}
	public double getSlyq() {
		return slyq;
	}
	public void setSlyq(double slyq) {
		this.slyq = slyq;
	}
	public double getJeyq() {
		return jeyq;
	}
	public void setJeyq(double jeyq) {
		this.jeyq = jeyq;
	}
	public boolean is_iszsfy() {
		return _iszsfy;
	}
	public void set_iszsfy(boolean _iszsfy) {
		this._iszsfy = _iszsfy;
	}
	public boolean is_isdmds() {
		return _isdmds;
	}
	public void set_isdmds(boolean _isdmds) {
		this._isdmds = _isdmds;
	}
	public String getCxbz() {
		return cxbz;
	}
	public void setCxbz(String cxbz) {
		this.cxbz = cxbz;
	}


	public List<PromotionMx> getPromotionmxs() {
		return promotionmxs;
	}
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it show through the
	 * getter; both lists stay null until set.
	 */
	public void setPromotionmxs(List<PromotionMx> promotionmxs) {
		this.promotionmxs = promotionmxs;
	}
	public List<PromotionZp> getPromotionzps() {
		return promotionzps;
	}
	public void setPromotionzps(List<PromotionZp> promotionzps) {
		this.promotionzps = promotionzps;
	}
	
}
