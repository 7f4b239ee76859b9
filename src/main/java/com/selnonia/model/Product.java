/*
 * Holds one product record as a serializable set of mutable fields: codes and names, unit strings,
 * stock figures, many price and unit pairs, integer flags, and references to ImageCpzl, Packet,
 * XSLS and XSD objects. Every field is read and written through a plain getter and setter, and no
 * setter checks anything, so null, negative or out-of-range values are stored as given. Three
 * argument constructors each fill a different subset of fields and leave the rest at Java defaults
 * (0, 0.0, false, null). The no-arg constructor also sets ysmx, ggmx and kwbh to empty strings.
 * toString prints a fixed subset of the fields.
 */
package com.selnonia.model;

import java.io.Serializable;

/**
 * Serialization writes every non-transient field, including the ImageCpzl, Packet, XSLS and XSD
 * references, so each of those objects must itself be Serializable or null, or writeObject throws
 * NotSerializableException.
 */
public class Product implements Serializable
{
	/**
	 * Streams written under one serialVersionUID are rejected with InvalidClassException when read
	 * against a different value, so changing this breaks reading data already stored.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * No constructor assigns id, so it stays 0 until setId is called, and toString does not print
	 * it.
	 */
	private int id;
	/**
	 * pyszm, maincp and maincpms are filled only by the second constructor, whose last arguments
	 * are maincp, maincpms, pyszm and then xsd.
	 */
	private String pyszm;
	private String maincp;
	private String maincpms;
	/**
	 * dw1 is set by all three argument constructors, always just before dw2 in the argument list.
	 */
	private String dw1;
	
	/**
	 * sjkc2 is an int while sjkc is a double, and no constructor sets either, so both read as zero
	 * until their setters run.
	 */
	private int sjkc2;
	private double sjkc;
	private int status;
	/**
	 * No constructor sets image, so getImage returns null until setImage is called.
	 */
	private ImageCpzl image;
	/**
	 * A boolean defaults to false, and its getter uses the is prefix, so bean-style tools see the
	 * property as gzmkc.
	 */
	private boolean gzmkc;
	private String cusbh;	// 客户产品编号
	private int packetdw;
	private String cuspm;
	/**
	 * pack is a Packet object and is separate from the int field packet further down; setPack and
	 * setPacket change different state.
	 */
	private Packet pack;
	/**
	 * Like image, xsls is only reachable through its setter and is left out of toString.
	 */
	private XSLS xsls;	// 销售记录
	private String tc;
	// 进价信息
	private double in_bpdj;
	/**
	 * The second constructor sets in_bpdj and in_spdj but skips in_lpdj, so this field stays 0.0
	 * until setIn_lpdj is called.
	 */
	private double in_lpdj;
	private double in_spdj;
	// 出价信息
	private double out_bpdj;
	private double out_lpdj;
	private double out_spdj;
	/**
	 * qmkc and zzmkc are filled only through setters, and toString prints neither.
	 */
	private double qmkc;
	private double zzmkc;	// 总账面库存
	
	/**
	 * Set by the last parameter of the second constructor. Only the reference is stored, so
	 * changes made later to that XSD object show through getXsd.
	 */
	private XSD xsd;
	
	// 产品编号
	private String cpbh;
	// uni编码
	private String uni;
	// 条码
	private String tm;
	// 品名
	private String pm;
	// 规格
	private String gg;
	// 包装规格
	private String bzgg;
	private String ys;
	// 产地
	private String cd;
	// 换算关系
	private double hsgx;
	/**
	 * All three argument constructors take hsgx and then hsgx1 as adjacent doubles. Swapping, for
	 * example, 12.0 and 1.0 still compiles and stores them reversed. toString prints hsgx but not
	 * hsgx1.
	 */
	private double hsgx1;
	private String dw2;
	private String dw;
	/**
	 * zmkc2 and zmkc are set by the first two constructors, always in that order, and the third
	 * constructor leaves both at 0.0.
	 */
	private double zmkc2;
	private double zmkc;
	// 仓库均价
	private double ckjj;
	// 仓库均价单位
	private String ckjjdw;
	/**
	 * All three argument constructors set ndj, but only the first two set ndjdw, so an object
	 * built by the third constructor has a price with a null unit string.
	 */
	private double ndj;
	private String ndjdw;
	// 留底价
	private double ldj;
	// 成本单价
	private double cbdj;
	// 参考售价
	private double cksj;
	private String cksjdw;
	// 优惠价
	private double yhj;
	private String yhjdw;
	// 零售价
	private double lsj;
	private String lsjdw;
	// 其他价
	private double qtj1;
	/**
	 * qtj1 to qtj6 pair with qtjdw1 to qtjdw6 by number. The first two constructors take them
	 * interleaved as value then unit, so the argument after qtjdw2 is qtj3.
	 */
	private String qtjdw1;
	private double qtj2;
	private String qtjdw2;
	private double qtj3;
	private String qtjdw3;
	private double qtj4;
	private String qtjdw4;
	private double qtj5;
	private String qtjdw5;
	private double qtj6;
	private String qtjdw6;
	
	/**
	 * khmc and khbh are set only by the second constructor, where they are its first two
	 * arguments, and toString omits both.
	 */
	private String khmc;
	private String khbh;
	// 其他条码
	private String qttm;
	
	/**
	 * zzp is assigned only by the second constructor, where it sits between dw and zmkc2.
	 */
	private int zzp;
	// 拼音码
	private String pym;
	/**
	 * keyword and option have no constructor argument. toString includes option but not keyword.
	 */
	private String keyword;
	private int option;
	/**
	 * kwbh, ysmx and ggmx are empty strings only after the no-arg constructor. The first and third
	 * constructors leave them null, and the second stores whatever it is given, null included.
	 */
	private String kwbh;
	private String ysmx;
	private String ggmx;
	private String sequence;
	private String vlsize;
	/**
	 * packet and zppacket are ints set together by the second constructor, directly after vlsize.
	 */
	private int packet;
	private int zppacket; // 整盘包装
	public int getId() {
		return id;
	}
	/**
	 * Like every setter here, this stores the argument unchanged, with no range, null or duplicate
	 * check.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public String getPyszm() {
		return pyszm;
	}
	public void setPyszm(String pyszm) {
		this.pyszm = pyszm;
	}
	public String getMaincp() {
		return maincp;
	}
	public void setMaincp(String maincp) {
		this.maincp = maincp;
	}
	public String getMaincpms() {
		return maincpms;
	}
	public void setMaincpms(String maincpms) {
		this.maincpms = maincpms;
	}
	public String getDw1() {
		return dw1;
	}
	public void setDw1(String dw1) {
		this.dw1 = dw1;
	}
	public int getSjkc2() {
		return sjkc2;
	}
	public void setSjkc2(int sjkc2) {
		this.sjkc2 = sjkc2;
	}
	public double getSjkc() {
		return sjkc;
	}
	public void setSjkc(double sjkc) {
		this.sjkc = sjkc;
	}
	/**
	 * An int status defaults to 0, so an unset status cannot be told apart from one explicitly set
	 * to 0.
	 */
	public int getStatus()
	{
		return status;
	}
	public void setStatus(int status)
	{
		this.status = status;
	}
	/**
	 * Returns the stored reference, not a copy, so callers that change the ImageCpzl change what
	 * this product holds.
	 */
	public ImageCpzl getImage()
	{
		return image;
	}
	public boolean isGzmkc() {
		return gzmkc;
	}
	public void setGzmkc(boolean gzmkc) {
		this.gzmkc = gzmkc;
	}
	public void setImage(ImageCpzl image)
	{
		this.image = image;
	}
	public String getCusbh() {
		return cusbh;
	}
	public void setCusbh(String cusbh) {
		this.cusbh = cusbh;
	}
	public int getPacketdw()
	{
		return packetdw;
	}
	public void setPacketdw(int packetdw)
	{
		this.packetdw = packetdw;
	}
	public String getCuspm() {
		return cuspm;
	}
	public void setCuspm(String cuspm) {
		this.cuspm = cuspm;
	}
	/**
	 * Returns the Packet object, not the int packet returned by getPacket.
	 */
	public Packet getPack()
	{
		return pack;
	}
	public void setPack(Packet pack)
	{
		this.pack = pack;
	}
	public XSLS getXsls() {
		return xsls;
	}
	public void setXsls(XSLS xsls) {
		this.xsls = xsls;
	}
	public String getTc() {
		return tc;
	}
	public void setTc(String tc) {
		this.tc = tc;
	}
	public double getIn_bpdj() {
		return in_bpdj;
	}
	public void setIn_bpdj(double in_bpdj) {
		this.in_bpdj = in_bpdj;
	}
	public double getIn_lpdj() {
		return in_lpdj;
	}
	public void setIn_lpdj(double in_lpdj) {
		this.in_lpdj = in_lpdj;
	}
	public double getIn_spdj() {
		return in_spdj;
	}
	public void setIn_spdj(double in_spdj) {
		this.in_spdj = in_spdj;
	}
	public double getOut_bpdj() {
		return out_bpdj;
	}
	public void setOut_bpdj(double out_bpdj) {
		this.out_bpdj = out_bpdj;
	}
	public double getOut_lpdj() {
		return out_lpdj;
	}
	public void setOut_lpdj(double out_lpdj) {
		this.out_lpdj = out_lpdj;
	}
	public double getOut_spdj() {
		return out_spdj;
	}
	public void setOut_spdj(double out_spdj) {
		this.out_spdj = out_spdj;
	}
	public double getQmkc()
	{
		return qmkc;
	}
	public void setQmkc(double qmkc)
	{
		this.qmkc = qmkc;
	}
	public double getZzmkc() {
		return zzmkc;
	}
	public void setZzmkc(double zzmkc) {
		this.zzmkc = zzmkc;
	}
	public XSD getXsd() {
		return xsd;
	}
	public void setXsd(XSD xsd) {
		this.xsd = xsd;
	}
	public String getCpbh()
	{
		return cpbh;
	}
	public void setCpbh(String cpbh)
	{
		this.cpbh = cpbh;
	}
	public String getUni() {
		return uni;
	}
	public void setUni(String uni) {
		this.uni = uni;
	}
	public String getTm()
	{
		return tm;
	}
	public void setTm(String tm)
	{
		this.tm = tm;
	}
	public String getPm()
	{
		return pm;
	}
	public void setPm(String pm)
	{
		this.pm = pm;
	}
	public String getGg() {
		return gg;
	}
	public void setGg(String gg) {
		this.gg = gg;
	}
	public String getBzgg() {
		return bzgg;
	}
	public void setBzgg(String bzgg) {
		this.bzgg = bzgg;
	}
	public String getYs() {
		return ys;
	}
	public void setYs(String ys) {
		this.ys = ys;
	}
	public String getCd()
	{
		return cd;
	}
	public void setCd(String cd)
	{
		this.cd = cd;
	}
	/**
	 * Printed by toString, unlike its companion hsgx1.
	 */
	public double getHsgx()
	{
		return hsgx;
	}
	public void setHsgx(double hsgx)
	{
		this.hsgx = hsgx;
	}
	public String getDw2() {
		return dw2;
	}
	public void setDw2(String dw2) {
		this.dw2 = dw2;
	}
	public String getDw() {
		return dw;
	}
	public void setDw(String dw) {
		this.dw = dw;
	}
	public double getZmkc2() {
		return zmkc2;
	}
	public void setZmkc2(double zmkc2) {
		this.zmkc2 = zmkc2;
	}
	public double getZmkc() {
		return zmkc;
	}
	public void setZmkc(double zmkc) {
		this.zmkc = zmkc;
	}
	public double getCkjj() {
		return ckjj;
	}
	public void setCkjj(double ckjj) {
		this.ckjj = ckjj;
	}
	public String getCkjjdw() {
		return ckjjdw;
	}
	public void setCkjjdw(String ckjjdw) {
		this.ckjjdw = ckjjdw;
	}
	public double getNdj() {
		return ndj;
	}
	public void setNdj(double ndj) {
		this.ndj = ndj;
	}
	public String getNdjdw() {
		return ndjdw;
	}
	public void setNdjdw(String ndjdw) {
		this.ndjdw = ndjdw;
	}
	public double getLdj() {
		return ldj;
	}
	public void setLdj(double ldj) {
		this.ldj = ldj;
	}
	public double getCbdj()
	{
		return cbdj;
	}
	public void setCbdj(double cbdj)
	{
		this.cbdj = cbdj;
	}
	public double getCksj()
	{
		return cksj;
	}
	public void setCksj(double cksj)
	{
		this.cksj = cksj;
	}
	public String getCksjdw() {
		return cksjdw;
	}
	public void setCksjdw(String cksjdw) {
		this.cksjdw = cksjdw;
	}
	public double getYhj() {
		return yhj;
	}
	public void setYhj(double yhj) {
		this.yhj = yhj;
	}
	public String getYhjdw() {
		return yhjdw;
	}
	public void setYhjdw(String yhjdw) {
		this.yhjdw = yhjdw;
	}
	public double getLsj() {
		return lsj;
	}
	public void setLsj(double lsj) {
		this.lsj = lsj;
	}
	public String getLsjdw() {
		return lsjdw;
	}
	public void setLsjdw(String lsjdw) {
		this.lsjdw = lsjdw;
	}
	public double getQtj1() {
		return qtj1;
	}
	public void setQtj1(double qtj1) {
		this.qtj1 = qtj1;
	}
	public String getQtjdw1() {
		return qtjdw1;
	}
	public void setQtjdw1(String qtjdw1) {
		this.qtjdw1 = qtjdw1;
	}
	public double getQtj2() {
		return qtj2;
	}
	public void setQtj2(double qtj2) {
		this.qtj2 = qtj2;
	}
	public String getQtjdw2() {
		return qtjdw2;
	}
	public void setQtjdw2(String qtjdw2) {
		this.qtjdw2 = qtjdw2;
	}
	public double getQtj3() {
		return qtj3;
	}
	public void setQtj3(double qtj3) {
		this.qtj3 = qtj3;
	}
	public String getQtjdw3() {
		return qtjdw3;
	}
	public void setQtjdw3(String qtjdw3) {
		this.qtjdw3 = qtjdw3;
	}
	public double getQtj4() {
		return qtj4;
	}
	public void setQtj4(double qtj4) {
		this.qtj4 = qtj4;
	}
	public String getQtjdw4() {
		return qtjdw4;
	}
	public void setQtjdw4(String qtjdw4) {
		this.qtjdw4 = qtjdw4;
	}
	public double getQtj5() {
		return qtj5;
	}
	public void setQtj5(double qtj5) {
		this.qtj5 = qtj5;
	}
	public String getQtjdw5() {
		return qtjdw5;
	}
	public void setQtjdw5(String qtjdw5) {
		this.qtjdw5 = qtjdw5;
	}
	public double getQtj6() {
		return qtj6;
	}
	public void setQtj6(double qtj6) {
		this.qtj6 = qtj6;
	}
	public String getQtjdw6() {
		return qtjdw6;
	}
	public void setQtjdw6(String qtjdw6) {
		this.qtjdw6 = qtjdw6;
	}
	public String getPym()
	{
		return pym;
	}
	public void setPym(String pym)
	{
		this.pym = pym;
	}
	public String getKwbh()
	{
		return kwbh;
	}
	public void setKwbh(String kwbh)
	{
		this.kwbh = kwbh;
	}
	
	
	/**
	 * Non-null only if the no-arg constructor was used or a non-null value was set later, so
	 * callers on other paths should check for null.
	 */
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
	
	public String getSequence() {
		return sequence;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	
	
	/**
	 * Fields declared below the accessors behave like those above. Java gives them default values
	 * before any constructor body runs, and in this group only fzdw, lowdj and lowdjdw are set by
	 * any constructor.
	 */
	private String jssj;
	private String jgfsxs;
	private String dt;
	private int xd;
	private int rep;
	private String lbcode;
	private String lbname;
	private String dtm;
	private String pp;
	private int zdkc;
	private int zgkc;
	private int kcdw;
	private int bzq;
	private int thday;
	private double thl;
	private String zllx;
	
	private String bznr;
	private String kwmx;
	private int qyph;
	private int nosale;
	private int tjsp;
	private int hide;
	private int season;
	private String sm;
	private int zsp;
	private double cxj;
	private int cxjdw;
	/**
	 * lowdj is set by the second constructor together with its int unit lowdjdw, whereas the main
	 * prices pair with String units such as ckjjdw.
	 */
	private double lowdj;
	private int djdw;
	private String wbm;
	private String wbh;
	private int setndj;
	private String hidedt;
	private double cl;
	private String ldt;
	private String csjhrq;
	private String cxdh;	// 促销单号
	private String jhrq;	// 进货日期
	private String hidedate;
	
	/**
	 * cpsm1, cpsm2 and cpsm3 are independent String slots that only their setters fill, and
	 * toString prints none of them.
	 */
	private String cpsm1;
	private String cpsm2;
	private String cpsm3;
	private int lowdjdw;	// 底价单位
	
	private String zldt;
	private String gysdh; // 供应商单号
	private String fzdw;
	private int sxj;
	private int ggjl;
	private String djsm;
	private int bdtm;
	// 积分比例
	private String jfbl;
	// 不折扣
	private int nozk;
	public String getJssj() {
		return jssj;
	}
	public void setJssj(String jssj) {
		this.jssj = jssj;
	}
	public String getJgfsxs() {
		return jgfsxs;
	}
	public void setJgfsxs(String jgfsxs) {
		this.jgfsxs = jgfsxs;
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
	public int getRep() {
		return rep;
	}
	public void setRep(int rep) {
		this.rep = rep;
	}
	public String getLbcode() {
		return lbcode;
	}
	public void setLbcode(String lbcode) {
		this.lbcode = lbcode;
	}
	public String getLbname() {
		return lbname;
	}
	public void setLbname(String lbname) {
		this.lbname = lbname;
	}
	public String getDtm() {
		return dtm;
	}
	public void setDtm(String dtm) {
		this.dtm = dtm;
	}
	public String getPp() {
		return pp;
	}
	public void setPp(String pp) {
		this.pp = pp;
	}
	public double getHsgx1() {
		return hsgx1;
	}
	public void setHsgx1(double hsgx1) {
		this.hsgx1 = hsgx1;
	}
	public int getZdkc() {
		return zdkc;
	}
	public void setZdkc(int zdkc) {
		this.zdkc = zdkc;
	}
	public int getZgkc() {
		return zgkc;
	}
	public void setZgkc(int zgkc) {
		this.zgkc = zgkc;
	}
	public int getKcdw() {
		return kcdw;
	}
	public void setKcdw(int kcdw) {
		this.kcdw = kcdw;
	}
	public int getBzq() {
		return bzq;
	}
	public void setBzq(int bzq) {
		this.bzq = bzq;
	}
	public int getThday() {
		return thday;
	}
	public void setThday(int thday) {
		this.thday = thday;
	}
	public double getThl() {
		return thl;
	}
	public void setThl(double thl) {
		this.thl = thl;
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
	public String getKhmc() {
		return khmc;
	}
	public void setKhmc(String khmc) {
		this.khmc = khmc;
	}
	public String getBznr() {
		return bznr;
	}
	public void setBznr(String bznr) {
		this.bznr = bznr;
	}
	public String getKwmx() {
		return kwmx;
	}
	public void setKwmx(String kwmx) {
		this.kwmx = kwmx;
	}
	public int getQyph() {
		return qyph;
	}
	public void setQyph(int qyph) {
		this.qyph = qyph;
	}
	public int getNosale() {
		return nosale;
	}
	public void setNosale(int nosale) {
		this.nosale = nosale;
	}
	public int getTjsp() {
		return tjsp;
	}
	public void setTjsp(int tjsp) {
		this.tjsp = tjsp;
	}
	/**
	 * Returns the int packet that the second constructor sets, not the Packet object held in pack.
	 */
	public int getPacket() {
		return packet;
	}
	public void setPacket(int packet) {
		this.packet = packet;
	}
	public int getHide() {
		return hide;
	}
	public void setHide(int hide) {
		this.hide = hide;
	}
	public int getSeason() {
		return season;
	}
	public void setSeason(int season) {
		this.season = season;
	}
	public String getSm() {
		return sm;
	}
	public void setSm(String sm) {
		this.sm = sm;
	}
	public int getZzp() {
		return zzp;
	}
	public void setZzp(int zzp) {
		this.zzp = zzp;
	}
	public int getZsp() {
		return zsp;
	}
	public void setZsp(int zsp) {
		this.zsp = zsp;
	}
	public double getCxj() {
		return cxj;
	}
	public void setCxj(double cxj) {
		this.cxj = cxj;
	}
	public int getCxjdw() {
		return cxjdw;
	}
	public void setCxjdw(int cxjdw) {
		this.cxjdw = cxjdw;
	}
	public double getLowdj() {
		return lowdj;
	}
	public void setLowdj(double lowdj) {
		this.lowdj = lowdj;
	}
	public int getDjdw() {
		return djdw;
	}
	public void setDjdw(int djdw) {
		this.djdw = djdw;
	}
	public String getWbm() {
		return wbm;
	}
	public void setWbm(String wbm) {
		this.wbm = wbm;
	}
	public String getWbh() {
		return wbh;
	}
	public void setWbh(String wbh) {
		this.wbh = wbh;
	}
	public int getSetndj() {
		return setndj;
	}
	public void setSetndj(int setndj) {
		this.setndj = setndj;
	}
	public String getHidedt() {
		return hidedt;
	}
	public void setHidedt(String hidedt) {
		this.hidedt = hidedt;
	}
	public String getVlsize() {
		return vlsize;
	}
	public void setVlsize(String vlsize) {
		this.vlsize = vlsize;
	}
	public double getCl() {
		return cl;
	}
	public void setCl(double cl) {
		this.cl = cl;
	}
	public String getLdt() {
		return ldt;
	}
	public void setLdt(String ldt) {
		this.ldt = ldt;
	}
	public String getCsjhrq() {
		return csjhrq;
	}
	public void setCsjhrq(String csjhrq) {
		this.csjhrq = csjhrq;
	}
	public String getCxdh() {
		return cxdh;
	}
	public void setCxdh(String cxdh) {
		this.cxdh = cxdh;
	}
	
	public String getJhrq() {
		return jhrq;
	}
	public void setJhrq(String jhrq) {
		this.jhrq = jhrq;
	}
	public String getHidedate() {
		return hidedate;
	}
	public void setHidedate(String hidedate) {
		this.hidedate = hidedate;
	}
	public String getCpsm1()
	{
		return cpsm1;
	}
	public void setCpsm1(String cpsm1)
	{
		this.cpsm1 = cpsm1;
	}
	public String getCpsm2()
	{
		return cpsm2;
	}
	public void setCpsm2(String cpsm2)
	{
		this.cpsm2 = cpsm2;
	}
	public String getCpsm3()
	{
		return cpsm3;
	}
	public void setCpsm3(String cpsm3)
	{
		this.cpsm3 = cpsm3;
	}
	/**
	 * lowdjdw is an int, unlike the String unit fields of the main prices, so it cannot share code
	 * that reads ckjjdw or lsjdw.
	 */
	public int getLowdjdw()
	{
		return lowdjdw;
	}
	public void setLowdjdw(int lowdjdw)
	{
		this.lowdjdw = lowdjdw;
	}
	
	/**
	 * Only the second constructor assigns zppacket, and a zero result also covers objects built
	 * any other way.
	 */
	public int getZppacket()
	{
		return zppacket;
	}
	public void setZppacket(int zppacket)
	{
		this.zppacket = zppacket;
	}
	
	public String getZldt() {
		return zldt;
	}
	public void setZldt(String zldt) {
		this.zldt = zldt;
	}
	public String getGysdh() {
		return gysdh;
	}
	public void setGysdh(String gysdh) {
		this.gysdh = gysdh;
	}
	public String getQttm() {
		return qttm;
	}
	public void setQttm(String qttm) {
		this.qttm = qttm;
	}
	public String getFzdw() {
		return fzdw;
	}
	public void setFzdw(String fzdw) {
		this.fzdw = fzdw;
	}
	
	
	public int getSxj() {
		return sxj;
	}
	public void setSxj(int sxj) {
		this.sxj = sxj;
	}
	public int getGgjl() {
		return ggjl;
	}
	public void setGgjl(int ggjl) {
		this.ggjl = ggjl;
	}
	public String getDjsm() {
		return djsm;
	}
	public void setDjsm(String djsm) {
		this.djsm = djsm;
	}
	public int getBdtm() {
		return bdtm;
	}
	public void setBdtm(int bdtm) {
		this.bdtm = bdtm;
	}
	public String getJfbl() {
		return jfbl;
	}
	/**
	 * jfbl is kept as a String, so any numeric use has to parse it, and this setter accepts any
	 * text unchanged.
	 */
	public void setJfbl(String jfbl) {
		this.jfbl = jfbl;
	}

	public int getNozk() {
		return nozk;
	}
	public void setNozk(int nozk) {
		this.nozk = nozk;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * option is included in toString, so it shows up in log output even though no constructor sets
	 * it.
	 */
	public int getOption() {
		return option;
	}
	public void setOption(int option) {
		this.option = option;
	}
	// 产品信息
	public Product(String cpbh, String uni, String tm, String pm,
			String gg, String bzgg, String ys, String cd, double hsgx, double hsgx1, String dw1,
			String dw2, String dw, double zmkc2, double zmkc, double ckjj,
			String ckjjdw, double ndj, String ndjdw, double ldj, double cbdj,
			double cksj, String cksjdw, double yhj, String yhjdw, double lsj,
			String lsjdw, double qtj1, String qtjdw1, double qtj2,
			String qtjdw2, double qtj3, String qtjdw3, double qtj4,
			String qtjdw4, double qtj5, String qtjdw5, double qtj6,
			String qtjdw6)
	{
		// Fills 39 fields strictly by position. Many neighbouring parameters share a type, such as
		// hsgx and hsgx1 or zmkc2 and zmkc, so a swapped argument compiles without warning. Every
		// field this constructor does not set, including id, kwbh and all purchase and out_
		// prices, keeps its default.
		super();
		this.cpbh = cpbh;
		this.uni = uni;
		this.tm = tm;
		this.pm = pm;
		this.gg = gg;
		this.bzgg = bzgg;
		this.ys = ys;
		this.cd = cd;
		this.hsgx = hsgx;
		this.hsgx1 = hsgx1;
		this.dw1 = dw1;
		this.dw2 = dw2;
		this.dw = dw;
		this.zmkc2 = zmkc2;
		this.zmkc = zmkc;
		this.ckjj = ckjj;
		this.ckjjdw = ckjjdw;
		this.ndj = ndj;
		this.ndjdw = ndjdw;
		this.ldj = ldj;
		this.cbdj = cbdj;
		this.cksj = cksj;
		this.cksjdw = cksjdw;
		this.yhj = yhj;
		this.yhjdw = yhjdw;
		this.lsj = lsj;
		this.lsjdw = lsjdw;
		this.qtj1 = qtj1;
		this.qtjdw1 = qtjdw1;
		this.qtj2 = qtj2;
		this.qtjdw2 = qtjdw2;
		this.qtj3 = qtj3;
		this.qtjdw3 = qtjdw3;
		this.qtj4 = qtj4;
		this.qtjdw4 = qtjdw4;
		this.qtj5 = qtj5;
		this.qtjdw5 = qtjdw5;
		this.qtj6 = qtj6;
		this.qtjdw6 = qtjdw6;
	}
	public Product(String khmc, String khbh, String cpbh, String uni, String tm,
			String qttm, String pm, String gg, String bzgg, String ys,
			String cd, double hsgx, double hsgx1, String dw1, String dw2,String dw, int zzp,
			double zmkc2, double zmkc, double ckjj, String ckjjdw, double ndj,
			String ndjdw, double ldj, double cbdj, double cksj, String cksjdw,
			double yhj, String yhjdw, double lsj, String lsjdw, double qtj1,
			String qtjdw1, double qtj2, String qtjdw2, double qtj3,
			String qtjdw3, double qtj4, String qtjdw4, double qtj5,
			String qtjdw5, double qtj6, String qtjdw6, String pym, String kwbh, 
			String ysmx, String ggmx, String sequence,String vlsize,
			int packet,int zppacket,double lowdj,int lowdjdw,String fzdw,
			// 价格
			double in_bpdj, double in_spdj,
			// 主产品及其规格描述
			String maincp, String maincpms, String pyszm, XSD xsd) {
		// Fills the widest set of fields: khmc and khbh first, then the same fields as the first
		// constructor with qttm, zzp and pym through sequence added, then the packaging ints,
		// lowdj and lowdjdw, fzdw, two purchase prices, the main-product strings and xsd. in_lpdj
		// and every out_ price remain 0.0.
		super();
		this.khmc = khmc;
		this.khbh = khbh;
		this.cpbh = cpbh;
		this.uni = uni;
		this.tm = tm;
		this.qttm = qttm;
		this.pm = pm;
		this.gg = gg;
		this.bzgg = bzgg;
		this.ys = ys;
		this.cd = cd;
		this.hsgx = hsgx;
		this.hsgx1 = hsgx1;
		this.dw1 = dw1;
		this.dw2 = dw2;
		this.dw = dw;
		this.zzp = zzp;
		this.zmkc2 = zmkc2;
		this.zmkc = zmkc;
		this.ckjj = ckjj;
		this.ckjjdw = ckjjdw;
		this.ndj = ndj;
		this.ndjdw = ndjdw;
		this.ldj = ldj;
		this.cbdj = cbdj;
		this.cksj = cksj;
		this.cksjdw = cksjdw;
		this.yhj = yhj;
		this.yhjdw = yhjdw;
		this.lsj = lsj;
		this.lsjdw = lsjdw;
		this.qtj1 = qtj1;
		this.qtjdw1 = qtjdw1;
		this.qtj2 = qtj2;
		this.qtjdw2 = qtjdw2;
		this.qtj3 = qtj3;
		this.qtjdw3 = qtjdw3;
		this.qtj4 = qtj4;
		this.qtjdw4 = qtjdw4;
		this.qtj5 = qtj5;
		this.qtjdw5 = qtjdw5;
		this.qtj6 = qtj6;
		this.qtjdw6 = qtjdw6;
		this.pym = pym;
		this.kwbh = kwbh;
		this.ysmx = ysmx;
		this.ggmx = ggmx;
		this.sequence = sequence;
		this.vlsize = vlsize;
		this.packet = packet;
		this.zppacket = zppacket;
		this.lowdj = lowdj;
		this.lowdjdw = lowdjdw;
		this.fzdw = fzdw;
		this.in_bpdj = in_bpdj;
		this.in_spdj = in_spdj;
		this.maincp = maincp;
		this.maincpms = maincpms;
		this.pyszm = pyszm;
		this.xsd = xsd;
	}
	public Product(String cpbh, String uni, String tm, String pm,
			String fzdw, double hsgx, double hsgx1, String dw1, String dw2,
			String dw, double ckjj, double ndj, double ldj,
			double cbdj) {
		// Sets only cpbh, uni, tm, pm, fzdw, the two hsgx values, the three unit strings dw1, dw2
		// and dw, and the prices ckjj, ndj, ldj and cbdj. Unit strings such as ckjjdw stay null
		// and stock fields stay 0.0, so code reading them on such an object gets defaults, not
		// data.
		super();
		this.cpbh = cpbh;
		this.uni = uni;
		this.tm = tm;
		this.pm = pm;
		this.fzdw = fzdw;
		this.hsgx = hsgx;
		this.hsgx1 = hsgx1;
		this.dw1 = dw1;
		this.dw2 = dw2;
		this.dw = dw;
		this.ckjj = ckjj;
		this.ndj = ndj;
		this.ldj = ldj;
		this.cbdj = cbdj;
	}
	/**
	 * Prints a fixed subset of fields. id, khmc, khbh, hsgx1, dw1, the object references and every
	 * field declared from jssj onward are left out, while option is included. String concatenation
	 * turns null into the text null, so an object from the third constructor prints gg=null and
	 * zmkc=0.0.
	 */
	@Override
	public String toString() {
		return "Product [cpbh=" + cpbh + ", uni=" + uni + ", tm=" + tm
				+ ", pm=" + pm + ", gg=" + gg + ", bzgg=" + bzgg + ", ys=" + ys
				+ ", cd=" + cd + ", hsgx=" + hsgx + ", dw2=" + dw2 + ", dw="
				+ dw + ", zmkc2=" + zmkc2 + ", zmkc=" + zmkc + ", ckjj="
				+ ckjj + ", ckjjdw=" + ckjjdw + ", ndj=" + ndj + ", ndjdw="
				+ ndjdw + ", ldj=" + ldj + ", cbdj=" + cbdj + ", cksj=" + cksj
				+ ", cksjdw=" + cksjdw + ", yhj=" + yhj + ", yhjdw=" + yhjdw
				+ ", lsj=" + lsj + ", lsjdw=" + lsjdw + ", qtj1=" + qtj1
				+ ", qtjdw1=" + qtjdw1 + ", qtj2=" + qtj2 + ", qtjdw2="
				+ qtjdw2 + ", qtj3=" + qtj3 + ", qtjdw3=" + qtjdw3 + ", qtj4="
				+ qtj4 + ", qtjdw4=" + qtjdw4 + ", qtj5=" + qtj5 + ", qtjdw5="
				+ qtjdw5 + ", qtj6=" + qtj6 + ", qtjdw6=" + qtjdw6 + ", pym="
				+ pym + ", kwbh=" + kwbh + ", ysmx=" + ysmx + ", ggmx=" + ggmx 
				+ ", option=" + option  + "]";
	}
	public Product() {
		super();
		// These three start as empty strings, not null, so callers can compare or append them
		// without a null check when the object comes from this constructor. Every other field
		// keeps its default.
		this.ysmx = "";
		this.ggmx = "";
		this.kwbh = "";
	}
	
}
