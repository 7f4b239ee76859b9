/*
 * Holds one record of forty-eight values that other code fills and reads. The class computes
 * nothing and checks nothing. Prices and quantities are doubles, the rq fields and most codes are
 * raw Strings, and several values such as djdw and cx are ints. A record can be built empty, with
 * seven core values, or with every value at once. It implements Serializable so whole records can
 * be written out and read back, and toString prints every field for logging.
 */
package com.selnonia.model;

import java.io.Serializable;

public class XSLS implements Serializable {
	/**
	 * The version number is pinned, so adding or removing a field still lets older serialized
	 * records load. Added fields come back at their Java default and dropped fields are ignored.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every String field starts as null unless a constructor or setter gives it a value; nothing
	 * here substitutes an empty string.
	 */
	private String uni;
	private String zllx;
	private String khbh;
	private String cpbh;
	private double hsgx;
	/**
	 * The numeric fields start at 0 or 0.0, so an unset value cannot be told apart from a real
	 * zero.
	 */
	private int djdw;
	/**
	 * dj, sl, rq and cx form a group of double, double, String and int; the groups with suffixes 1
	 * to 4 below repeat the same four types in the same order.
	 */
	private double dj;
	private double sl;
	private String rq;
	private int cx;
	/**
	 * The suffixed groups are independent: nothing here links dj1 to dj or requires lower-numbered
	 * groups to be filled first.
	 */
	private double dj1;
	private double sl1;
	private String rq1;
	private int cx1;
	private double dj2;
	private double sl2;
	private String rq2;
	private int cx2;
	private double dj3;
	private double sl3;
	private String rq3;
	private int cx3;
	private double dj4;
	private double sl4;
	private String rq4;
	private int cx4;
	private int xd;
	private String dt;
	/**
	 * jsdj and kl each come in five versions numbered like the dj groups, but the class never
	 * reads one from another, so keeping them in step is the caller's job.
	 */
	private double jsdj;
	private double jsdj1;
	private double jsdj2;
	private double jsdj3;
	private double jsdj4;
	private double kl;
	private double kl1;
	private double kl2;
	private double kl3;
	private double kl4;
	private String cusbh;
	private String cuspm;
	private double cxj;
	private String cxdh;
	private int nosale;
	private int sxj;
	/**
	 * These four fields are declared last but have the first getters and setters, and the full
	 * constructor takes them in yet another order.
	 */
	private double ndj;
	private double pyjje;
	private double psl;
	private double pyjsl;

	/**
	 * Each accessor plainly reads or overwrites one field with no validation, so NaN, negative
	 * numbers and null Strings pass straight through.
	 */
	public double getNdj() {
		return ndj;
	}

	public void setNdj(double ndj) {
		this.ndj = ndj;
	}

	public double getPsl() {
		return psl;
	}

	public void setPsl(double psl) {
		this.psl = psl;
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

	public void setPyjje(double pyjje) {
		this.pyjje = pyjje;
	}

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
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

	public int getDjdw() {
		return djdw;
	}

	public void setDjdw(int djdw) {
		this.djdw = djdw;
	}

	public double getDj() {
		return dj;
	}

	public void setDj(double dj) {
		this.dj = dj;
	}

	public double getSl() {
		return sl;
	}

	public void setSl(double sl) {
		this.sl = sl;
	}

	public String getRq() {
		return rq;
	}

	public void setRq(String rq) {
		this.rq = rq;
	}

	public int getCx() {
		return cx;
	}

	public void setCx(int cx) {
		this.cx = cx;
	}

	public double getDj1() {
		return dj1;
	}

	public void setDj1(double dj1) {
		this.dj1 = dj1;
	}

	public double getSl1() {
		return sl1;
	}

	public void setSl1(double sl1) {
		this.sl1 = sl1;
	}

	public String getRq1() {
		return rq1;
	}

	public void setRq1(String rq1) {
		this.rq1 = rq1;
	}

	public int getCx1() {
		return cx1;
	}

	public void setCx1(int cx1) {
		this.cx1 = cx1;
	}

	public double getDj2() {
		return dj2;
	}

	public void setDj2(double dj2) {
		this.dj2 = dj2;
	}

	public double getSl2() {
		return sl2;
	}

	public void setSl2(double sl2) {
		this.sl2 = sl2;
	}

	public String getRq2() {
		return rq2;
	}

	public void setRq2(String rq2) {
		this.rq2 = rq2;
	}

	public int getCx2() {
		return cx2;
	}

	public void setCx2(int cx2) {
		this.cx2 = cx2;
	}

	public double getDj3() {
		return dj3;
	}

	public void setDj3(double dj3) {
		this.dj3 = dj3;
	}

	public double getSl3() {
		return sl3;
	}

	public void setSl3(double sl3) {
		this.sl3 = sl3;
	}

	public String getRq3() {
		return rq3;
	}

	public void setRq3(String rq3) {
		this.rq3 = rq3;
	}

	public int getCx3() {
		return cx3;
	}

	public void setCx3(int cx3) {
		this.cx3 = cx3;
	}

	public double getDj4() {
		return dj4;
	}

	public void setDj4(double dj4) {
		this.dj4 = dj4;
	}

	public double getSl4() {
		return sl4;
	}

	public void setSl4(double sl4) {
		this.sl4 = sl4;
	}

	public String getRq4() {
		return rq4;
	}

	public void setRq4(String rq4) {
		this.rq4 = rq4;
	}

	public int getCx4() {
		return cx4;
	}

	public void setCx4(int cx4) {
		this.cx4 = cx4;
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

	public double getJsdj() {
		return jsdj;
	}

	public void setJsdj(double jsdj) {
		this.jsdj = jsdj;
	}

	public double getJsdj1() {
		return jsdj1;
	}

	public void setJsdj1(double jsdj1) {
		this.jsdj1 = jsdj1;
	}

	public double getJsdj2() {
		return jsdj2;
	}

	public void setJsdj2(double jsdj2) {
		this.jsdj2 = jsdj2;
	}

	public double getJsdj3() {
		return jsdj3;
	}

	public void setJsdj3(double jsdj3) {
		this.jsdj3 = jsdj3;
	}

	public double getJsdj4() {
		return jsdj4;
	}

	public void setJsdj4(double jsdj4) {
		this.jsdj4 = jsdj4;
	}

	public double getKl() {
		return kl;
	}

	public void setKl(double kl) {
		this.kl = kl;
	}

	public double getKl1() {
		return kl1;
	}

	public void setKl1(double kl1) {
		this.kl1 = kl1;
	}

	public double getKl2() {
		return kl2;
	}

	public void setKl2(double kl2) {
		this.kl2 = kl2;
	}

	public double getKl3() {
		return kl3;
	}

	public void setKl3(double kl3) {
		this.kl3 = kl3;
	}

	public double getKl4() {
		return kl4;
	}

	public void setKl4(double kl4) {
		this.kl4 = kl4;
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

	public double getCxj() {
		return cxj;
	}

	public void setCxj(double cxj) {
		this.cxj = cxj;
	}

	public String getCxdh() {
		return cxdh;
	}

	public void setCxdh(String cxdh) {
		this.cxdh = cxdh;
	}

	public int getNosale() {
		return nosale;
	}

	public void setNosale(int nosale) {
		this.nosale = nosale;
	}

	public int getSxj() {
		return sxj;
	}

	public void setSxj(int sxj) {
		this.sxj = sxj;
	}

	/**
	 * Assigns each of the forty-eight parameters to the field of the same name. Many neighbouring
	 * parameters share a type, for example double dj1 and double sl1, so swapped arguments still
	 * compile and only show up as wrong data.
	 */
	public XSLS(
		String uni,
		String zllx,
		String khbh,
		String cpbh,
		double hsgx,
		int djdw,
		double dj,
		double sl,
		String rq,
		int cx,
		double dj1,
		double sl1,
		String rq1,
		int cx1,
		double dj2,
		double sl2,
		String rq2,
		int cx2,
		double dj3,
		double sl3,
		String rq3,
		int cx3,
		double dj4,
		double sl4,
		String rq4,
		int cx4,
		int xd,
		String dt,
		double jsdj,
		double jsdj1,
		double jsdj2,
		double jsdj3,
		double jsdj4,
		double kl,
		double kl1,
		double kl2,
		double kl3,
		double kl4,
		String cusbh,
		String cuspm,
		double cxj,
		String cxdh,
		int nosale,
		int sxj,
		double ndj,
		double pyjje,
		double pyjsl,
		double psl
	) {
		this.uni = uni;
		this.zllx = zllx;
		this.khbh = khbh;
		this.cpbh = cpbh;
		this.hsgx = hsgx;
		this.djdw = djdw;
		this.dj = dj;
		this.sl = sl;
		this.rq = rq;
		this.cx = cx;
		this.dj1 = dj1;
		this.sl1 = sl1;
		this.rq1 = rq1;
		this.cx1 = cx1;
		this.dj2 = dj2;
		this.sl2 = sl2;
		this.rq2 = rq2;
		this.cx2 = cx2;
		this.dj3 = dj3;
		this.sl3 = sl3;
		this.rq3 = rq3;
		this.cx3 = cx3;
		this.dj4 = dj4;
		this.sl4 = sl4;
		this.rq4 = rq4;
		this.cx4 = cx4;
		this.xd = xd;
		this.dt = dt;
		this.jsdj = jsdj;
		this.jsdj1 = jsdj1;
		this.jsdj2 = jsdj2;
		this.jsdj3 = jsdj3;
		this.jsdj4 = jsdj4;
		this.kl = kl;
		this.kl1 = kl1;
		this.kl2 = kl2;
		this.kl3 = kl3;
		this.kl4 = kl4;
		this.cusbh = cusbh;
		this.cuspm = cuspm;
		this.cxj = cxj;
		this.cxdh = cxdh;
		this.nosale = nosale;
		this.sxj = sxj;
		// The last four parameters arrive as ndj, pyjje, pyjsl, psl, which differs from the field
		// order ndj, pyjje, psl, pyjsl. Callers writing arguments in field order would put the psl
		// value into pyjsl and the reverse.
		this.ndj = ndj;
		this.pyjje = pyjje;
		this.psl = psl;
		this.pyjsl = pyjsl;
	}

	/**
	 * Sets only the seven core values; the suffixed groups, jsdj, kl and the rest stay null or
	 * zero. For example, new XSLS(k, c, 1.0, 0, 2.5, 3.0, r).getDj1() returns 0.0.
	 */
	public XSLS(String khbh, String cpbh,
			double hsgx, int djdw, double dj,
			double sl, String rq) {
		super();
		this.khbh = khbh;
		this.cpbh = cpbh;
		this.hsgx = hsgx;
		this.djdw = djdw;
		this.dj = dj;
		this.sl = sl;
		this.rq = rq;
	}

	/**
	 * Leaves every field at its default, for code that fills a record through setters.
	 */
	public XSLS() {
		super();
	}

	/**
	 * Fields print in declaration order, except that the final four appear as ndj, psl, pyjsl,
	 * pyjje. Null Strings print as the text null and doubles in Java's default form, so a quantity
	 * of 3 shows as sl=3.0.
	 */
	@Override
	public String toString() {
		return "XSLS [uni=" + uni + ", zllx=" + zllx + ", khbh="
				+ khbh + ", cpbh=" + cpbh + ", hsgx="
				+ hsgx + ", djdw=" + djdw + ", dj="
				+ dj + ", sl=" + sl + ", rq=" + rq + ", cx="
				+ cx + ", dj1=" + dj1 + ", sl1=" + sl1
				+ ", rq1=" + rq1 + ", cx1=" + cx1 + ", dj2="
				+ dj2 + ", sl2=" + sl2 + ", rq2=" + rq2
				+ ", cx2=" + cx2 + ", dj3=" + dj3 + ", sl3="
				+ sl3 + ", rq3=" + rq3 + ", cx3=" + cx3
				+ ", dj4=" + dj4 + ", sl4=" + sl4 + ", rq4="
				+ rq4 + ", cx4=" + cx4 + ", xd=" + xd
				+ ", dt=" + dt + ", jsdj=" + jsdj
				+ ", jsdj1=" + jsdj1 + ", jsdj2=" + jsdj2
				+ ", jsdj3=" + jsdj3 + ", jsdj4=" + jsdj4
				+ ", kl=" + kl + ", kl1=" + kl1 + ", kl2="
				+ kl2 + ", kl3=" + kl3 + ", kl4="
				+ kl4 + ", cusbh=" + cusbh + ", cuspm=" + cuspm
				+ ", cxj=" + cxj + ", cxdh=" + cxdh + ", nosale="
				+ nosale + ", sxj=" + sxj 
				+ ", ndj=" + ndj
				+ ", psl=" + psl 
				+ ", pyjsl=" + pyjsl 
				+ ", pyjje=" + pyjje + "]";
	}
}
