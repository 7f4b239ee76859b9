/*
 * Holds one document record: unit, account, document and order numbers, customer and location, the
 * people who made, changed and reviewed it, status and source flags, print and page counts, and
 * nested Product and XSLS references. Unlike PDD, no field has an initializer, so strings start
 * null and numbers start at zero. The thirteen-argument constructor fills the header fields, and
 * every other field can be set only through setters. It is Serializable with serialVersionUID
 * fixed at 1L.
 */
package com.selnonia.model;

import java.io.Serializable;

public class Packet implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 单位码
	 */
	private String uni;
	/**
	 * 账号
	 */
	private String zh;
	/**
	 * 行号
	 */
	private int hh;
	/**
	 * 单号
	 */
	private String dh;
	/**
	 * 日期
	 */
	private String rq;
	/**
	 * 姓名
	 */
	private String xm;
	/**
	 * 客户编号
	 */
	private String khbh;
	/**
	 * 库位编号
	 */
	private String kwbh;
	/**
	 * 产品编号
	 */
	private String cpbh;
	/**
	 * 换算系数
	 */
	private double hsgx;
	private String zllx;
	/**
	 * 制单人
	 */
	private String zdr;
	/**
	 * 修改人
	 */
	private String xgr;
	/**
	 * 审核人
	 */
	private String shr;
	/**
	 * 序号
	 */
	private int xd;
	private String dt;

	private String partcode;

	private String djbz;

	/**
	 * 功能：产品信息
	 */
	private Product product;
	private double psl;
	private String partdh;
	private XSLS xsls;
	private double pyjsl;
	/**
	 * 功能：批号
	 */
	private String ph;
	private double pyjdj;
	private int pagnum;
	private double pyjdjdw;
	private double pyjje;
	private String ch;

	private String bznr;

	private String xtbz;

	private int prtnum;

	/**
	 * 功能：批次单号
	 */
	private String pcdh;
	/**
	 * 功能：具体时间
	 */
	private String sj;

	private String shstr;

	/**
	 * 功能：顶置
	 */
	private int topz;

	/**
	 * 功能：状态
	 */
	private String status;

	/**
	 * 功能：来源
	 */
	private int fromtype;

	private int shbz;

	private String cpuni;

	private String ddbh;
	
	public String getCpuni() {
		return cpuni;
	}

	public void setCpuni(String cpuni) {
		this.cpuni = cpuni;
	}

	public String getDdbh() {
		return ddbh;
	}

	public void setDdbh(String ddbh) {
		this.ddbh = ddbh;
	}

	/**
	 * The xsls getter and setter sit apart in the class but read and write the same field.
	 * Serializing a Packet also serializes this XSLS, so it must be null or serializable.
	 */
	public XSLS getXsls() {
		return xsls;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getTopz() {
		return topz;
	}

	public void setTopz(int topz) {
		this.topz = topz;
	}

	public String getShstr() {
		return shstr;
	}

	public void setShstr(String shstr) {
		this.shstr = shstr;
	}

	/**
	 * shbz (an int) and shstr (a String) are separate fields with no link between them, so setting
	 * one leaves the other unchanged.
	 */
	public int getShbz() {
		return shbz;
	}

	public void setShbz(int shbz) {
		this.shbz = shbz;
	}

	public int getFromtype() {
		return fromtype;
	}

	public void setFromtype(int fromtype) {
		this.fromtype = fromtype;
	}

	public String getBznr() {
		return bznr;
	}

	public void setBznr(String bznr) {
		this.bznr = bznr;
	}

	public String getXtbz() {
		return xtbz;
	}

	public void setXtbz(String xtbz) {
		this.xtbz = xtbz;
	}

	public int getPrtnum() {
		return prtnum;
	}

	/**
	 * prtnum and pagnum are plain ints with no lower bound, so zero or negative counts are stored
	 * as given.
	 */
	public void setPrtnum(int prtnum) {
		this.prtnum = prtnum;
	}

	public String getPcdh() {
		return pcdh;
	}

	public void setPcdh(String pcdh) {
		this.pcdh = pcdh;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getSj() {
		return sj;
	}

	public void setSj(String sj) {
		this.sj = sj;
	}

	public String getRq() {
		return rq;
	}

	public void setRq(String rq) {
		this.rq = rq;
	}

	public void setXsls(XSLS xsls) {
		this.xsls = xsls;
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

	/**
	 * hh takes any int, including zero or a negative value, and is not checked against other rows.
	 */
	public void setHh(int hh) {
		this.hh = hh;
	}

	public String getDh() {
		return dh;
	}

	public void setDh(String dh) {
		this.dh = dh;
	}

	public String getZllx() {
		return zllx;
	}

	public void setZllx(String zllx) {
		this.zllx = zllx;
	}

	public String getKhbh() {
		return khbh;
	}

	public void setKhbh(String khbh) {
		this.khbh = khbh;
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

	public double getHsgx() {
		return hsgx;
	}

	public void setHsgx(double hsgx) {
		this.hsgx = hsgx;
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

	public int getXd() {
		return xd;
	}

	public void setXd(int xd) {
		this.xd = xd;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getPartcode() {
		return partcode;
	}

	public void setPartcode(String partcode) {
		this.partcode = partcode;
	}

	public String getDjbz() {
		return djbz;
	}

	public void setDjbz(String djbz) {
		this.djbz = djbz;
	}

	public double getPsl() {
		return psl;
	}

	public void setPsl(double psl) {
		this.psl = psl;
	}

	public double getPyjdj() {
		return pyjdj;
	}

	public void setPyjdj(double pyjdj) {
		this.pyjdj = pyjdj;
	}

	public double getPyjdjdw() {
		return pyjdjdw;
	}

	public void setPyjdjdw(double pyjdjdw) {
		this.pyjdjdw = pyjdjdw;
	}

	public double getPyjsl() {
		return pyjsl;
	}

	public void setPyjsl(double pyjsl) {
		this.pyjsl = pyjsl;
	}

	public double getPyjje() {
		return pyjje;
	}

	/**
	 * pyjje is stored, not derived from pyjsl, pyjdj or pyjdjdw, so setting those leaves the
	 * amount unchanged.
	 */
	public void setPyjje(double pyjje) {
		this.pyjje = pyjje;
	}

	public String getPartdh() {
		return partdh;
	}

	public void setPartdh(String partdh) {
		this.partdh = partdh;
	}

	public String getPh() {
		return ph;
	}

	public void setPh(String ph) {
		this.ph = ph;
	}

	public int getPagnum() {
		return pagnum;
	}

	public void setPagnum(int pagnum) {
		this.pagnum = pagnum;
	}

	public String getCh() {
		return ch;
	}

	public void setCh(String ch) {
		this.ch = ch;
	}

	public Product getProduct() {
		return product;
	}

	/**
	 * The Product is stored by reference and serialized along with the Packet, so it too must be
	 * null or serializable for serialization to succeed.
	 */
	public void setProduct(Product product) {
		this.product = product;
	}

	/**
	 * The parameters run uni, dh, rq, khbh, zdr, dt, partcode, djbz, fromtype, xm, psl, ddbh, ch.
	 * Eleven of them are Strings, so a swapped pair such as dh and rq compiles and is stored in
	 * the wrong fields.
	 */
	public Packet(String uni, String dh, String rq, String khbh, String zdr,
			String dt, String partcode, String djbz, int fromtype, String xm,
			double psl, String ddbh, String ch) {
		super();
		// Fields missing from the parameter list, such as zh, hh, kwbh, cpbh, hsgx, product and
		// xsls, stay null or zero after this constructor.
		this.uni = uni;
		this.dh = dh;
		this.rq = rq;
		this.khbh = khbh;
		this.zdr = zdr;
		this.dt = dt;
		this.partcode = partcode;
		this.djbz = djbz;
		this.fromtype = fromtype;
		this.xm = xm;
		this.psl = psl;
		this.ddbh = ddbh;
		this.ch = ch;
	}

	/**
	 * Leaves every field null or zero; callers set what they need through setters.
	 */
	public Packet() {
		super();
	}

}
