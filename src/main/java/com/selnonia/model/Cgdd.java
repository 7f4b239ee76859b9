/*
 * Carries one purchase order detail line as mutable fields plus a reference to its Product, with a
 * getter and setter per field and no other behaviour. Setters store values as given and do no
 * checks. The class is Serializable, so default Java serialization writes every non-transient
 * field, including product, and any Product set here must itself be serializable for that to
 * succeed.
 */
package com.selnonia.model;

import java.io.Serializable;

/**
 * 采购订单明细，cgdd(订单)与cgdd_db(验收临时档)表的一行。字段名与表的列名相同，
 * 服务器下载时由Dbgain按列名填入，product由查询时关联的产品资料组装。
 */
public class Cgdd implements Serializable {
	/**
	 * Fixed version id: serialized instances stay readable after fields are added or removed, as
	 * long as this value is left unchanged; changing it makes previously serialized data fail to
	 * load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String zh;//账号
	private String ddbh;//订单编号
	private String hth;//合同号
	private String zllx;//资料类型
	/**
	 * wgsl, thsl and bssl are doubles, while sl2, zsl and oldsl2 are ints; arithmetic that mixes
	 * them is promoted to double, and assigning a result back into an int field needs an explicit
	 * cast that drops the fraction.
	 */
	private double wgsl;//完工数量
	private double thsl;//退货数量
	private double hl;//汇率
	private String xgr;//修改人
	private String shr;
	/**
	 * xd is a String here but an int in CXZSFY, so a field with the same name does not have the
	 * same Java type across these models.
	 */
	private String xd;//销单
	private String jhrq;//交货日期
	private String shrq;//审核日期
	private int pagnum;//打印次数
	/**
	 * wgbz, jhbz, pagnum and qyph are ints, while other markers such as sgdj, nozk, cx, updj and
	 * zsp are Strings; test each one with the type it actually has.
	 */
	private int wgbz;//完工标志
	private int jhbz;//交货标志
	private String sgdj;//手工单价
	private double fdkl;//复打扣率
	private String partdh;//配件单号
	private double bssl;//报损数量
	private String nozk;//无折扣
	private double bszr;//报损值
	private String khdh;//客户单号
	/**
	 * sl2 is an int and sl a double, so sl2 can only hold whole numbers while sl keeps fractions.
	 */
	private int sl2;//数量2
	private double sl;//数量
	private String uni;//联络号
	private int hh;//行号
	private String dh;//单号
	private String rq;//日期
	private String khbh;//客户
	private String kwbh;//仓库
	private String kwmx;//仓库明细
	/**
	 * zsl is an int while lj next to it is a double, so a total copied from lj into zsl needs a
	 * cast and loses any fraction.
	 */
	private int zsl;//总数量
	private double lj;//累计
	private double dj;//单价
	private double bzsj;//标准售价
	private int djdw;//计价单位
	/**
	 * je, kl, shuil, hl, dj, cbdj, jsdj and the other amounts and rates are doubles, so stored
	 * values carry binary floating-point rounding; round before comparing two amounts for equality
	 * or showing them.
	 */
	private double je;//金额
	private double kl;//扣率
	private String bb;//币别
	private double shuil;//税类
	private String ph;//批号
	private double cbdj;//成本单价
	private double jsdj;//计税单价
	private double zrje;//折入金额
	private String zdr;//制单人
	private String cx;//冲销
	private String xm;//姓名
	private String dt;//导入
	private int qyph;//强约批号
	private String jgfsxh;//价格方式行号
	private String djbz;//单据状态
	private String cxdh;//冲销单号
	private String xzhl;//型组货类
	private String updj;//已升降标志
	private String zsp;//是否赠品
	private double ckjj;//参考进价
	private double ndj;
	private String partcode;//配件编号
	private String phmx;//配货明细
	private String packet;//包号
	private int phh;//配货行号
	private String tjp;
	private double fzsl;//辅助数量
	private String jlgg;//计量规格
	private String flmc;//分类名称
	private String khmc;//客户名称
	private String status;
	private String vth;
	private double ddsl;
	/**
	 * Holds the Product object itself: getProduct returns this same reference, so changes made to
	 * the returned Product are seen through this line too. It stays null until setProduct runs, so
	 * callers must check for null before reading from it.
	 */
	private Product product;//产品
	private String cusbh;
	private String cuspm;
	/**
	 * hsgx is a double that reads as 0.0 until set, so an unset value cannot be told apart from a
	 * real zero.
	 */
	private double hsgx;//换算关系
	/**
	 * oldsl is a double and oldsl2 an int, while the totals zslsl and zslsl2 are Strings, so the
	 * totals must be parsed before they can be compared with or added to the quantities.
	 */
	private double oldsl;//原数量(小单位)
	private int oldsl2;//原数量(大单位)
	private String zslsl;//合计数量(小单位)
	private String zslsl2;//合计数量(大单位)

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

	public String getXd() {
		return xd;
	}

	public void setXd(String xd) {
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

	public String getSgdj() {
		return sgdj;
	}

	public void setSgdj(String sgdj) {
		this.sgdj = sgdj;
	}

	public double getFdkl() {
		return fdkl;
	}

	public void setFdkl(double fdkl) {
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

	public String getNozk() {
		return nozk;
	}

	public void setNozk(String nozk) {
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

	public int getSl2() {
		return sl2;
	}

	public void setSl2(int sl2) {
		this.sl2 = sl2;
	}

	public double getSl() {
		return sl;
	}

	public void setSl(double sl) {
		this.sl = sl;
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

	public String getKwbh() {
		return kwbh;
	}

	public void setKwbh(String kwbh) {
		this.kwbh = kwbh;
	}

	public String getKwmx() {
		return kwmx;
	}

	public void setKwmx(String kwmx) {
		this.kwmx = kwmx;
	}

	public int getZsl() {
		return zsl;
	}

	public void setZsl(int zsl) {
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

	public double getShuil() {
		return shuil;
	}

	public void setShuil(double shuil) {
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

	public String getCx() {
		return cx;
	}

	public void setCx(String cx) {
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

	public String getZsp() {
		return zsp;
	}

	public void setZsp(String zsp) {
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

	public String getPhmx() {
		return phmx;
	}

	public void setPhmx(String phmx) {
		this.phmx = phmx;
	}

	public String getPacket() {
		return packet;
	}

	public void setPacket(String packet) {
		this.packet = packet;
	}

	public int getPhh() {
		return phh;
	}

	public void setPhh(int phh) {
		this.phh = phh;
	}

	public String getTjp() {
		return tjp;
	}

	public void setTjp(String tjp) {
		this.tjp = tjp;
	}

	public double getFzsl() {
		return fzsl;
	}

	public void setFzsl(double fzsl) {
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

	public String getKhmc() {
		return khmc;
	}

	public void setKhmc(String khmc) {
		this.khmc = khmc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVth() {
		return vth;
	}

	public void setVth(String vth) {
		this.vth = vth;
	}

	public double getDdsl() {
		return ddsl;
	}

	public void setDdsl(double ddsl) {
		this.ddsl = ddsl;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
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

	public double getOldsl() {
		return oldsl;
	}

	public void setOldsl(double oldsl) {
		this.oldsl = oldsl;
	}

	public int getOldsl2() {
		return oldsl2;
	}

	public void setOldsl2(int oldsl2) {
		this.oldsl2 = oldsl2;
	}

	public String getZslsl() {
		return zslsl;
	}

	public void setZslsl(String zslsl) {
		this.zslsl = zslsl;
	}

	public String getZslsl2() {
		return zslsl2;
	}

	public void setZslsl2(String zslsl2) {
		this.zslsl2 = zslsl2;
	}

	/**
	 * The constructor sets nothing: product and all text fields start null, and all numbers start
	 * at zero.
	 */
	public Cgdd() {
	}
}
