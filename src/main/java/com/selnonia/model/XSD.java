/*
 * XSD holds one row of a document as a large set of flat fields plus linked Part, Product and
 * Price objects, and works out money and quantity figures from them. A row is filled either by one
 * of six constructors or through the setters, and only the no-argument constructor creates the
 * Price and Product objects that the calculations read. jsMoney and getZR combine the row's sl2,
 * sl and thsl with the price id and price from prices and the conversion factor from product.
 * getJJ divides dj by that same factor. getZSL works only on its arguments, and findUpdj compares
 * two values held by product.
 */
package com.selnonia.model;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.utils.DoubleORString;
import com.bravedex.Operation;

import java.io.Serializable;

/**
 * The class is Serializable with a fixed serialVersionUID, so any Jgfsxh, ZZMB, Price, Part or
 * Product it holds must itself be Serializable for Java serialization of a row to succeed.
 */
public class XSD implements Serializable,ContenItems {
	private static final long serialVersionUID = 1L;
	/**
	 * jgfs and zzmb are assigned only through their setters, since none of the six constructors
	 * sets them, so every new row starts with both null.
	 */
	private Jgfsxh jgfs;
	private ZZMB zzmb;
	public double getSl1() {
		return sl1;
	}

	public void setSl1(double sl1) {
		this.sl1 = sl1;
	}

	public String getCuspm() {
		return cuspm;
	}

	public String getSj() {
		return sj;
	}

	public void setSj(String sj) {
		this.sj = sj;
	}

	public String getByr() {
		return byr;
	}

	public void setByr(String byr) {
		this.byr = byr;
	}

	public void setCuspm(String cuspm) {
		this.cuspm = cuspm;
	}

	public String getCusbh() {
		return cusbh;
	}

	public void setCusbh(String cusbh) {
		this.cusbh = cusbh;
	}

	public Jgfsxh getJgfs() {
		return jgfs;
	}

	public void setJgfs(Jgfsxh jgfs) {
		this.jgfs = jgfs;
	}

	public ZZMB getZzmb() {
		return zzmb;
	}

	public void setZzmb(ZZMB zzmb) {
		this.zzmb = zzmb;
	}

	public Price getPrices() {
		return prices;
	}

	public void setPrices(Price prices) {
		this.prices = prices;
	}

	public Price getBzsjprices() {
		return bzsjprices;
	}

	public void setBzsjprices(Price bzsjprices) {
		this.bzsjprices = bzsjprices;
	}

	public double getPsl() {
		return psl;
	}

	public void setPsl(double psl) {
		this.psl = psl;
	}
	public Product getProduct() {
		return product;
	}


	public void setProduct(Product product) {
		this.product = product;
	}


	public String getPcdh() {
		return pcdh;
	}


	public void setPcdh(String pcdh) {
		this.pcdh = pcdh;
	}


	public int getPcwg() {
		return pcwg;
	}


	public void setPcwg(int pcwg) {
		this.pcwg = pcwg;
	}


	public String getQttm() {
		return qttm;
	}


	public void setQttm(String qttm) {
		this.qttm = qttm;
	}


	public String getZh() {
		return zh;
	}

	public void setZh(String zh) {
		this.zh = zh;
	}


	public String getDdbh() {
		return ddbh;
	}


	public void setDdbh(String ddbh) {
		this.ddbh = ddbh;
	}


	public String getHth() {
		return hth;
	}


	public void setHth(String hth) {
		this.hth = hth;
	}


	public String getZllx() {
		return zllx;
	}


	public void setZllx(String zllx) {
		this.zllx = zllx;
	}


	public double getWgsl() {
		return wgsl;
	}


	public void setWgsl(double wgsl) {
		this.wgsl = wgsl;
	}


	public double getThsl() {
		return thsl;
	}


	public void setThsl(double thsl) {
		this.thsl = thsl;
	}


	public double getCxsl() {
		return cxsl;
	}


	public void setCxsl(double cxsl) {
		this.cxsl = cxsl;
	}


	public double getHl() {
		return hl;
	}


	public void setHl(double hl) {
		this.hl = hl;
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


	public String getJhrq() {
		return jhrq;
	}


	public void setJhrq(String jhrq) {
		this.jhrq = jhrq;
	}


	public String getShrq() {
		return shrq;
	}


	public void setShrq(String shrq) {
		this.shrq = shrq;
	}


	public int getPagnum() {
		return pagnum;
	}


	public void setPagnum(int pagnum) {
		this.pagnum = pagnum;
	}


	public String getHsr() {
		return hsr;
	}


	public void setHsr(String hsr) {
		this.hsr = hsr;
	}


	public int getWgbz() {
		return wgbz;
	}


	public void setWgbz(int wgbz) {
		this.wgbz = wgbz;
	}


	public int getJhbz() {
		return jhbz;
	}


	public void setJhbz(int jhbz) {
		this.jhbz = jhbz;
	}


	public double getSgdj() {
		return sgdj;
	}


	public void setSgdj(double sgdj) {
		this.sgdj = sgdj;
	}


	public String getFdkl() {
		return fdkl;
	}


	public void setFdkl(String fdkl) {
		this.fdkl = fdkl;
	}


	public String getPartdh() {
		return partdh;
	}


	public void setPartdh(String partdh) {
		this.partdh = partdh;
	}


	public double getBssl() {
		return bssl;
	}


	public void setBssl(double bssl) {
		this.bssl = bssl;
	}


	public int getNozk() {
		return nozk;
	}


	public void setNozk(int nozk) {
		this.nozk = nozk;
	}


	public double getBszr() {
		return bszr;
	}


	public void setBszr(double bszr) {
		this.bszr = bszr;
	}


	public String getKhdh() {
		return khdh;
	}


	public void setKhdh(String khdh) {
		this.khdh = khdh;
	}


	public int getFromtype() {
		return fromtype;
	}


	public void setFromtype(int fromtype) {
		this.fromtype = fromtype;
	}


	public int getVth() {
		return vth;
	}


	public void setVth(int vth) {
		this.vth = vth;
	}


	public String getCusmc() {
		return cusmc;
	}


	public void setCusmc(String cusmc) {
		this.cusmc = cusmc;
	}


	public double getDdsl() {
		return ddsl;
	}


	public void setDdsl(double ddsl) {
		this.ddsl = ddsl;
	}


	public int getAllowqyph() {
		return allowqyph;
	}


	public void setAllowqyph(int allowqyph) {
		this.allowqyph = allowqyph;
	}


	public double getFzdj() {
		return fzdj;
	}


	public void setFzdj(double fzdj) {
		this.fzdj = fzdj;
	}


	public double getFzje() {
		return fzje;
	}


	public void setFzje(double fzje) {
		this.fzje = fzje;
	}


	public double getCzje() {
		return czje;
	}


	public void setCzje(double czje) {
		this.czje = czje;
	}


	public String getDdrq() {
		return ddrq;
	}


	public void setDdrq(String ddrq) {
		this.ddrq = ddrq;
	}


	public double getSjthsl() {
		return sjthsl;
	}


	public void setSjthsl(double sjthsl) {
		this.sjthsl = sjthsl;
	}


	public String getFph() {
		return fph;
	}


	public void setFph(String fph) {
		this.fph = fph;
	}


	public String getFprq() {
		return fprq;
	}


	public void setFprq(String fprq) {
		this.fprq = fprq;
	}


	public String getYjdh() {
		return yjdh;
	}


	public void setYjdh(String yjdh) {
		this.yjdh = yjdh;
	}


	public int getBcdd() {
		return bcdd;
	}


	public void setBcdd(int bcdd) {
		this.bcdd = bcdd;
	}


	public String getLsrq() {
		return lsrq;
	}


	public void setLsrq(String lsrq) {
		this.lsrq = lsrq;
	}



	public double getOldbigsl() {
		return oldbigsl;
	}


	public void setOldbigsl(double oldbigsl) {
		this.oldbigsl = oldbigsl;
	}


	public double getOldsmallsl() {
		return oldsmallsl;
	}


	public void setOldsmallsl(double oldsmallsl) {
		this.oldsmallsl = oldsmallsl;
	}


	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Double getZje() {
		return zje;
	}

	public void setZje(Double zje) {
		this.zje = zje;
	}

	public String getZsl1() {
		return zsl1;
	}

	public void setZsl1(String zsl1) {
		this.zsl1 = zsl1;
	}

	public String getZsl2() {
		return zsl2;
	}

	public void setZsl2(String zsl2) {
		this.zsl2 = zsl2;
	}

	public String getKhmc() {
		return khmc;
	}

	public void setKhmc(String khmc) {
		this.khmc = khmc;
	}

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public int getHh() {
		return hh;
	}

	public void setHh(int hh) {
		this.hh = hh;
	}

	public String getDh() {
		return dh;
	}

	public void setDh(String dh) {
		this.dh = dh;
	}

	public String getRq() {
		return rq;
	}

	public void setRq(String rq) {
		this.rq = rq;
	}

	public String getKhbh() {
		return khbh;
	}

	public void setKhbh(String khbh) {
		this.khbh = khbh;
	}

	public Part getKwbh() {
		return kwbh;
	}

	public void setKwbh(Part kwbh) {
		this.kwbh = kwbh;
	}

	public String getKwmx() {
		return kwmx;
	}

	public void setKwmx(String kwmx) {
		this.kwmx = kwmx;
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

	public double getZsl() {
		return zsl;
	}

	public void setZsl(double zsl) {
		this.zsl = zsl;
	}

	public double getLj() {
		return lj;
	}

	public void setLj(double lj) {
		this.lj = lj;
	}

	public double getDj() {
		return dj;
	}

	public void setDj(double dj) {
		this.dj = dj;
	}

	public double getBzsj() {
		return bzsj;
	}

	public void setBzsj(double bzsj) {
		this.bzsj = bzsj;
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

	public double getKl() {
		return kl;
	}

	public void setKl(double kl) {
		this.kl = kl;
	}

	public String getBb() {
		return bb;
	}

	public void setBb(String bb) {
		this.bb = bb;
	}

	public String getShuil() {
		return shuil;
	}

	public void setShuil(String shuil) {
		this.shuil = shuil;
	}

	public String getPh() {
		return ph;
	}

	public void setPh(String ph) {
		this.ph = ph;
	}

	public double getCbdj() {
		return cbdj;
	}

	public void setCbdj(double cbdj) {
		this.cbdj = cbdj;
	}

	public double getJsdj() {
		return jsdj;
	}

	public void setJsdj(double jsdj) {
		this.jsdj = jsdj;
	}

	public double getZrje() {
		return zrje;
	}

	public void setZrje(double zrje) {
		this.zrje = zrje;
	}

	public String getZdr() {
		return zdr;
	}

	public void setZdr(String zdr) {
		this.zdr = zdr;
	}

	public int getCx() {
		return cx;
	}

	public void setCx(int cx) {
		this.cx = cx;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public int getQyph() {
		return qyph;
	}

	public void setQyph(int qyph) {
		this.qyph = qyph;
	}

	public String getJgfsxh() {
		return jgfsxh;
	}

	public void setJgfsxh(String jgfsxh) {
		this.jgfsxh = jgfsxh;
	}

	public String getDjbz() {
		return djbz;
	}

	public void setDjbz(String djbz) {
		this.djbz = djbz;
	}

	public String getCxdh() {
		return cxdh;
	}

	public void setCxdh(String cxdh) {
		this.cxdh = cxdh;
	}

	public String getXzhl() {
		return xzhl;
	}

	public void setXzhl(String xzhl) {
		this.xzhl = xzhl;
	}

	public String getUpdj() {
		return updj;
	}

	public void setUpdj(String updj) {
		this.updj = updj;
	}

	public int getZsp() {
		return zsp;
	}

	public void setZsp(int zsp) {
		this.zsp = zsp;
	}

	public double getCkjj() {
		return ckjj;
	}

	public void setCkjj(double ckjj) {
		this.ckjj = ckjj;
	}

	public double getNdj() {
		return ndj;
	}

	public void setNdj(double ndj) {
		this.ndj = ndj;
	}

	public String getPartcode() {
		return partcode;
	}

	public void setPartcode(String partcode) {
		this.partcode = partcode;
	}

	public String getThyy() {
		return thyy;
	}

	public void setThyy(String thyy) {
		this.thyy = thyy;
	}

	public String getPhmx() {
		return phmx;
	}

	public void setPhmx(String phmx) {
		this.phmx = phmx;
	}

	public String getJdr() {
		return jdr;
	}

	public void setJdr(String jdr) {
		this.jdr = jdr;
	}

	public int getPacket() {
		return packet;
	}

	public void setPacket(int packet) {
		this.packet = packet;
	}

	public String getPje() {
		return pje;
	}

	public void setPje(String pje) {
		this.pje = pje;
	}

	public String getBoxid() {
		return boxid;
	}

	public void setBoxid(String boxid) {
		this.boxid = boxid;
	}

	public int getPhh() {
		return phh;
	}

	public void setPhh(int phh) {
		this.phh = phh;
	}

	public int getNotzx() {
		return notzx;
	}

	public void setNotzx(int notzx) {
		this.notzx = notzx;
	}

	public int getTjp() {
		return tjp;
	}

	public void setTjp(int tjp) {
		this.tjp = tjp;
	}

	public int getZzp() {
		return zzp;
	}

	public void setZzp(int zzp) {
		this.zzp = zzp;
	}

	public String getZzdh() {
		return zzdh;
	}

	public void setZzdh(String zzdh) {
		this.zzdh = zzdh;
	}

	public String getFzsl() {
		return fzsl;
	}

	public void setFzsl(String fzsl) {
		this.fzsl = fzsl;
	}

	public String getJlgg() {
		return jlgg;
	}

	public void setJlgg(String jlgg) {
		this.jlgg = jlgg;
	}

	public String getFlmc() {
		return flmc;
	}

	public void setFlmc(String flmc) {
		this.flmc = flmc;
	}

	/**
	 * prices and bzsjprices are created only by the no-argument constructor, and every other
	 * constructor leaves them null until setPrices or setBzsjprices is called. jsMoney skips its
	 * arithmetic while prices is null, but getZR reads prices without any check.
	 */
	private Price prices; //价格
	private Price bzsjprices; //报价
	private String zh;//账号
	private String ddbh;//订单编号
	private String hth;//合同号
	private String zllx;//资料类型
	private String pcdh;//批次单号
	private double wgsl;//完工数量
	/**
	 * thsl is counted by jsMoney only for price ids of 1 or less, while getZR counts it for every
	 * price id, either multiplied by the price or first divided by the conversion factor.
	 */
	private double thsl;//退货数量
	private double cxsl;//冲销数量
	private int pcwg;//批次完工标志
	private double hl;//汇率
	private String xgr;//修改人
	private String shr;
	private int xd;//销单
	private String jhrq;//交货日期
	private String shrq;//审核日期
	private int pagnum;//打印次数
	private String hsr;//核实人
	private int wgbz;//完工标志
	private int jhbz;//交货标志
	private int fromtype;//来源
	private double sgdj;//手工单价
	private String fdkl;//复打扣率
	private String partdh;//配件单号
	private double bssl;//报损数量
	private int nozk;//无折扣
	private double bszr;//报损值
	private String khdh;//客户单号
	/**
	 * In jsMoney and getZR, sl2 is the quantity scaled by product.getHsgx() (or priced at the full
	 * price while sl gets the divided price), and sl is the quantity taken as it is. sl1 is not
	 * read by any calculation here.
	 */
	private double sl2;//数量2
	private double sl1;//数量1
	private double sl;//数量
	private String uni;//联络号
	private int hh;//行号
	private String dh;//单号
	private String rq;//日期
	private String khbh;//客户
	/**
	 * The no-argument constructor fills kwbh with a Part built from three empty strings. Every
	 * other constructor stores whatever Part it is given, or none at all.
	 */
	private Part kwbh;//仓库
	private String kwmx;//仓库明细
	private double zsl;//总数量
	private double lj;//累计
	private double dj;//单价
	private double bzsj;//标准售价
	/**
	 * Only the value 2 changes behavior: getJJ then divides dj by the product's conversion factor,
	 * and for any other value it returns dj unchanged.
	 */
	private int djdw;//计价单位
	private double je;//金额
	private double kl;//扣率
	private String bb;//币别
	/**
	 * shuil is a String, and the no-argument constructor starts it at "0" rather than at the empty
	 * string used for most other text fields.
	 */
	private String shuil;//税类
	private String ph;//批号
	private double cbdj;//成本单价
	private double jsdj;//计税单价
	private double zrje;//折入金额
	private String zdr;//制单人
	private int cx;//冲销
	private String xm;//姓名
	private String dt;//导入
	private int qyph;//强约批号
	private String jgfsxh;//价格方式行号
	private String djbz;//单据状态
	private String cxdh;//冲销单号
	private String xzhl;//型组货类
	private String updj;//已升降标志
	private int zsp;//是否赠品
	private double ckjj;//参考进价
	private double ndj;
	private String partcode;//配件编号
	private String thyy;//退货原因
	private String phmx;//配货明细
	private String jdr;//接单人
	private int packet;//包号
	private String pje;//包金额
	private String boxid;//箱包编号
	private int phh;//配货行号
	private int notzx;
	private int tjp;
	private int zzp;
	private String zzdh;//自制单号
	private String fzsl;//辅助数量
	private String jlgg;//计量规格
	private String flmc;//分类名称
	private String zsl1;//总数量1
	private String zsl2;//总数量2
	private String khmc;//客户名称
	/**
	 * zje is a boxed Double, unlike the other amounts, so getZje can return null. Rows built by
	 * the second long constructor, the seven-argument one or the three-argument one leave it null,
	 * and unboxing it then throws NullPointerException.
	 */
	private Double zje;//总金额
	private String status;
	private double oldbigsl;
	private double oldsmallsl;
	private String lsrq;
	private int vth;
	private String cusmc;
	private double ddsl;
	private int allowqyph;
	private double fzdj;
	private double fzje;
	private double czje;
	private String ddrq;
	private double sjthsl;
	private String fph;
	private String fprq;
	private String yjdh;
	private int bcdd;
	private String qttm;
	private double psl;
	/**
	 * product supplies getHsgx, getHsgx1, getNdj and getLdj to the calculations below, so every
	 * method except getZSL, and getJJ when djdw is not 2, needs it non-null.
	 */
	private Product product;
	private String sj;
	private String byr;
	private String cusbh;
	private String cuspm;

	/**
	 * Copies each argument into the field of the same name. Fields missing from the list, such as
	 * zh, zllx, wgsl, prices and jgfs, keep Java defaults: null for objects and strings and 0 for
	 * numbers, unlike the empty strings the no-argument constructor gives. This form takes zje as
	 * a Double and takes product after ddbh.
	 */
	public XSD(String uni, int hh, String dh, String rq, String khbh, Part kwbh, String kwmx, double sl1, double sl2,
			   double sl, double zsl, double lj, double dj, double bzsj, int djdw, double je, double kl, String bb,
			   String shuil, String ph, double cbdj, double jsdj, double zrje, String zdr, int cx, String xm, String dt,
			   int qyph, String jgfsxh, String djbz, String cxdh, String xzhl, String updj, int zsp, double ckjj,
			   double ndj, String partcode, String thyy, String phmx, String jdr, int packet, String pje, String boxid,
			   int phh, int notzx, int tjp, int zzp, String zzdh, String fzsl, String jlgg, String flmc, String khmc,
			   String status, double oldbigsl, double oldsmallsl, String lsrq, Double zje,int wgbz,int jhbz,String pcdh,int pcwg,String hth,double psl,String cusbh,String cuspm,String ddbh,Product product,String sj,String byr,double thsl,int fromtype,int allowqyph) {
		super();
		this.thsl=thsl;
		this.uni = uni;
		this.hh = hh;
		this.dh = dh;
		this.rq = rq;
		this.khbh = khbh;
		this.kwbh = kwbh;
		this.kwmx = kwmx;
		this.sl1 = sl1;
		this.sl2 = sl2;
		this.sl = sl;
		this.zsl = zsl;
		this.lj = lj;
		this.dj = dj;
		this.bzsj = bzsj;
		this.djdw = djdw;
		this.je = je;
		this.kl = kl;
		this.bb = bb;
		this.shuil = shuil;
		this.ph = ph;
		this.cbdj = cbdj;
		this.jsdj = jsdj;
		this.zrje = zrje;
		this.zdr = zdr;
		this.cx = cx;
		this.xm = xm;
		this.dt = dt;
		this.qyph = qyph;
		this.jgfsxh = jgfsxh;
		this.djbz = djbz;
		this.cxdh = cxdh;
		this.xzhl = xzhl;
		this.updj = updj;
		this.zsp = zsp;
		this.ckjj = ckjj;
		this.ndj = ndj;
		this.partcode = partcode;
		this.thyy = thyy;
		this.phmx = phmx;
		this.jdr = jdr;
		this.packet = packet;
		this.pje = pje;
		this.boxid = boxid;
		this.phh = phh;
		this.notzx = notzx;
		this.tjp = tjp;
		this.zzp = zzp;
		this.zzdh = zzdh;
		this.fzsl = fzsl;
		this.jlgg = jlgg;
		this.flmc = flmc;
		this.khmc = khmc;
		this.status = status;
		this.oldbigsl=oldbigsl;
		this.oldsmallsl=oldsmallsl;
		this.lsrq=lsrq;
		this.zje = zje;
		this.wgbz=wgbz;
		this.jhbz=jhbz;
		this.pcdh=pcdh;
		this.pcwg=pcwg;
		this.hth=hth;
		this.psl=psl;
		this.cuspm=cuspm;
		this.cusbh=cusbh;
		this.ddbh=ddbh;
		this.product=product;
		this.sj=sj;
		this.byr=byr;
		this.fromtype=fromtype;
		this.allowqyph=allowqyph;
	}

	/**
	 * Takes nearly the same values as the constructor above, but in a different order, with
	 * product after hth and with no zje, which therefore stays null. Many neighbouring parameters
	 * share a type, so an argument passed in the wrong slot still compiles and lands in the wrong
	 * field.
	 */
	public XSD(String uni, int hh, String dh, String rq, String khbh, Part kwbh, String kwmx,
			   double sl1, double sl2, double sl, double zsl, double lj, double dj, double bzsj, int djdw,
			   double je, double kl, String bb, String shuil, String ph, double cbdj, double jsdj,
			   double zrje, String zdr, int cx, String xm, String dt, int qyph, String jgfsxh, String djbz,
			   String cxdh, String xzhl, String updj, int zsp, double ckjj, double ndj, String partcode, String thyy,
			   String phmx, String jdr, int packet, String pje, String boxid, int phh, int notzx, int tjp, int zzp,
			   String zzdh, String fzsl, String jlgg, String flmc, String khmc, String status, double oldbigsl, double oldsmallsl,
			   String lsrq, int wgbz, int jhbz,String pcdh,int pcwg,String hth,Product product,double psl,String cusbh,
			   String cuspm,String ddbh,String sj,String byr,double thsl,int fromtype,int allowqyph) {
		super();
		this.uni = uni;
		this.thsl=thsl;
		this.hh = hh;
		this.dh = dh;
		this.rq = rq;
		this.khbh = khbh;
		this.kwbh = kwbh;
		this.kwmx = kwmx;
		this.sl1 = sl1;
		this.sl2 = sl2;
		this.sl = sl;
		this.zsl = zsl;
		this.lj = lj;
		this.dj = dj;
		this.bzsj = bzsj;
		this.djdw = djdw;
		this.je = je;
		this.kl = kl;
		this.bb = bb;
		this.shuil = shuil;
		this.ph = ph;
		this.cbdj = cbdj;
		this.jsdj = jsdj;
		this.zrje = zrje;
		this.zdr = zdr;
		this.cx = cx;
		this.xm = xm;
		this.dt = dt;
		this.qyph = qyph;
		this.jgfsxh = jgfsxh;
		this.djbz = djbz;
		this.cxdh = cxdh;
		this.xzhl = xzhl;
		this.updj = updj;
		this.zsp = zsp;
		this.ckjj = ckjj;
		this.ndj = ndj;
		this.partcode = partcode;
		this.thyy = thyy;
		this.phmx = phmx;
		this.jdr = jdr;
		this.packet = packet;
		this.pje = pje;
		this.boxid = boxid;
		this.phh = phh;
		this.notzx = notzx;
		this.tjp = tjp;
		this.zzp = zzp;
		this.zzdh = zzdh;
		this.fzsl = fzsl;
		this.jlgg = jlgg;
		this.flmc = flmc;
		this.product=product;
		this.khmc = khmc;
		this.status = status;
		this.oldbigsl=oldbigsl;
		this.oldsmallsl=oldsmallsl;
		this.lsrq=lsrq;
		this.wgbz=wgbz;
		this.jhbz=jhbz;
		this.pcdh=pcdh;
		this.pcwg=pcwg;
		this.hth=hth;
		this.psl=psl;
		this.cusbh=cusbh;
		this.cuspm=cuspm;
		this.ddbh=ddbh;
		this.sj=sj;
		this.byr=byr;
		this.fromtype=fromtype;
		this.allowqyph=allowqyph;
	}

	/**
	 * Stores only the customer, document, totals and status fields, and leaves product and prices
	 * null, so jsMoney returns its zero result and getZR cannot run until both are set. zrje
	 * arrives as a Double and is unboxed into a double field, so a null argument throws
	 * NullPointerException.
	 */
	public XSD(String khbh, String khmc, String dh, Double zje, Double zrje, String zsl, String zsl2, String status, String djbz) {
		super();
		this.khbh = khbh;
		this.khmc = khmc;
		this.dh = dh;
		this.zje = zje;
		this.zrje = zrje;
		this.zsl1 = zsl2;
		this.zsl2 = zsl;
		this.status = status;
		this.djbz= djbz;
	}


	/**
	 * prices stays null here, so jsMoney returns its zero result and getZR needs setPrices first.
	 */
	public XSD(double sl1, double sl2, double sl, String sldw3, String sldw, String sldw2, Product product) {
		super();
		this.sl1 = sl1;
		this.sl2 = sl2;
		this.sl = sl;
		Product p = new Product();
		p.setDw(sldw);
		p.setDw2(sldw2);
		p.setDw1(sldw3);
		this.product = p;
		this.product = product;
	}


	/**
	 * Most String fields start as empty strings and numbers at 0, and kwbh, product, prices and
	 * bzsjprices each get a fresh object. A row built this way can therefore be priced once its
	 * quantities and price are set, while jgfs and zzmb stay null.
	 */
	public XSD() {
		super();
		this.uni = "";
		this.hh = 0;
		this.dh = "";
		this.rq = "";
		this.khbh = "";
		this.kwbh = new Part("", "", "");
		this.kwmx = "";
		this.sl2 = 0;
		this.sl=0;
		this.sl1=0;
		this.zsl = 0;
		this.lj = 0;
		this.dj = 0;
		this.bzsj = 0;
		this.djdw = 0;
		this.je = 0;
		this.kl = 0;
		this.bb = "";
		this.shuil = "0";
		this.ph = "";
		this.cbdj = 0;
		this.jsdj = 0;
		this.zrje = 0;
		this.zdr = "";
		this.cx = 0;
		this.xm = "";
		this.dt = "";
		this.qyph = 0;
		this.jgfsxh = "";
		this.djbz = "";
		this.cxdh = "";
		this.xzhl = "";
		this.updj = "";
		this.zsp = 0;
		this.ckjj = 0;
		this.ndj = 0;
		this.partcode = "";
		this.thyy = "";
		this.phmx = "";
		this.jdr = "";
		this.packet = 0;
		this.pje = "";
		this.boxid = "";
		this.phh = 0;
		this.notzx = 0;
		this.tjp = 0;
		this.zzp = 0;
		this.zzdh = "";
		this.fzsl = "";
		this.jlgg = "";
		this.flmc = "";
		this.zsl1 = "";
		this.zsl2 = "";
		this.khmc = "";
		this.zje = 0.0;
		this.status = "";
		this.oldbigsl=0;
		this.oldsmallsl=0;
		this.lsrq="";
		this.zh="";
		this.ddbh="";
		this.hth="";
		this.zllx="";
		this.wgsl=0;
		this.thsl=0;
		this.cxsl=0;
		this.hl=0;
		this.xgr="";
		this.shr="";
		this.xd=0;
		this.jhrq="";
		this.shrq="";
		this.pagnum=0;
		this.hsr="";
		this.wgbz=0;
		this.jhbz=0;
		this.sgdj=0;
		this.fdkl="";
		this.partdh="";
		this.bssl=0;
		this.nozk=0;
		this.bszr=0;
		this.khdh="";
		this.fromtype=0;
		this.vth=0;
		this.cusmc="";
		this.ddsl=0;
		this.allowqyph=0;
		this.fzdj=0;
		this.fzje=0;
		this.czje=0;
		this.ddrq="";
		this.sjthsl=0;
		this.fph="";
		this.fprq="";
		this.yjdh="";
		this.bcdd=0;
		this.qttm="";
		this.pcdh="";
		this.pcwg=0;
		this.psl=0;
		this.product=new Product();
		this.prices=new Price();
		this.bzsjprices=new Price();
		// sj, byr and xm are read from MyApplication when the row is built, so the row keeps the
		// values current at that moment even if MyApplication later returns others.
		this.sj= MyApplication.getsj();
		this.byr=MyApplication.getbyg();
		this.xm= MyApplication.getywy();
		this.thsl=0;
	}

	/**
	 * Sets only the three quantities, leaving product and prices null. Because djdw stays 0, getJJ
	 * returns dj without touching product, and jsMoney returns its zero result, but getZR and
	 * findUpdj need product and prices to be set first.
	 */
	public XSD(double sl1, double sl2, double sl) {
		super();
		this.sl2 = sl2;
		this.sl = sl;
		this.sl1=sl1;
	}


	/**
	 * Lists most fields by name, and kwbh and product appear through their own toString. prices,
	 * bzsjprices, jgfs, zzmb, psl, sj, byr, cusbh and cuspm do not appear in the output.
	 */
	@Override
	public String toString() {
		return "XSD [uni=" + uni + ", hh=" + hh + ", dh=" + dh + ", rq=" + rq + ", khbh=" + khbh + ", kwbh=" + kwbh
				+ ", kwmx=" + kwmx + ", sl2=" + sl2 + ", sl1=" +sl1+", sl=" +sl + ", zsl=" + zsl + ", lj=" + lj + ", dj=" + dj
				+ ", bzsj=" + bzsj + ", djdw=" + djdw + ", je=" + je + ", kl=" + kl + ", bb=" + bb + ", shuil=" + shuil
				+ ", ph=" + ph + ", cbdj=" + cbdj + ", jsdj=" + jsdj + ", zrje=" + zrje + ", zdr=" + zdr + ", cx=" + cx
				+ ", xm=" + xm + ", dt=" + dt + ", qyph=" + qyph + ", jgfsxh=" + jgfsxh + ", djbz=" + djbz + ", cxdh="
				+ cxdh + ", xzhl=" + xzhl + ", updj=" + updj + ", zsp=" + zsp + ", ckjj=" + ckjj + ", ndj=" + ndj
				+ ", partcode=" + partcode + ", thyy=" + thyy + ", phmx=" + phmx + ", jdr=" + jdr + ", packet=" + packet
				+ ", pje=" + pje + ", boxid=" + boxid + ", phh=" + phh + ", notzx=" + notzx + ", tjp=" + tjp + ", zzp="
				+ zzp + ", zzdh=" + zzdh + ", fzsl=" + fzsl + ", jlgg=" + jlgg + ", flmc=" + flmc + ", zsl1=" + zsl1
				+ ", zsl2=" + zsl2 + ", khmc=" + khmc + ", zje=" + zje + ", status=" + status + ", oldbigsl=" + oldbigsl + ", oldsmallsl="
				+ oldsmallsl + ", lsrq=" + lsrq + ", zh=" + zh + ", ddbh=" + ddbh + ", hth=" + hth + ", zllx=" + zllx
				+ ", wgsl=" + wgsl + ", thsl=" + thsl + ", cxsl=" + cxsl + ", hl=" + hl + ", xgr=" + xgr + ", shr=" + shr + ", xd="
				+ xd + ", jhrq=" + jhrq + ", shrq=" + shrq + ", pagnum=" + pagnum + ", hsr=" + hsr + ", wgbz=" + wgbz
				+ ", jhbz=" + jhbz + ", sgdj=" + sgdj + ", fdkl=" + fdkl + ", partdh=" + partdh + ", bssl=" + bssl + ", nozk="
				+ nozk + ", bszr=" + bszr + ", khdh=" + khdh + ", fromtype=" + fromtype + ", vth=" + vth + ", cusmc=" + cusmc
				+ ", ddsl=" + ddsl + ", allowqyph=" + allowqyph + ", fzdj=" + fzdj + ", fzje=" + fzje + ", czje=" + czje
				+ ", ddrq=" + ddrq + ", sjthsl=" + sjthsl + ", fph=" + fph + ", fprq=" + fprq + ", yjdh=" + yjdh + ", bcdd="
				+ bcdd + ", qttm=" + qttm + ", pcdh=" + pcdh + ", pcwg=" + pcwg + ", product=" + product + "]";
	}

	/*
	 *根据获取的数量 ，计算交货总数
	 * @return  返回交货总数
	 * */
	public double getZSL(double sl2, double sl, Double hsgx) {

		// Uses its parameters, not the fields with the same names. For example, hsgx 12, sl2 3 and
		// sl 5 give 12 × 3 + 5 = 41. A null hsgx throws NullPointerException when it is unboxed.
		return hsgx * sl2 + sl;
	}

    /**
     * Builds the amount in three parts: response from sl2, due from sl and buse from thsl, with
     * the formulas chosen by prices.getPriceid(). It combines them with Operation.getSum and
     * passes the result to DoubleORString.getDouble with 2 as the last argument. While prices is
     * null none of the arithmetic runs and 0 is passed instead; otherwise product must be
     * non-null.
     */
    public double jsMoney() {
        double jinE = 0;
        if (prices != null) {
            double response = 0;
            double due = 0;
            double buse=0;
            // For price ids of 1 or less, sl2 is multiplied by hsgx (0 counts as 1) and thsl adds
            // a third part. For example, price 2, hsgx 12, sl2 3, sl 5 and thsl 1 give response
            // 72, due 10 and buse 2.
            if(prices.getPriceid()<=1){
              response = sl2 * prices.getPrice()*(product.getHsgx()==0?1:product.getHsgx());
              due = sl * prices.getPrice();
              buse=thsl*prices.getPrice();
            }else  if(prices.getPriceid()==3){
              // Price id 3 divides both parts by product.getHsgx1() and leaves buse at 0, so thsl
              // does not count. For example, price 24, hsgx 12, hsgx1 2, sl2 1 and sl 6 give
              // response 144 and due 72.
              response = sl2 * prices.getPrice()*(product.getHsgx()==0?1:product.getHsgx())/product.getHsgx1();
              due = sl * prices.getPrice()/product.getHsgx1();
            }else{
                // Any other price id (2, or above 3) prices sl2 at the full price and sl at the
                // price divided by hsgx (0 counts as 1), and buse stays 0. For example, price 24,
                // hsgx 12, sl2 1 and sl 6 give response 24 and due 12.
                response = sl2 * prices.getPrice();
                due = sl * (prices.getPrice()/(product.getHsgx()==0?1:product.getHsgx()));
            }
            jinE=Operation.getSum(new double[]{response, due, buse});
        }
        return DoubleORString.getDouble(jinE, null, 2);
    }

	/*
	 * 判断单价是否有升值或降值
	 * */
	public int findUpdj() {
		// Returns 1 when product.getNdj() is greater than product.getLdj(), 2 when it is smaller
		// and 0 when they are equal. The row's own ndj field is not read. Both values are unboxed
		// for the comparisons, so a null from either throws NullPointerException, and if either is
		// NaN both tests fail and the result is 0.
		Double udp = product.getNdj();
		Double lp = product.getLdj();
		int _upOrDown = 0;// 0不变、1升值、2降值价格
		if (udp > lp) {
			_upOrDown = 1;
		} else if (udp < lp) {
			_upOrDown = 2;
		} else {
			_upOrDown = 0;
		}
		return _upOrDown;
	}

	/* 方法名：getZR
	 * 方法描述：折入金额（应收金额 - zje + 退货金额）的绝对值
	 * 参数说明：
	 *        zje 显示总金额
	 * @return double 折入金额
	 * */
	public double getZR(double zje, boolean allsl) {
		// allsl does not affect the result. prices and product must be set, and divisions by
		// product.getHsgx() use the zero-to-one substitution jsMoney applies.
		double ysje,buse;

		// Price ids above 1, including 3, divide sl and thsl by hsgx, so unlike jsMoney, id 3 is
		// not divided by hsgx1 here. For example, price 24, hsgx 12, sl2 1, sl 6, thsl 12 and zje
		// 30 give ysje 36, buse 24 and a result of 36 − 30 + 24 = 30.
		if(prices.getPriceid()>1){
			ysje = (sl2 + sl/(product.getHsgx()==0?1:product.getHsgx())) * prices.getPrice();
			buse=thsl/(product.getHsgx()==0?1:product.getHsgx())*prices.getPrice();
		}else{
			// Price ids of 1 or less multiply sl2 by hsgx as it stands, so a zero factor drops sl2
			// from ysje. For example, price 2, hsgx 12, sl2 3, sl 5, thsl 1 and zje 80 give ysje
			// 82, buse 2 and a result of 82 − 80 + 2 = 4.
			ysje = (sl2 * product.getHsgx() + sl) * prices.getPrice();
			buse=thsl*prices.getPrice();
		}

		// Math.abs is applied after the DoubleORString.getDouble call, so a negative difference
		// such as −4 comes back as 4, and callers cannot tell from the result which side was
		// larger.
		return Math.abs( DoubleORString.getDouble(ysje - zje + buse, null, 2));
	}

    /*
	@return 计价单位为2时按换算关系折算的单价，否则返回单价
	 */
    public double getJJ() {
        // Example: dj 24, hsgx 12 gives 2. A zero divisor counts as 1, as in jsMoney. This path
        // passes 1, not 2, as the last argument to DoubleORString.getDouble.
        if (djdw == 2) {
            // djdw of 2 is the only case that reads product, so product needs to be non-null only
            // on this path.
            return DoubleORString.getDouble(dj / (product.getHsgx()==0?1:product.getHsgx()), null, 1);
        } else {
            return dj;
        }
    }

}
