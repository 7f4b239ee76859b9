/*
 * Plain data holder for one gift-product row, with a getter and setter for every field and a
 * no-argument constructor. Row fields such as bill number, line number, prices and quantities sit
 * beside product fields such as name, size, colour, barcode, the two units and their conversion
 * factor. Nothing is checked or computed here: each value is stored and returned exactly as set.
 * Numeric fields are int or double, while several amount-like and count-like fields are Strings
 * and must be parsed before use.
 */
package com.selnonia.model;

/**
 * 促销赠送产品，cxfilefj表的一行；pm、gg、ys等产品字段由查询时关联的产品资料填入。
 * 字段名与列名相同，下载时由Dbgain按列名填入。
 */
public class CXZSCP {
	private String uni;//联络号
	private String hh;//行号
	private String rq;//日期
	private String dh;//单号
	private String cpbh;//商品编号
	/**
	 * A double field starts at 0.0, so an unset price or quantity reads as zero rather than as
	 * missing.
	 */
	private double dj;//单价
	private double shsl;//赠送数量
	private double sl;//数量
	private double xssl;//销售数量
	/**
	 * Kept as a String, unlike the double quantities above it.
	 */
	private String yxsl;
	/**
	 * Defaults to 0, which the field comment maps to the box unit.
	 */
	private int djdw;//单价单位(0：箱，1：个)
	private String xd;//销单
	private String dt;//导入
	private String dw;//单位
	private String djbz;//单据标志
	private String tmp;
	private String khbh;//客户
	private String whje;
	private String nhje;
	/**
	 * cbdj is text while dj is a double, so comparing the two needs parsing first.
	 */
	private String cbdj;//成本单价
	private String ddsp;
	private String zsms;
	private String xldh;
	private String partdh;//配件单号
	private String yxls;
	private String partcode;//配件编号
	/**
	 * cpuni is the product's own id, separate from uni, the row's id.
	 */
	private String cpuni;//商品UNI
	private String pm;//品名
	private String gg;//规格
	private String ys;//颜色
	private String cd;//尺寸
	private String tm;//条码
	private String dw1;//第一单位
	private String dw2;//第二单位
	/**
	 * A double that reads 0.0 until it is set.
	 */
	private double hsgx;//换算关系
	private double ckjj;//仓库价格
	/**
	 * An int that reads 0 until set, like djdw.
	 */
	private int ckjjdw;//仓库单位
	private String kwbh;//仓位编号
	private double ldj;
	private double ndj;
	private String zspvalue;
	/**
	 * Text, unlike the double quantity fields.
	 */
	private String dgsl;//单个数量

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getHh() {
		return hh;
	}

	public void setHh(String hh) {
		this.hh = hh;
	}

	public String getRq() {
		return rq;
	}

	public void setRq(String rq) {
		this.rq = rq;
	}

	public String getDh() {
		return dh;
	}

	public void setDh(String dh) {
		this.dh = dh;
	}

	public String getCpbh() {
		return cpbh;
	}

	public void setCpbh(String cpbh) {
		this.cpbh = cpbh;
	}

	public double getDj() {
		return dj;
	}

	public void setDj(double dj) {
		this.dj = dj;
	}

	public double getShsl() {
		return shsl;
	}

	public void setShsl(double shsl) {
		this.shsl = shsl;
	}

	public double getSl() {
		return sl;
	}

	public void setSl(double sl) {
		this.sl = sl;
	}

	public double getXssl() {
		return xssl;
	}

	public void setXssl(double xssl) {
		this.xssl = xssl;
	}

	public String getYxsl() {
		return yxsl;
	}

	public void setYxsl(String yxsl) {
		this.yxsl = yxsl;
	}

	public int getDjdw() {
		return djdw;
	}

	public void setDjdw(int djdw) {
		this.djdw = djdw;
	}

	public String getXd() {
		return xd;
	}

	public void setXd(String xd) {
		this.xd = xd;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getDw() {
		return dw;
	}

	public void setDw(String dw) {
		this.dw = dw;
	}

	public String getDjbz() {
		return djbz;
	}

	public void setDjbz(String djbz) {
		this.djbz = djbz;
	}

	public String getTmp() {
		return tmp;
	}

	public void setTmp(String tmp) {
		this.tmp = tmp;
	}

	public String getKhbh() {
		return khbh;
	}

	public void setKhbh(String khbh) {
		this.khbh = khbh;
	}

	public String getWhje() {
		return whje;
	}

	public void setWhje(String whje) {
		this.whje = whje;
	}

	public String getNhje() {
		return nhje;
	}

	public void setNhje(String nhje) {
		this.nhje = nhje;
	}

	public String getCbdj() {
		return cbdj;
	}

	public void setCbdj(String cbdj) {
		this.cbdj = cbdj;
	}

	public String getDdsp() {
		return ddsp;
	}

	public void setDdsp(String ddsp) {
		this.ddsp = ddsp;
	}

	public String getZsms() {
		return zsms;
	}

	public void setZsms(String zsms) {
		this.zsms = zsms;
	}

	public String getXldh() {
		return xldh;
	}

	public void setXldh(String xldh) {
		this.xldh = xldh;
	}

	public String getPartdh() {
		return partdh;
	}

	public void setPartdh(String partdh) {
		this.partdh = partdh;
	}

	public String getYxls() {
		return yxls;
	}

	public void setYxls(String yxls) {
		this.yxls = yxls;
	}

	public String getPartcode() {
		return partcode;
	}

	public void setPartcode(String partcode) {
		this.partcode = partcode;
	}

	public String getCpuni() {
		return cpuni;
	}

	public void setCpuni(String cpuni) {
		this.cpuni = cpuni;
	}

	public String getPm() {
		return pm;
	}

	public void setPm(String pm) {
		this.pm = pm;
	}

	public String getGg() {
		return gg;
	}

	public void setGg(String gg) {
		this.gg = gg;
	}

	public String getYs() {
		return ys;
	}

	public void setYs(String ys) {
		this.ys = ys;
	}

	public String getCd() {
		return cd;
	}

	public void setCd(String cd) {
		this.cd = cd;
	}

	public String getTm() {
		return tm;
	}

	public void setTm(String tm) {
		this.tm = tm;
	}

	public String getDw1() {
		return dw1;
	}

	public void setDw1(String dw1) {
		this.dw1 = dw1;
	}

	public String getDw2() {
		return dw2;
	}

	public void setDw2(String dw2) {
		this.dw2 = dw2;
	}

	public double getHsgx() {
		return hsgx;
	}

	public void setHsgx(double hsgx) {
		this.hsgx = hsgx;
	}

	public double getCkjj() {
		return ckjj;
	}

	public void setCkjj(double ckjj) {
		this.ckjj = ckjj;
	}

	public int getCkjjdw() {
		return ckjjdw;
	}

	public void setCkjjdw(int ckjjdw) {
		this.ckjjdw = ckjjdw;
	}

	public String getKwbh() {
		return kwbh;
	}

	public void setKwbh(String kwbh) {
		this.kwbh = kwbh;
	}

	public double getLdj() {
		return ldj;
	}

	public void setLdj(double ldj) {
		this.ldj = ldj;
	}

	public double getNdj() {
		return ndj;
	}

	public void setNdj(double ndj) {
		this.ndj = ndj;
	}

	public String getZspvalue() {
		return zspvalue;
	}

	public void setZspvalue(String zspvalue) {
		this.zspvalue = zspvalue;
	}

	public String getDgsl() {
		return dgsl;
	}

	public void setDgsl(String dgsl) {
		this.dgsl = dgsl;
	}

	/**
	 * Leaves every field at its default, so fields are filled one by one through the setters after
	 * creation.
	 */
	public CXZSCP() {
	}
}
