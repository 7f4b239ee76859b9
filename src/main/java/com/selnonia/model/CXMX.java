/*
 * Groups one header object and three lists in one container. It has only the four-argument
 * constructor, so every instance is created with all four parts supplied, though any of them may
 * be null.
 */
package com.selnonia.model;

import java.util.List;

//促销明细对象，包括促销头、促销目录、赠品明细、赠送费用。
public class CXMX{
	//促销头
	private Cxxx cxtjs;
	//促销目录
	private List<CXPLY> cxplys;
	//赠品明细
	private List<CXZSCP> zplys;
	//赠送费用
	private List<CXZSFY> zsfys;
	
	public Cxxx getCxtjs() {
		return cxtjs;
	}
	public void setCxtjs(Cxxx cxtjs) {
		this.cxtjs = cxtjs;
	}
	public List<CXPLY> getCxplys() {
		return cxplys;
	}
	public void setCxplys(List<CXPLY> cxplys) {
		this.cxplys = cxplys;
	}
	public List<CXZSCP> getZplys() {
		return zplys;
	}
	public void setZplys(List<CXZSCP> zplys) {
		this.zplys = zplys;
	}
	public List<CXZSFY> getZsfys() {
		return zsfys;
	}
	public void setZsfys(List<CXZSFY> zsfys) {
		this.zsfys = zsfys;
	}
	
	@Override
	public String toString() {
		return "CXMX [cxtjs=" + cxtjs + ", cxplys=" + cxplys + ", zplys="
				+ zplys + ", zsfys=" + zsfys + "]";
	}
	/**
	 * Keeps the given list references rather than copies, so later changes to a passed list show
	 * through the getters.
	 */
	public CXMX(Cxxx cxtjs, List<CXPLY> cxplys, List<CXZSCP> zplys,
			List<CXZSFY> zsfys) {
		super();
		this.cxtjs = cxtjs;
		this.cxplys = cxplys;
		this.zplys = zplys;
		this.zsfys = zsfys;
	}
	
}
