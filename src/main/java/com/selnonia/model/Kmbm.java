/*
 * Carries one account-subject record: identity and naming fields, period balance and debit/credit
 * amounts, int status flags, and a payment-method group (skfs, zph, zprq, fyje) that one
 * constructor fills on its own. Every field is plain mutable state behind a getter and setter that
 * store and return values unchanged, and the class computes nothing from its fields.
 */
package com.selnonia.model;

/**
 * 科目信息
 */
public class Kmbm {
	private String uni;
	private int xd;
	private String dt;

	/**
	 * 科目编号
	 */
	private String kmbh;
	/**
	 * 科目名称
	 */
	private String kmmc;
	/**
	 * 全科目名称
	 */
	private String fullkmmc;
	private int jd;

	/**
	 * 类别代码
	 */
	private String lbcode;

	/**
	 * 类别名称
	 */
	private String lbname;

	private String xgzl;

	/**
	 * 属性
	 */
	private String prop;

	/**
	 * 助记码
	 */
	private String zjm;

	/**
	 * 级别
	 */
	private int jb;

	private String wbdm;

	/**
	 * 期初余额
	 */
	private double qcye;

	/**
	 * 借方金额
	 */
	private double jfje;

	/**
	 * 贷方金额
	 */
	private double dfje;

	/**
	 * 期末余额
	 */
	private double qmye;

	private String zldt;

	/**
	 * 是否停用
	 */
	private int nosale;

	private String hidedt;

	/**
	 * 是否隐藏
	 */
	private int hide;

	/**
	 * 收款方式ID
	 */
	private int skfsid;

	/**
	 * skfsid is an int kept apart from the skfs object, and nothing here keeps the two in step, so
	 * setting one leaves the other as it was.
	 */
	public int getSkfsid() {
		return skfsid;
	}

	public void setSkfsid(int skfsid) {
		this.skfsid = skfsid;
	}

	public String getZph() {
		return zph;
	}


	public void setZph(String zph) {
		this.zph = zph;
	}


	public String getZprq() {
		return zprq;
	}


	public void setZprq(String zprq) {
		this.zprq = zprq;
	}


	public SKFS getSkfs() {
		return skfs;
	}


	public void setSkfs(SKFS skfs) {
		this.skfs = skfs;
	}


	public double getFyje() {
		return fyje;
	}


	public void setFyje(double fyje) {
		this.fyje = fyje;
	}


	/**
	 * 收款方式
	 */
	private SKFS skfs;


	private String zph;

	private String zprq;

	/**
	 *费用金额
	 */
	private double fyje;
	
	
	/**
	 * Leaves every field at its Java default: null for the strings and skfs, 0 for the ints and
	 * 0.0 for the amounts.
	 */
	public Kmbm(){
		
	}
	
	/**
	 * 科目名称
	 * @param kmmc
	 */
	public Kmbm(String kmmc){
		// Only the name is set; kmbh, lbcode and all amounts keep their defaults, so a Kmbm built
		// this way has no subject number.
		this.kmmc=kmmc;
	}
	
	/**
	 * Builds the payment-method form; no subject fields are set, so getKmbh and getKmmc return
	 * null and the balances return 0.0.
	 */
	public Kmbm(SKFS skfs,String zph,String zprq,double fyje){
		this.skfs=skfs;
		this.zph=zph;
		this.zprq=zprq;
		this.fyje=fyje;
	}
	
	public String getHidedt() {
		return hidedt;
	}

	public void setHidedt(String hidedt) {
		this.hidedt = hidedt;
	}

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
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

	public String getKmbh() {
		return kmbh;
	}

	public void setKmbh(String kmbh) {
		this.kmbh = kmbh;
	}

	public String getKmmc() {
		return kmmc;
	}

	public void setKmmc(String kmmc) {
		this.kmmc = kmmc;
	}

	public String getFullkmmc() {
		return fullkmmc;
	}

	public void setFullkmmc(String fullkmmc) {
		this.fullkmmc = fullkmmc;
	}

	public int getJd() {
		return jd;
	}

	public void setJd(int jd) {
		this.jd = jd;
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

	public String getXgzl() {
		return xgzl;
	}

	public void setXgzl(String xgzl) {
		this.xgzl = xgzl;
	}

	public String getProp() {
		return prop;
	}

	public void setProp(String prop) {
		this.prop = prop;
	}

	public String getZjm() {
		return zjm;
	}

	public void setZjm(String zjm) {
		this.zjm = zjm;
	}

	public int getJb() {
		return jb;
	}

	public void setJb(int jb) {
		this.jb = jb;
	}

	public String getWbdm() {
		return wbdm;
	}

	public void setWbdm(String wbdm) {
		this.wbdm = wbdm;
	}

	public double getQcye() {
		return qcye;
	}

	public void setQcye(double qcye) {
		this.qcye = qcye;
	}

	public double getJfje() {
		return jfje;
	}

	public void setJfje(double jfje) {
		this.jfje = jfje;
	}

	public double getDfje() {
		return dfje;
	}

	public void setDfje(double dfje) {
		this.dfje = dfje;
	}

	/**
	 * qmye is stored, not derived, so setting qcye, jfje or dfje never updates it; a caller that
	 * changes those must also set the closing balance.
	 */
	public double getQmye() {
		return qmye;
	}

	public void setQmye(double qmye) {
		this.qmye = qmye;
	}

	public String getZldt() {
		return zldt;
	}

	public void setZldt(String zldt) {
		this.zldt = zldt;
	}

	public int getNosale() {
		return nosale;
	}

	/**
	 * nosale and hide have no range check, so any int value is stored as given.
	 */
	public void setNosale(int nosale) {
		this.nosale = nosale;
	}

	public int getHide() {
		return hide;
	}

	public void setHide(int hide) {
		this.hide = hide;
	}

}
