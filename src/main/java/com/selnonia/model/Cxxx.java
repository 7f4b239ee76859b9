/*
 * Holds one promotion header as plain mutable fields with a getter and a setter each and no logic;
 * setters store values as given without checks. Unlike Cgdd it does not implement Serializable, so
 * Java serialization of it fails with NotSerializableException. Most settings are Strings, even
 * where a sibling model keeps the same name as a number, so callers parse values themselves.
 */
package com.selnonia.model;

/**
 * 促销头，cxfilebt表的一行。字段名与列名相同，下载时由Dbgain按列名填入。
 */
public class Cxxx {
	private String uni;//联络号
	private String rq;//日期
	private String hth;//合同号
	/**
	 * hh is a String here but an int in Cgdd and CXZSFY, so comparing line numbers across these
	 * models needs a conversion.
	 */
	private String hh;//行号
	private String dh;//单号
	private String cxkh;
	private String khbh;//客户
	private String khmc;//客户名称
	/**
	 * sdt and edt are Strings, so comparing them with compareTo gives date order only when every
	 * value uses the same fixed-width format.
	 */
	private String sdt;//开始日期
	private String edt;//结束日期
	private String cxcp;
	/**
	 * zsl and zje are doubles that read as 0.0 until set, while zslmode beside them is text.
	 */
	private double zsl;//总数量
	private double zje;//总金额
	private String zslmode;
	/**
	 * pnum, zsmode and moreandmore are ints that start at 0, so an unset value cannot be told
	 * apart from an explicit zero.
	 */
	private int pnum;
	private int zsmode;
	private int moreandmore;
	private String xd;//销单
	private String dt;//导入
	private String status;//状态
	private String bznr;//标准申请
	private String zdr;//制单人
	private String xgr;//修改人
	private String shr;//审核人
	private String djbz;//单据标志
	private String one;
	private String zjekl;
	private String djjgfsxh;
	private String ckjgfsxh;
	private String dxms;
	private String cxpms;//促销参数说明
	private String zspms;
	private String zsfy;
	private String repdj;
	/**
	 * addzsp is an int, while the neighbouring repdj, repzss and zspvalue are Strings; each one is
	 * read with its own type.
	 */
	private int addzsp;
	private String repzss;
	private String jzbz;
	private String zpjgfsxh;
	private String zspvalue;
	private String prtnum;
	private String xsfy;
	private String cgfy;
	private String calccxfy;
	/**
	 * sldw is an int here, while the similarly used Cgdd.djdw is also an int; both default to 0.
	 */
	private int sldw;//数量单位
	private String xm;//姓名
	private String fjxq;
	private String cxkhfield;
	/**
	 * shtdt and ehtdt are text as well, so the same fixed-format rule as sdt and edt applies when
	 * they are compared.
	 */
	private String shtdt;
	private String ehtdt;
	private String xgsl;
	/**
	 * fdkl is a String here but a double in Cgdd, so copying it between the two needs parsing, and
	 * text that is empty or not a number will make Double.parseDouble throw.
	 */
	private String fdkl;//复打扣率
	private String zlxs;
	private String xldh;
	private String partdh;//配件单号
	private String partcode;//配件编号
	private String cxlx;//促销类型
	private String recmd;

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getRq() {
		return rq;
	}

	public void setRq(String rq) {
		this.rq = rq;
	}

	public String getHth() {
		return hth;
	}

	public void setHth(String hth) {
		this.hth = hth;
	}

	public String getHh() {
		return hh;
	}

	public void setHh(String hh) {
		this.hh = hh;
	}

	public String getDh() {
		return dh;
	}

	public void setDh(String dh) {
		this.dh = dh;
	}

	public String getCxkh() {
		return cxkh;
	}

	public void setCxkh(String cxkh) {
		this.cxkh = cxkh;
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

	public String getSdt() {
		return sdt;
	}

	public void setSdt(String sdt) {
		this.sdt = sdt;
	}

	public String getEdt() {
		return edt;
	}

	public void setEdt(String edt) {
		this.edt = edt;
	}

	public String getCxcp() {
		return cxcp;
	}

	public void setCxcp(String cxcp) {
		this.cxcp = cxcp;
	}

	public double getZsl() {
		return zsl;
	}

	public void setZsl(double zsl) {
		this.zsl = zsl;
	}

	public double getZje() {
		return zje;
	}

	public void setZje(double zje) {
		this.zje = zje;
	}

	public String getZslmode() {
		return zslmode;
	}

	public void setZslmode(String zslmode) {
		this.zslmode = zslmode;
	}

	public int getPnum() {
		return pnum;
	}

	public void setPnum(int pnum) {
		this.pnum = pnum;
	}

	public int getZsmode() {
		return zsmode;
	}

	public void setZsmode(int zsmode) {
		this.zsmode = zsmode;
	}

	public int getMoreandmore() {
		return moreandmore;
	}

	public void setMoreandmore(int moreandmore) {
		this.moreandmore = moreandmore;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBznr() {
		return bznr;
	}

	public void setBznr(String bznr) {
		this.bznr = bznr;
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

	public String getDjbz() {
		return djbz;
	}

	public void setDjbz(String djbz) {
		this.djbz = djbz;
	}

	public String getOne() {
		return one;
	}

	public void setOne(String one) {
		this.one = one;
	}

	public String getZjekl() {
		return zjekl;
	}

	public void setZjekl(String zjekl) {
		this.zjekl = zjekl;
	}

	public String getDjjgfsxh() {
		return djjgfsxh;
	}

	public void setDjjgfsxh(String djjgfsxh) {
		this.djjgfsxh = djjgfsxh;
	}

	public String getCkjgfsxh() {
		return ckjgfsxh;
	}

	public void setCkjgfsxh(String ckjgfsxh) {
		this.ckjgfsxh = ckjgfsxh;
	}

	public String getDxms() {
		return dxms;
	}

	public void setDxms(String dxms) {
		this.dxms = dxms;
	}

	public String getCxpms() {
		return cxpms;
	}

	public void setCxpms(String cxpms) {
		this.cxpms = cxpms;
	}

	public String getZspms() {
		return zspms;
	}

	public void setZspms(String zspms) {
		this.zspms = zspms;
	}

	public String getZsfy() {
		return zsfy;
	}

	public void setZsfy(String zsfy) {
		this.zsfy = zsfy;
	}

	public String getRepdj() {
		return repdj;
	}

	public void setRepdj(String repdj) {
		this.repdj = repdj;
	}

	public int getAddzsp() {
		return addzsp;
	}

	public void setAddzsp(int addzsp) {
		this.addzsp = addzsp;
	}

	public String getRepzss() {
		return repzss;
	}

	public void setRepzss(String repzss) {
		this.repzss = repzss;
	}

	public String getJzbz() {
		return jzbz;
	}

	public void setJzbz(String jzbz) {
		this.jzbz = jzbz;
	}

	public String getZpjgfsxh() {
		return zpjgfsxh;
	}

	public void setZpjgfsxh(String zpjgfsxh) {
		this.zpjgfsxh = zpjgfsxh;
	}

	public String getZspvalue() {
		return zspvalue;
	}

	public void setZspvalue(String zspvalue) {
		this.zspvalue = zspvalue;
	}

	public String getPrtnum() {
		return prtnum;
	}

	public void setPrtnum(String prtnum) {
		this.prtnum = prtnum;
	}

	public String getXsfy() {
		return xsfy;
	}

	public void setXsfy(String xsfy) {
		this.xsfy = xsfy;
	}

	public String getCgfy() {
		return cgfy;
	}

	public void setCgfy(String cgfy) {
		this.cgfy = cgfy;
	}

	public String getCalccxfy() {
		return calccxfy;
	}

	public void setCalccxfy(String calccxfy) {
		this.calccxfy = calccxfy;
	}

	public int getSldw() {
		return sldw;
	}

	public void setSldw(int sldw) {
		this.sldw = sldw;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getFjxq() {
		return fjxq;
	}

	public void setFjxq(String fjxq) {
		this.fjxq = fjxq;
	}

	public String getCxkhfield() {
		return cxkhfield;
	}

	public void setCxkhfield(String cxkhfield) {
		this.cxkhfield = cxkhfield;
	}

	public String getShtdt() {
		return shtdt;
	}

	public void setShtdt(String shtdt) {
		this.shtdt = shtdt;
	}

	public String getEhtdt() {
		return ehtdt;
	}

	public void setEhtdt(String ehtdt) {
		this.ehtdt = ehtdt;
	}

	public String getXgsl() {
		return xgsl;
	}

	public void setXgsl(String xgsl) {
		this.xgsl = xgsl;
	}

	public String getFdkl() {
		return fdkl;
	}

	public void setFdkl(String fdkl) {
		this.fdkl = fdkl;
	}

	public String getZlxs() {
		return zlxs;
	}

	public void setZlxs(String zlxs) {
		this.zlxs = zlxs;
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

	public String getPartcode() {
		return partcode;
	}

	public void setPartcode(String partcode) {
		this.partcode = partcode;
	}

	public String getCxlx() {
		return cxlx;
	}

	public void setCxlx(String cxlx) {
		this.cxlx = cxlx;
	}

	public String getRecmd() {
		return recmd;
	}

	public void setRecmd(String recmd) {
		this.recmd = recmd;
	}

	/**
	 * The constructor sets nothing: every String starts null and every int or double starts at
	 * zero.
	 */
	public Cxxx() {
	}
}
