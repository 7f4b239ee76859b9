/*
 * Carries one document row as plain properties: identifiers, quantities and prices, the people
 * involved, paging values, and size and colour detail strings. Each setter stores its argument as
 * given and each getter returns it. Nothing is validated and no field is computed from another. No
 * constructor is declared, so Java supplies a no-argument one and a new instance starts with null
 * strings and zero numbers until the setters run.
 */
package com.selnonia.model;

import java.io.Serializable;

/**
 * 制造模板
 */
public class ZZMB implements Serializable {
	/**
	 * Fixed serialization version. While it stays unchanged, Java serialization accepts streams
	 * whose field set differs from the current class: unknown fields are dropped and absent ones
	 * keep their defaults. Changing it makes previously written streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String uni;// 平台唯一单据号
	private String zh;// 帐号
	private int hh;// 行号
	private int phh;// 批行号
	private String dh;// 单号
	private String partdh;// 关联单号
	private String rq;// 日期
	private String kwbh;// 仓库编号
	private String cpbh;// 产品编码
	private String cusbh;// 产品编号
	private String cuspm;// 产品名称
	private double hsgx;// 换算关系
	private double sl;// 数量
	private double zsl;// 真数量
	private double dj;// 单价
	private int djdw;// 单价单位
	private double je;// 金额
	private String ph;// 批号
	private String zdr;// 制单人
	private String xgr;// 修改人
	private String shr;// 审核人
	/**
	 * xd, dt and qyph have no description here. Like every field they are stored and returned
	 * unchanged, with ints starting at 0 and strings at null.
	 */
	private int xd;
	private String dt;
	private int qyph;
	private String jgfsxh;// 尽供方式序号
	private String djbz;// 单据备注
	private String xzhl;// 选中行列
	private String partcode;
	/**
	 * Paging values are only stored. This class does no paging itself and accepts zero or negative
	 * numbers.
	 */
	private int pagnum;// 最大数据页码
	private String status;// 状态
	private int topz;// 最大条数
	/**
	 * The detail strings are kept whole, and their inner layout is neither parsed nor checked
	 * here.
	 */
	private String ggmx;// 尺码明细
	private String ysmx;// 颜色明细
	private int patnum;// 记录行号

	
	/**
	 * These accessors come before the field they use. Java resolves members regardless of
	 * declaration order, so the placement has no effect, and allowqyph starts at 0 like the other
	 * ints.
	 */
	public int getAllowqyph() {
		return allowqyph;
	}

	public void setAllowqyph(int allowqyph) {
		this.allowqyph = allowqyph;
	}

	private int allowqyph;
	private String prop;
	private String flmc;
	private int ggjl;

	public int getGgjl() {
		return ggjl;
	}

	public void setGgjl(int ggjl) {
		this.ggjl = ggjl;
	}

	public String getFlmc() {
		return flmc;
	}

	public void setFlmc(String flmc) {
		this.flmc = flmc;
	}

	public String getProp() {
		return prop;
	}

	public void setProp(String prop) {
		this.prop = prop;
	}

	public int getPatnum() {
		return patnum;
	}

	public void setPatnum(int patnum) {
		this.patnum = patnum;
	}

	public String getYsmx() {
		return ysmx;
	}

	public void setYsmx(String ysmx) {
		this.ysmx = ysmx;
	}

	public String getGgmx() {
		return ggmx;
	}

	public void setGgmx(String ggmx) {
		this.ggmx = ggmx;
	}

	public int getTopz() {
		return topz;
	}

	public void setTopz(int topz) {
		this.topz = topz;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getPagnum() {
		return pagnum;
	}

	public void setPagnum(int pagnum) {
		this.pagnum = pagnum;
	}

	public String getPartcode() {
		return partcode;
	}

	public void setPartcode(String partcode) {
		this.partcode = partcode;
	}

	public String getXzhl() {
		return xzhl;
	}

	public void setXzhl(String xzhl) {
		this.xzhl = xzhl;
	}

	public String getDjbz() {
		return djbz;
	}

	public void setDjbz(String djbz) {
		this.djbz = djbz;
	}

	public String getJgfsxh() {
		return jgfsxh;
	}

	public void setJgfsxh(String jgfsxh) {
		this.jgfsxh = jgfsxh;
	}

	public int getQyph() {
		return qyph;
	}

	public void setQyph(int qyph) {
		this.qyph = qyph;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public int getXd() {
		return xd;
	}

	public void setXd(int xd) {
		this.xd = xd;
	}

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getZh() {
		return zh;
	}

	public void setZh(String zh) {
		this.zh = zh;
	}

	public int getHh() {
		return hh;
	}

	public void setHh(int hh) {
		this.hh = hh;
	}

	public int getPhh() {
		return phh;
	}

	public void setPhh(int phh) {
		this.phh = phh;
	}

	public String getDh() {
		return dh;
	}

	public void setDh(String dh) {
		this.dh = dh;
	}

	public String getPartdh() {
		return partdh;
	}

	public void setPartdh(String partdh) {
		this.partdh = partdh;
	}

	public String getRq() {
		return rq;
	}

	public void setRq(String rq) {
		this.rq = rq;
	}

	public String getKwbh() {
		return kwbh;
	}

	public void setKwbh(String kwbh) {
		this.kwbh = kwbh;
	}

	public String getCpbh() {
		return cpbh;
	}

	public void setCpbh(String cpbh) {
		this.cpbh = cpbh;
	}

	public String getCusbh() {
		return cusbh;
	}

	public void setCusbh(String cusbh) {
		this.cusbh = cusbh;
	}

	public String getCuspm() {
		return cuspm;
	}

	public void setCuspm(String cuspm) {
		this.cuspm = cuspm;
	}

	public double getHsgx() {
		return hsgx;
	}

	public void setHsgx(double hsgx) {
		this.hsgx = hsgx;
	}

	public double getSl() {
		return sl;
	}

	public void setSl(double sl) {
		this.sl = sl;
	}

	public double getZsl() {
		return zsl;
	}

	public void setZsl(double zsl) {
		this.zsl = zsl;
	}

	/**
	 * No method here combines dj, djdw, sl or je; each setter only replaces its own field.
	 */
	public double getDj() {
		return dj;
	}

	public void setDj(double dj) {
		this.dj = dj;
	}

	public int getDjdw() {
		return djdw;
	}

	public void setDjdw(int djdw) {
		this.djdw = djdw;
	}

	public double getJe() {
		return je;
	}

	public void setJe(double je) {
		this.je = je;
	}

	public String getPh() {
		return ph;
	}

	public void setPh(String ph) {
		this.ph = ph;
	}

	public String getZdr() {
		return zdr;
	}

	public void setZdr(String zdr) {
		this.zdr = zdr;
	}

	public String getXgr() {
		return xgr;
	}

	public void setXgr(String xgr) {
		this.xgr = xgr;
	}

	public String getShr() {
		return shr;
	}

	public void setShr(String shr) {
		this.shr = shr;
	}
}
