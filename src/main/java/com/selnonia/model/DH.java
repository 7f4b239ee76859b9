/*
 * Holds a flat set of int and String fields under short names, with nothing but one plain getter
 * and one plain setter for each field. Callers fill an instance through setters in any order and
 * read it back through getters. No method reads a second field, so no order of calls is needed and
 * no value is derived. The class is serializable, so a filled instance can be written and read
 * back as a whole.
 */
package com.selnonia.model;

import java.io.Serializable;

/**
 * Implements Serializable so Java object serialization can write an instance. Apart from the
 * static version id, every field is an ordinary non-transient instance field, so all of them go
 * into the stream.
 */
public class DH implements Serializable{
	/**
	 * The version id is fixed at 1 rather than computed. Adding or removing a field therefore
	 * still reads older streams, with absent fields left at their defaults. Changing a field
	 * between int and String makes reading an older stream fail.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Fields are declared in alphabetical order, so a new one goes in by name. Int fields read as
	 * 0 and String fields as null until set, so an unset int cannot be told apart from one set to
	 * 0.
	 */
	private int addph;
	private int autopz;
	private int cgls;
	private String dh;
	private String djbz;
	private int djdc;
	private String djmc;
	private int djts;
	/**
	 * dt is a plain String, so whatever format the caller writes is kept verbatim, with no parsing
	 * or checking here.
	 */
	private String dt;
	private String flmc;
	private String fromtb;
	private String gdfjxm;
	private String hh;
	private int inact;
	private int jscbdj;
	private int kcdc;
	private int kclx;
	private int kcts;
	private String khddsource;
	private int lastkl;
	private String menutype;
	private String mlbb;
	private String mlhl;
	private String mljgfsxh;
	private String mlkw;
	private String mlshuil;
	private String partcode;
	private int payment;
	private int prtnum;
	/** 附数 */
	private int qybssl;
	private int qyjsdj;
	private int qykl;
	private int qyzrje;
	private int repairje;
	private int repdj;
	private int saveashh;
	private int savepda;
	private String shset;
	private int skdc;
	private int sldc;
	private String topz;
	private int tzndj;
	private String usjgfsxh;
	private int xsls;
	private int zerosl;
	private String zh;
	private int zkdc;
	private int zklx;
	private String zsjgfsxh;
	private String zskw;
	
	/**
	 * Accessors follow neither the field order nor any grouping. Each getter returns its field
	 * directly, and each setter overwrites it with no check, so null Strings and negative ints
	 * pass through unchanged.
	 */
	public String getZskw() {
		return zskw;
	}
	/**
	 * Strings are immutable, so keeping the caller's reference means no later action by the caller
	 * can alter the stored value.
	 */
	public void setZskw(String zskw) {
		this.zskw = zskw;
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
	public String getDjmc() {
		return djmc;
	}
	public void setDjmc(String djmc) {
		this.djmc = djmc;
	}
	public String getFromtb() {
		return fromtb;
	}
	public void setFromtb(String fromtb) {
		this.fromtb = fromtb;
	}
	public String getTopz() {
		return topz;
	}
	public void setTopz(String topz) {
		this.topz = topz;
	}
	/**
	 * None of these methods is synchronized, so an instance filled on one thread and read on
	 * another needs outside synchronization to be seen consistently.
	 */
	public int getAutopz() {
		return autopz;
	}
	public void setAutopz(int autopz) {
		this.autopz = autopz;
	}
	public int getKclx() {
		return kclx;
	}
	public void setKclx(int kclx) {
		this.kclx = kclx;
	}
	public int getKcdc() {
		return kcdc;
	}
	public void setKcdc(int kcdc) {
		this.kcdc = kcdc;
	}
	public int getKcts() {
		return kcts;
	}
	public void setKcts(int kcts) {
		this.kcts = kcts;
	}
	public int getDjts() {
		return djts;
	}
	public void setDjts(int djts) {
		this.djts = djts;
	}
	public int getZkdc() {
		return zkdc;
	}
	public void setZkdc(int zkdc) {
		this.zkdc = zkdc;
	}
	public int getZklx() {
		return zklx;
	}
	public void setZklx(int zklx) {
		this.zklx = zklx;
	}
	public int getXsls() {
		return xsls;
	}
	public void setXsls(int xsls) {
		this.xsls = xsls;
	}
	public int getCgls() {
		return cgls;
	}
	public void setCgls(int cgls) {
		this.cgls = cgls;
	}
	public int getSldc() {
		return sldc;
	}
	public void setSldc(int sldc) {
		this.sldc = sldc;
	}
	public int getZerosl() {
		return zerosl;
	}
	public void setZerosl(int zerosl) {
		this.zerosl = zerosl;
	}
	public int getTzndj() {
		return tzndj;
	}
	public void setTzndj(int tzndj) {
		this.tzndj = tzndj;
	}
	public int getLastkl() {
		return lastkl;
	}
	public void setLastkl(int lastkl) {
		this.lastkl = lastkl;
	}
	public int getSaveashh() {
		return saveashh;
	}
	public void setSaveashh(int saveashh) {
		this.saveashh = saveashh;
	}
	public String getMlbb() {
		return mlbb;
	}
	public void setMlbb(String mlbb) {
		this.mlbb = mlbb;
	}
	public String getMlhl() {
		return mlhl;
	}
	public void setMlhl(String mlhl) {
		this.mlhl = mlhl;
	}
	public String getMlshuil() {
		return mlshuil;
	}
	public void setMlshuil(String mlshuil) {
		this.mlshuil = mlshuil;
	}
	public String getGdfjxm() {
		return gdfjxm;
	}
	public void setGdfjxm(String gdfjxm) {
		this.gdfjxm = gdfjxm;
	}
	public String getKhddsource() {
		return khddsource;
	}
	public void setKhddsource(String khddsource) {
		this.khddsource = khddsource;
	}
	public int getDjdc() {
		return djdc;
	}
	public void setDjdc(int djdc) {
		this.djdc = djdc;
	}
	public int getJscbdj() {
		return jscbdj;
	}
	public void setJscbdj(int jscbdj) {
		this.jscbdj = jscbdj;
	}
	public int getAddph() {
		return addph;
	}
	public void setAddph(int addph) {
		this.addph = addph;
	}
	public int getInact() {
		return inact;
	}
	public void setInact(int inact) {
		this.inact = inact;
	}
	public int getPrtnum() {
		return prtnum;
	}
	public void setPrtnum(int prtnum) {
		this.prtnum = prtnum;
	}
	public int getSkdc() {
		return skdc;
	}
	public void setSkdc(int skdc) {
		this.skdc = skdc;
	}
	public int getPayment() {
		return payment;
	}
	public void setPayment(int payment) {
		this.payment = payment;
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
	public String getMenutype() {
		return menutype;
	}
	public void setMenutype(String menutype) {
		this.menutype = menutype;
	}
	public int getQykl() {
		return qykl;
	}
	public void setQykl(int qykl) {
		this.qykl = qykl;
	}
	public int getQyjsdj() {
		return qyjsdj;
	}
	public void setQyjsdj(int qyjsdj) {
		this.qyjsdj = qyjsdj;
	}
	public int getQyzrje() {
		return qyzrje;
	}
	public void setQyzrje(int qyzrje) {
		this.qyzrje = qyzrje;
	}
	public int getQybssl() {
		return qybssl;
	}
	public void setQybssl(int qybssl) {
		this.qybssl = qybssl;
	}
	public int getRepairje() {
		return repairje;
	}
	public void setRepairje(int repairje) {
		this.repairje = repairje;
	}
	public int getSavepda() {
		return savepda;
	}
	public void setSavepda(int savepda) {
		this.savepda = savepda;
	}
	public String getShset() {
		return shset;
	}
	public void setShset(String shset) {
		this.shset = shset;
	}
	public String getFlmc() {
		return flmc;
	}
	public void setFlmc(String flmc) {
		this.flmc = flmc;
	}
	public String getDjbz() {
		return djbz;
	}
	public void setDjbz(String djbz) {
		this.djbz = djbz;
	}
	public int getRepdj() {
		return repdj;
	}
	public void setRepdj(int repdj) {
		this.repdj = repdj;
	}
	public String getMljgfsxh() {
		return mljgfsxh;
	}
	public void setMljgfsxh(String mljgfsxh) {
		this.mljgfsxh = mljgfsxh;
	}
	public String getUsjgfsxh() {
		return usjgfsxh;
	}
	public void setUsjgfsxh(String usjgfsxh) {
		this.usjgfsxh = usjgfsxh;
	}
	public String getMlkw() {
		return mlkw;
	}
	public void setMlkw(String mlkw) {
		this.mlkw = mlkw;
	}
	public String getZsjgfsxh() {
		return zsjgfsxh;
	}
	public void setZsjgfsxh(String zsjgfsxh) {
		this.zsjgfsxh = zsjgfsxh;
	}
	public String getZh() {
		return zh;
	}
	public void setZh(String zh) {
		this.zh = zh;
	}

}
