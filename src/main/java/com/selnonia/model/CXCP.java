/*
 * Plain record of thirty-one values for one line: text identifiers, int codes and double amounts.
 * It is built either by one positional constructor or by the empty constructor plus setters. It
 * has no serialization support, toString, equals or hashCode, so two instances with the same
 * values stay distinct and print in the default class-and-hash form.
 */
package com.selnonia.model;

public class CXCP {
	
	private String uni;
	/**
	 * The int and double fields start at 0 and the String fields at null, so an unset amount
	 * cannot be told apart from a real zero.
	 */
	private int    hh;
	private String rq;
	private String dh;
	private String cpbh;
	/**
	 * olddj holds text while dj is a double, so any arithmetic on olddj needs parsing first, for
	 * example with Double.parseDouble, which throws NumberFormatException on non-numeric text.
	 */
	private String olddj;
	/**
	 * The seven doubles from dj through yxsl appear in the same order in the constructor, where
	 * swapping two of them still compiles.
	 */
	private double dj;
	private double sl;
	private double je;
	private double kl;
	private double ckdj;
	private double xssl;
	private double yxsl;
	/**
	 * djdw, xd, ddsp, recmd and status are the int fields besides hh; nothing here checks their
	 * codes, so any int is accepted.
	 */
	private int    djdw;
	private int    xd;
	private String dt;
	private String dw;
	private String djbz;
	private String xzhl;
	private String khbh;
	private double whje;
	private double nhje;
	private double cbdj;
	private int    ddsp;
	private String xldh;
	private String partdh;
	/**
	 * A separate field from yxsl above; both are doubles with near-identical setter names, so the
	 * two are easy to mix up.
	 */
	private double yxls;
	private String partcode;
	private String cxlx;
	private int    recmd;
	private int    status;
	
	
	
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
	public String getOlddj() {
		return olddj;
	}
	public void setOlddj(String olddj) {
		this.olddj = olddj;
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
	public double getCkdj() {
		return ckdj;
	}
	public void setCkdj(double ckdj) {
		this.ckdj = ckdj;
	}
	public double getXssl() {
		return xssl;
	}
	public void setXssl(double xssl) {
		this.xssl = xssl;
	}
	public double getYxsl() {
		return yxsl;
	}
	public void setYxsl(double yxsl) {
		this.yxsl = yxsl;
	}
	public int getDjdw() {
		return djdw;
	}
	public void setDjdw(int djdw) {
		this.djdw = djdw;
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
	public String getXzhl() {
		return xzhl;
	}
	public void setXzhl(String xzhl) {
		this.xzhl = xzhl;
	}
	public String getKhbh() {
		return khbh;
	}
	public void setKhbh(String khbh) {
		this.khbh = khbh;
	}
	public double getWhje() {
		return whje;
	}
	public void setWhje(double whje) {
		this.whje = whje;
	}
	public double getNhje() {
		return nhje;
	}
	public void setNhje(double nhje) {
		this.nhje = nhje;
	}
	public double getCbdj() {
		return cbdj;
	}
	public void setCbdj(double cbdj) {
		this.cbdj = cbdj;
	}
	public int getDdsp() {
		return ddsp;
	}
	public void setDdsp(int ddsp) {
		this.ddsp = ddsp;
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
	public double getYxls() {
		return yxls;
	}
	public void setYxls(double yxls) {
		this.yxls = yxls;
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
	public int getRecmd() {
		return recmd;
	}
	public void setRecmd(int recmd) {
		this.recmd = recmd;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Takes all thirty-one values in field declaration order and assigns each directly, with no
	 * copying, checks or conversion; for example, the fifth argument lands in cpbh and the last in
	 * status.
	 */
	public CXCP(String uni, int hh, String rq, String dh, String cpbh,
			String olddj, double dj, double sl, double je, double kl,
			double ckdj, double xssl, double yxsl, int djdw, int xd, String dt,
			String dw, String djbz, String xzhl, String khbh, double whje,
			double nhje, double cbdj, int ddsp, String xldh, String partdh,
			double yxls, String partcode, String cxlx, int recmd, int status) {
		super();
		this.uni = uni;
		this.hh = hh;
		this.rq = rq;
		this.dh = dh;
		this.cpbh = cpbh;
		this.olddj = olddj;
		this.dj = dj;
		this.sl = sl;
		this.je = je;
		this.kl = kl;
		this.ckdj = ckdj;
		this.xssl = xssl;
		this.yxsl = yxsl;
		this.djdw = djdw;
		this.xd = xd;
		this.dt = dt;
		this.dw = dw;
		this.djbz = djbz;
		this.xzhl = xzhl;
		this.khbh = khbh;
		this.whje = whje;
		this.nhje = nhje;
		this.cbdj = cbdj;
		this.ddsp = ddsp;
		this.xldh = xldh;
		this.partdh = partdh;
		this.yxls = yxls;
		this.partcode = partcode;
		this.cxlx = cxlx;
		this.recmd = recmd;
		this.status = status;
	}
	
	/**
	 * Leaves every field at its default, for callers that fill the object through setters.
	 */
	public CXCP(){
		super();
	}
	

}
