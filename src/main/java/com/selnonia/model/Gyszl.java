/*
 * Holds one party record as a mutable, serializable bean with identity and category codes, contact
 * and address text, money amounts, pricing choices, many text fields and a few flags. Each field
 * is private and reached through a getter and setter that return or assign it directly, with no
 * validation, conversion or copying. A caller either creates an empty instance and fills it with
 * setters, or uses the two-argument constructor, which fills only khbh and khmc. Its fields are
 * only primitives and String, so default Java serialization writes and restores the whole state.
 */
package com.selnonia.model;

import java.io.Serializable;

public class Gyszl implements Serializable{
	/**
	 * Declared explicitly so the serialization identity does not depend on the computed class
	 * hash; with it fixed, adding a field still lets older streams load with the new field at its
	 * default, whereas changing this number makes older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
		private int id;
		private String uni;
		private boolean xd;
		private int hh;
		private int lxkh;
		/**
		 * Plain int with no range check, so any value given to setJgfsbz is kept; a fresh instance
		 * holds 0.
		 */
		private int jgfsbz;//差异化定价
		/**
		 * Like the other String fields, dt is stored exactly as given: nothing here parses, trims
		 * or checks its format, and until it is set it is null, not an empty string.
		 */
		private String dt;
		private String lbcode;
		private String lbname;
		private String qymc;
		private String line;
		private String zllx;
		private String khbh;
		private String khjc;
		private String khm;
		private String khmc;
		private String zjm;
		private String lxr;
		private String lxdh;
		private String khdz;
		/**
		 * xyed, yjts, jhzq, jhcs and jfye are ints, so their setters take no fractions and a
		 * caller holding a double must cast first, which drops the fraction, for example (int)
		 * 12.9 gives 12.
		 */
		private int xyed;
		private int yjts;
		private String jsrq;
		private String email;
		private String jhdz;//fetch address
		/**
		 * snm, xd, nosale and tohttp start false under both constructors, since neither
		 * constructor assigns them.
		 */
		private boolean snm;
		private String bznr;
		private String bb;
		/**
		 * hl, shuil, kl, qmje, yshk and yjje are binary doubles, so arithmetic on them can pick up
		 * rounding error (0.1 + 0.2 gives 0.30000000000000004); compare or display them with
		 * rounding rather than exact equality.
		 */
		private double hl;
		private double shuil;
		private double kl;
		private double qmje;
		private double yshk;
		private double yjje;
		/**
		 * Kept as a String here while Jgfsxh.jgfsxh is an int, so moving a value between the two
		 * needs a parse such as Integer.parseInt, which throws NumberFormatException on null or
		 * non-numeric text.
		 */
		private String jgfsxh;
		private String ywy;//业务员
		private String kwbh;//stock location
		private int jhzq;
		private String jhrq;
		private String csrq;
		private int jhcs;
		private boolean nosale;
		private String yhzh;
		private String shuih;
		private String khh;
		private String http;
		/**
		 * jfbl is a String, the same type JFFS takes in its constructor, so new JFFS(getJfbl())
		 * needs no conversion; the neighbouring jfye is an int.
		 */
		private String jfbl;
		private int jfye;
		/**
		 * hide is an int, not a boolean like nosale, so setHide keeps any number and code that
		 * reads it must decide which values count as set.
		 */
		private int hide;
		private String hidedt;
		private String shr;
		private String hygs;
		private String hygsdz;
		private String hygsdh;
		private String hygslxr;
		private String pym;//拼音码
		private String wbm;//五笔码
		private String wbh;
		private String khsm1;
		private String khsm2;
		private String khsm3;
		private String zkh;
		private String ddrq;
		private String zcxh;
		private String zldt;
		private String ddxh;
		private String xsxh;
		private String lddrq;
		private String yyjkrq;
		private String yjdh;//bill audit
		private String lyr;
		private boolean tohttp;
		/**
		 * Leaves every field at its Java default: 0 for the ints, 0.0 for the doubles, false for
		 * the booleans and null for each String, so getters on a fresh instance return exactly
		 * those values until a setter runs.
		 */
		public Gyszl() {}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getLxkh() {
			return lxkh;
		}
		public void setLxkh(int lxkh) {
			this.lxkh = lxkh;
		}
		
		
		public int getJgfsbz() {
			return jgfsbz;
		}
		public void setJgfsbz(int jgfsbz) {
			this.jgfsbz = jgfsbz;
		}
		public String getUni() {
			return uni;
		}
		public void setUni(String uni) {
			this.uni = uni;
		}
		/**
		 * Boolean properties use the is prefix (isXd, isSnm, isNosale, isTohttp) while their
		 * setters keep set, the JavaBeans pattern that reflection-based property tools look for.
		 */
		public boolean isXd() {
			return xd;
		}
		public void setXd(boolean xd) {
			this.xd = xd;
		}
		
		public int getHh() {
			return hh;
		}
		public void setHh(int hh) {
			this.hh = hh;
		}
		public String getDt() {
			return dt;
		}
		public void setDt(String dt) {
			this.dt = dt;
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
		public String getQymc() {
			return qymc;
		}
		public void setQymc(String qymc) {
			this.qymc = qymc;
		}
		public String getLine() {
			return line;
		}
		public void setLine(String line) {
			this.line = line;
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
		public String getKhjc() {
			return khjc;
		}
		public void setKhjc(String khjc) {
			this.khjc = khjc;
		}
		public String getKhmc() {
			return khmc;
		}
		public void setKhmc(String khmc) {
			this.khmc = khmc;
		}
		public String getZjm() {
			return zjm;
		}
		public void setZjm(String zjm) {
			this.zjm = zjm;
		}
		public String getLxr() {
			return lxr;
		}
		public void setLxr(String lxr) {
			this.lxr = lxr;
		}
		public String getLxdh() {
			return lxdh;
		}
		public void setLxdh(String lxdh) {
			this.lxdh = lxdh;
		}
		public String getKhdz() {
			return khdz;
		}
		public void setKhdz(String khdz) {
			this.khdz = khdz;
		}
		public int getXyed() {
			return xyed;
		}
		public void setXyed(int xyed) {
			this.xyed = xyed;
		}
		public int getYjts() {
			return yjts;
		}
		public void setYjts(int yjts) {
			this.yjts = yjts;
		}
		public String getJsrq() {
			return jsrq;
		}
		public void setJsrq(String jsrq) {
			this.jsrq = jsrq;
		}
		public boolean isSnm() {
			return snm;
		}
		public void setSnm(boolean snm) {
			this.snm = snm;
		}
		public String getBznr() {
			return bznr;
		}
		public void setBznr(String bznr) {
			this.bznr = bznr;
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
		public double getKl() {
			return kl;
		}
		public void setKl(double kl) {
			this.kl = kl;
		}
		public double getQmje() {
			return qmje;
		}
		public void setQmje(double qmje) {
			this.qmje = qmje;
		}
		public double getYshk() {
			return yshk;
		}
		public void setYshk(double yshk) {
			this.yshk = yshk;
		}
		public double getYjje() {
			return yjje;
		}
		public void setYjje(double yjje) {
			this.yjje = yjje;
		}
		public String getJgfsxh() {
			return jgfsxh;
		}
		public void setJgfsxh(String jgfsxh) {
			this.jgfsxh = jgfsxh;
		}
		public String getYwy() {
			return ywy;
		}
		public void setYwy(String ywy) {
			this.ywy = ywy;
		}
		public String getKwbh() {
			return kwbh;
		}
		public void setKwbh(String kwbh) {
			this.kwbh = kwbh;
		}
		public int getJhzq() {
			return jhzq;
		}
		public void setJhzq(int jhzq) {
			this.jhzq = jhzq;
		}
		public String getJhrq() {
			return jhrq;
		}
		public void setJhrq(String jhrq) {
			this.jhrq = jhrq;
		}
		public String getCsrq() {
			return csrq;
		}
		public void setCsrq(String csrq) {
			this.csrq = csrq;
		}
		public int getJhcs() {
			return jhcs;
		}
		public void setJhcs(int jhcs) {
			this.jhcs = jhcs;
		}
		public boolean isNosale() {
			return nosale;
		}
		public void setNosale(boolean nosale) {
			this.nosale = nosale;
		}
		public String getYhzh() {
			return yhzh;
		}
		public void setYhzh(String yhzh) {
			this.yhzh = yhzh;
		}
		public String getShuih() {
			return shuih;
		}
		public void setShuih(String shuih) {
			this.shuih = shuih;
		}
		public String getKhh() {
			return khh;
		}
		public void setKhh(String khh) {
			this.khh = khh;
		}
		public String getJhdz() {
			return jhdz;
		}
		public void setJhdz(String jhdz) {
			this.jhdz = jhdz;
		}
		public String getHttp() {
			return http;
		}
		public void setHttp(String http) {
			this.http = http;
		}
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public String getJfbl() {
			return jfbl;
		}
		public void setJfbl(String jfbl) {
			this.jfbl = jfbl;
		}
		public int getJfye() {
			return jfye;
		}
		public void setJfye(int jfye) {
			this.jfye = jfye;
		}
		
		
		public String getHidedt() {
			return hidedt;
		}
		public void setHidedt(String hidedt) {
			this.hidedt = hidedt;
		}
		
		public String getShr() {
			return shr;
		}
		public void setShr(String shr) {
			this.shr = shr;
		}
		public String getHygs() {
			return hygs;
		}
		public void setHygs(String hygs) {
			this.hygs = hygs;
		}
		public String getHygsdz() {
			return hygsdz;
		}
		public void setHygsdz(String hygsdz) {
			this.hygsdz = hygsdz;
		}
		public String getHygsdh() {
			return hygsdh;
		}
		public void setHygsdh(String hygsdh) {
			this.hygsdh = hygsdh;
		}
		public String getHygslxr() {
			return hygslxr;
		}
		public void setHygslxr(String hygslxr) {
			this.hygslxr = hygslxr;
		}
		public String getPym() {
			return pym;
		}
		public void setPym(String pym) {
			this.pym = pym;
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
		public String getKhsm1() {
			return khsm1;
		}
		public void setKhsm1(String khsm1) {
			this.khsm1 = khsm1;
		}
		public String getKhsm2() {
			return khsm2;
		}
		public void setKhsm2(String khsm2) {
			this.khsm2 = khsm2;
		}
		public String getKhsm3() {
			return khsm3;
		}
		public void setKhsm3(String khsm3) {
			this.khsm3 = khsm3;
		}
		public String getZkh() {
			return zkh;
		}
		public void setZkh(String zkh) {
			this.zkh = zkh;
		}
		public String getDdrq() {
			return ddrq;
		}
		public void setDdrq(String ddrq) {
			this.ddrq = ddrq;
		}
		public String getZcxh() {
			return zcxh;
		}
		public void setZcxh(String zcxh) {
			this.zcxh = zcxh;
		}
		public String getZldt() {
			return zldt;
		}
		public void setZldt(String zldt) {
			this.zldt = zldt;
		}
		public int getHide() {
			return hide;
		}
		public void setHide(int hide) {
			this.hide = hide;
		}
		public String getDdxh() {
			return ddxh;
		}
		public void setDdxh(String ddxh) {
			this.ddxh = ddxh;
		}
		public String getXsxh() {
			return xsxh;
		}
		public void setXsxh(String xsxh) {
			this.xsxh = xsxh;
		}
		public String getLddrq() {
			return lddrq;
		}
		public void setLddrq(String lddrq) {
			this.lddrq = lddrq;
		}
		public String getKhm() {
			return khm;
		}
		public void setKhm(String khm) {
			this.khm = khm;
		}
		public String getYyjkrq() {
			return yyjkrq;
		}
		public void setYyjkrq(String yyjkrq) {
			this.yyjkrq = yyjkrq;
		}
		public String getYjdh() {
			return yjdh;
		}
		public void setYjdh(String yjdh) {
			this.yjdh = yjdh;
		}
		public String getLyr() {
			return lyr;
		}
		public void setLyr(String lyr) {
			this.lyr = lyr;
		}
		
		public boolean isTohttp() {
			return tohttp;
		}
		public void setTohttp(boolean tohttp) {
			this.tohttp = tohttp;
		}
		/**
		 * Fills only khbh and khmc, storing the references as given; every other field keeps its
		 * default, so on the result getUni() returns null and getHl() returns 0.0.
		 */
		public Gyszl(String khbh, String khmc) {
			this.khbh = khbh;
			this.khmc = khmc;
		}
	
}
