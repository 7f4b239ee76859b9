/*
 * Stores one record as a long list of String, int and double fields, each with a getter and
 * setter. There is no logic beyond storage. A no-argument constructor leaves every field at its
 * Java default, and a full constructor assigns every field in declaration order.
 */
package com.selnonia.model;

/**
 * Not Serializable, unlike Txcj and User. Objects of this class therefore cannot pass through Java
 * serialization as they stand.
 */
public class XSHT {
	/**
	 * After the no-argument constructor, each String field is null, each int field is 0 and each
	 * double field is 0.0. Until set, these are indistinguishable from a real zero or a missing
	 * value.
	 */
	private String uni;
	private String zh;
	private int hh;
	private String dh;
	private String rq;
	private String chrq;
	private String ddbh;
	private String hth;
	private String zllx;
	private String khbh;
	private String kwbh;
	private String kwmx;
	private String cpbh;
	private String cusbh;
	private String cuspm;
	/**
	 * These fields are double, so stored values carry binary floating-point rounding. For example,
	 * 0.1 + 0.2 gives 0.30000000000000004, so totals built from them should be rounded before
	 * being compared or shown.
	 */
	private double hsgx;
	private double sl2;
	private double sl;
	private double zsl;
	private double thsl;
	private double wgsl;
	private double lj;
	private double dj;
	private double bzsj;
	/**
	 * An int placed between two runs of doubles in the constructor. An int argument passed in a
	 * double slot widens silently, so a shifted argument here still compiles.
	 */
	private int djdw;
	private double je;
	private double kl;
	private String bb;
	private double hl;
	private double shuil;
	private String ph;
	private double cbdj;
	private double jsdj;
	private double zrje;
	private String zdr;
	private String xgr;
	private String shr;
	private int cx;
	private String xm;
	private int xd;
	private String dt;
	private int qyph;
	private String jgfsxh;
	private String djbz;
	private String cxdh;
	private String xzhl;
	private String updj;
	private int zsp;
	private String partcode;
	private double ckjj;
	private double ndj;
	private int pagnum;
	private String thph;
	private String thyy;
	private double sgdj;
	private int packet;
	private double pje;
	private String partdh;
	private int tjp;
	private double fzsl;
	private double bssl;
	private String jlgg;
	private String flmc;
	/**
	 * Each getter returns its field as stored, and each setter assigns without validation.
	 * Negative numbers, nulls and empty strings are all accepted.
	 */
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
	public String getChrq() {
		return chrq;
	}
	public void setChrq(String chrq) {
		this.chrq = chrq;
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
	public double getThsl() {
		return thsl;
	}
	public void setThsl(double thsl) {
		this.thsl = thsl;
	}
	public double getWgsl() {
		return wgsl;
	}
	public void setWgsl(double wgsl) {
		this.wgsl = wgsl;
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
	public double getHl() {
		return hl;
	}
	public void setHl(double hl) {
		this.hl = hl;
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
	public String getPartcode() {
		return partcode;
	}
	public void setPartcode(String partcode) {
		this.partcode = partcode;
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
	public int getPagnum() {
		return pagnum;
	}
	public void setPagnum(int pagnum) {
		this.pagnum = pagnum;
	}
	public String getThph() {
		return thph;
	}
	public void setThph(String thph) {
		this.thph = thph;
	}
	public String getThyy() {
		return thyy;
	}
	public void setThyy(String thyy) {
		this.thyy = thyy;
	}
	public double getSgdj() {
		return sgdj;
	}
	public void setSgdj(double sgdj) {
		this.sgdj = sgdj;
	}
	public int getPacket() {
		return packet;
	}
	public void setPacket(int packet) {
		this.packet = packet;
	}
	public double getPje() {
		return pje;
	}
	public void setPje(double pje) {
		this.pje = pje;
	}
	public String getPartdh() {
		return partdh;
	}
	public void setPartdh(String partdh) {
		this.partdh = partdh;
	}
	public int getTjp() {
		return tjp;
	}
	public void setTjp(int tjp) {
		this.tjp = tjp;
	}
	public double getFzsl() {
		return fzsl;
	}
	public void setFzsl(double fzsl) {
		this.fzsl = fzsl;
	}
	public double getBssl() {
		return bssl;
	}
	public void setBssl(double bssl) {
		this.bssl = bssl;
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
	 * Parameters follow the field declaration order exactly. Long runs share a type, such as the
	 * nine doubles from hsgx to bzsj and the Strings from chrq to cuspm. Swapping two neighbours
	 * therefore compiles and silently puts values in the wrong fields. No value is derived from
	 * another; every field holds exactly what was passed.
	 */
	public XSHT(String uni, String zh, int hh, String dh, String rq,
			String chrq, String ddbh, String hth, String zllx, String khbh,
			String kwbh, String kwmx, String cpbh, String cusbh, String cuspm,
			double hsgx, double sl2, double sl, double zsl, double thsl,
			double wgsl, double lj, double dj, double bzsj, int djdw,
			double je, double kl, String bb, double hl, double shuil,
			String ph, double cbdj, double jsdj, double zrje, String zdr,
			String xgr, String shr, int cx, String xm, int xd, String dt,
			int qyph, String jgfsxh, String djbz, String cxdh, String xzhl,
			String updj, int zsp, String partcode, double ckjj, double ndj,
			int pagnum, String thph, String thyy, double sgdj, int packet,
			double pje, String partdh, int tjp, double fzsl, double bssl,
			String jlgg, String flmc) {
		// Each assignment below copies one argument as is. Strings are not trimmed, and nulls are
		// not replaced with empty strings.
		super();
		this.uni = uni;
		this.zh = zh;
		this.hh = hh;
		this.dh = dh;
		this.rq = rq;
		this.chrq = chrq;
		this.ddbh = ddbh;
		this.hth = hth;
		this.zllx = zllx;
		this.khbh = khbh;
		this.kwbh = kwbh;
		this.kwmx = kwmx;
		this.cpbh = cpbh;
		this.cusbh = cusbh;
		this.cuspm = cuspm;
		this.hsgx = hsgx;
		this.sl2 = sl2;
		this.sl = sl;
		this.zsl = zsl;
		this.thsl = thsl;
		this.wgsl = wgsl;
		this.lj = lj;
		this.dj = dj;
		this.bzsj = bzsj;
		this.djdw = djdw;
		this.je = je;
		this.kl = kl;
		this.bb = bb;
		this.hl = hl;
		this.shuil = shuil;
		this.ph = ph;
		this.cbdj = cbdj;
		this.jsdj = jsdj;
		this.zrje = zrje;
		this.zdr = zdr;
		this.xgr = xgr;
		this.shr = shr;
		this.cx = cx;
		this.xm = xm;
		this.xd = xd;
		this.dt = dt;
		this.qyph = qyph;
		this.jgfsxh = jgfsxh;
		this.djbz = djbz;
		this.cxdh = cxdh;
		this.xzhl = xzhl;
		this.updj = updj;
		this.zsp = zsp;
		this.partcode = partcode;
		this.ckjj = ckjj;
		this.ndj = ndj;
		this.pagnum = pagnum;
		this.thph = thph;
		this.thyy = thyy;
		this.sgdj = sgdj;
		this.packet = packet;
		this.pje = pje;
		this.partdh = partdh;
		this.tjp = tjp;
		this.fzsl = fzsl;
		this.bssl = bssl;
		this.jlgg = jlgg;
		this.flmc = flmc;
	}
	/**
	 * Leaves every field at its default: null, 0 or 0.0. Callers fill the record through the
	 * setters.
	 */
	public XSHT() {
		super();
	}
}
