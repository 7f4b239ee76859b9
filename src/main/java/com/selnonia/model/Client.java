/*
 * Carries one client record as a mutable bean: private fields, each with a public getter and
 * setter, plus six constructors that fill different subsets of fields and leave the rest at Java
 * defaults (null, 0, 0.0 or false). No accessor validates, converts or derives anything; a setter
 * stores its argument as given and the matching getter returns that same value, so a String passed
 * in is the very reference handed back. No constructor covers every field, so a full record needs
 * setters after construction. The class is Serializable with a pinned version id, and toString
 * renders most but not all fields.
 */
package com.selnonia.model;

import java.io.Serializable;

public class Client implements Serializable{

	/**
	 * Pinned to 1L so Java serialization uses this id instead of computing one from the class
	 * shape; adding or removing fields keeps older streams readable, with fields that are new to
	 * the class read back as defaults, while changing a field's type still fails on read.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * These six fields are filled only through setters, except lxkh, which the 18-argument
	 * constructor also sets; none of them appears in toString, so a logged Client shows no id,
	 * status, username or userpass.
	 */
	private int id;
	private String status;
	private String username;
	private String userpass;
	private int lxkh;
	private String gcmc;	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserpass() {
		return userpass;
	}
	public void setUserpass(String userpass) {
		this.userpass = userpass;
	}
	public int getLxkh() {
		return lxkh;
	}
	public void setLxkh(int lxkh) {
		this.lxkh = lxkh;
	}
	public String getGcmc() {
		return gcmc;
	}
	public void setGcmc(String gcmc) {
		this.gcmc = gcmc;
	}
	
	/**
	 * uni through zjm, plus kl, form the core that the 12-, 13- and 18-argument constructors fill
	 * in the same parameter order; the 2- and 6-argument constructors set only part of it, so kl
	 * stays 0.0 there.
	 */
	private String uni;
	private String qymc;
	private String khbh;
	private String khmc;
	private String lxr;
	private String lxdh;
	private String khdz;
	private double kl;
	private String lbcode;
	private String kwbh;
	private String jgfsxh;
	private String zjm;
	/**
	 * Declared apart from the other fields; no constructor sets it and toString leaves it out, so
	 * its accessors are the only way to reach it.
	 */
	private int jgfsbz;
	public int getJgfsbz() {
		return jgfsbz;
	}
	public void setJgfsbz(int jgfsbz) {
		this.jgfsbz = jgfsbz;
	}

	/**
	 * No constructor sets any boolean field, so xd, snm, nosale and hide all read false until
	 * their setters run.
	 */
	private boolean xd;
	private int hh;
	private String dt;
	private String lbname;
	private String line;
	private String zllx;
	private String khjc;
	private int xyed;
	private int yjts;
	private String jsrq;
	private boolean snm;
	private String bznr;
	private String bb;
	private double hl;
	private double shuil;
	/**
	 * Like jgfsbz, xset and yset are skipped by every constructor and by toString.
	 */
	private String xset;
	private String yset;
	public String getXset() {
		return xset;
	}
	public void setXset(String xset) {
		this.xset = xset;
	}
	public String getYset() {
		return yset;
	}
	public void setYset(String yset) {
		this.yset = yset;
	}
	private double qmje;
	private double yshk;
	private double yjje;
	private String ywy;
	private int jhzq;
	private String jhrq;
	private String csrq;
	private int jhcs;
	private boolean nosale;
	private String yhzh;
	private String shuih;
	private String khh;
	private String jhdz;
	private String http;
	private String email;
	private String jfbl;
	private int jfye;
	private String hidedt;
	private String shr;
	private String hygs;
	private String hygsdz;
	private String hygsdh;
	private String hygslxr;
	private String pym;
	private String wbm;
	private String wbh;
	private String khsm1;
	private String khsm2;
	private String khsm3;	
	private String zkh;
	private String ddrq;
	private String zcxh;
	private String zldt;
	private String cardpass;
	private boolean hide;	
	private String ddxh;
	private String xsxh;	
	private String lddrq;	
	public void setLddrq(String lddrq){
		this.lddrq = lddrq;
	}
	public String getLddrq(){
		return this.lddrq;
	}
	public void setXsxh(String xsxh){
		this.xsxh = xsxh;
	}
	public String getXsxh(){
		return this.xsxh;
	}
	public void setDdxh(String ddxh){
		this.ddxh = ddxh;
	}
	public String getDdxh(){
		return this.ddxh;
	}
	public void setHide(boolean hide){
		this.hide = hide;
	}
	/**
	 * Uses the get prefix rather than is; JavaBeans introspection accepts get for boolean
	 * properties too, so tools that bind by property name still see a readable hide.
	 */
	public boolean getHide(){
		return this.hide;
	}
	public void setCardpass(String pass){
		this.cardpass = pass;
	}
	public String getCardpass(){
		return this.cardpass;
	}
	public void setZldt(String zldt){
		this.zldt = zldt;
	}
	public String getZldt(){
		return this.zldt;
	}
	public void setZcxh(String zcxh){
		this.zcxh = zcxh;
	}
	public String getZcxh(){
		return this.zcxh;
	}
	public void setDdrq(String ddrq){
		this.ddrq = ddrq;
	}
	public String getDdrq(){
		return this.ddrq;
	}
	public void setZkh(String zkh){
		this.zkh = zkh;
	}	
	public String getZkh(){
		return this.zkh;
	}
	public void setKhsm1(String khsm1){
		this.khsm1 = khsm1;
	}
	public String getKhsm1(){
		return this.khsm1;
	}
	public void setKhsm2(String khsm2){
		this.khsm2 = khsm2;
	}
	public String getKhsm2(){
		return this.khsm2;
	}
	public void setKhsm3(String khsm3){
		this.khsm3 = khsm3;
	}
	public String getKhsm3(){
		return this.khsm3;
	}
	public void setWbh(String wbh){
		this.wbh = wbh;
	}
	public String getWbh(){
		return this.wbh;
	}
	public void setWbm(String wbm){
		this.wbm = wbm;
	}
	public String getWbm(){
		return this.wbm;
	}
	public void setPym(String pym){
		this.pym = pym;
	}
	public String getPym(){
		return this.pym;
	}
	public void setHygslxr(String hygslxr){
		this.hygslxr = hygslxr;
	}
	public String getHygslxr(){
		return this.hygslxr;
	}
	public void setHygsdh(String hygsdh){
		this.hygsdh = hygsdh;
	}
	public String getHygsdh(){
		return this.hygsdh;
	}
	public void setHygsdz(String hygsdz){
		this.hygsdz = hygsdz;
	}
	public String getHygsdz(){
		return this.hygsdz;
	}
	public void setHygs(String hygs){
		this.hygs = hygs;
	}
	public String getHygs(){
		return this.hygs;
	}
	public void setShr(String shr){
		this.shr = shr;
	}
	public String getShr(){
		return this.shr;
	}
	public void setHidedt(String hidedt){
		this.hidedt = hidedt;
	}
	public String getHidedt(){
		return this.hidedt;
	}
	public void setJfye(int jfye){
		this.jfye = jfye;
	}
	public int getJfye(){
		return this.jfye;
	}
	public void setJfbl(String jfbl){
		this.jfbl = jfbl;
	}
	public String getJfbl(){
		return this.jfbl;
	}
	public void setEmail(String email){
		this.email = email;
	}
	public String getEmail(){
		return this.email;
	}
	public void setHttp(String http){
		this.http = http;
	}
	public String getHttp(){
		return this.http;
	}
	public void setJhdz(String jhdz){
		this.jhdz = jhdz;
	}
	public String getJhdz(){
		return this.jhdz;
	}
	public void setKhh(String khh){
		this.khh = khh;
	}
	public String getKhh(){
		return this.khh;
	}
	public void setShuih(String shuih){
		this.shuih = shuih;
	}
	public String getShuih(){
		return this.shuih;
	}
	public void setYhzh(String yhzh){
		this.yhzh = yhzh;
	}
	public String getYhzh(){
		return this.yhzh;
	}
	public void setNosale(boolean nosale){
		this.nosale = nosale;
	}
	public boolean getNosale(){
		return this.nosale;
	}
	public void setJhcs(int jhcs){
		this.jhcs = jhcs;
	}
	public int getJhcs(){
		return this.jhcs;
	}
	public void setCsrq(String csrq){
		this.csrq = csrq;
	}
	public String getCsrq(){
		return this.csrq;
	}
	public void setJhrq(String jhrq){
		this.jhrq = jhrq;
	}
	public String getJhrq(){
		return this.jhrq;
	}
	public void setJhzq(int jhzq){
		this.jhzq = jhzq;
	}
	public int getJhzq(){
		return this.jhzq;
	}
	public void setYwy(String ywy){
		this.ywy = ywy;
	}
	public String getYwy(){
		return this.ywy;
	}
	public void setYjje(double yjje){
		this.yjje = yjje;
	}
	public double getYjje(){
		return this.yjje;
	}
	public void setYshk(double yshk){
		this.yshk = yshk;
	}
	public double getYshk(){
		return this.yshk;
	}
	public void setQmje(double qmje){
		this.qmje = qmje;
	}	
	public double getQmje(){
		return this.qmje;
	}
	public void setShuil(double shuil){
		this.shuil = shuil;
	}
	public double getShuil(){
		return this.shuil;
	}
	public void setHl(double hl){
		this.hl = hl;
	}
	public double getHl(){
		return this.hl;
	}
	public void setBb(String bb){
		this.bb = bb;
	}
	public String getBb(){
		return this.bb;
	}
	public void setBznr(String bznr){
		this.bznr = bznr;
	}
	public String getBznr(){
		return this.bznr;
	}
	public void setSnm(boolean snm){
		this.snm = snm;
	}
	public boolean getSnm(){
		return this.snm;
	}
	public void setJsrq(String jsrq){
		this.jsrq = jsrq;
	}
	public String getJsrq(){
		return this.jsrq;
	}	
	public void setYjts(int yjts){
		this.yjts = yjts;
	}
	public int getYjts(){
		return this.yjts;
	}
	public void setXyed(int xyed){
		this.xyed = xyed;
	}
	public int getXyed(){
		return this.xyed;
	}
	public void setKhjc(String khjc){
		this.khjc = khjc;
	}
	public String getKhjc(){
		return this.khjc;
	}
	public void setZllx(String zllx){
		this.zllx = zllx;
	}
	public String getZllx(){
		return this.zllx;
	}
	public void setLine(String line){
		this.line = line;
	}
	public String getLine(){
		return this.line;
	}
	public void setLbname(String lbname){
		this.lbname = lbname;
	}
	public String getLbname(){
		return this.lbname;
	}
	public void setDt(String dt){
		this.dt = dt;
	}
	public String getDt(){
		return this.dt;
	}
	public void setHh(int hh){
		this.hh = hh;
	}
	public int getHh(){
		return this.hh;
	}
	public void setXd(boolean xd){
		this.xd = xd;
	}
	public boolean getXd(){
		return this.xd;
	}
	public void setZjm(String zjm){
		this.zjm = zjm;
	}
	public String getZjm(){
		return this.zjm;
	}
	public void setJgfsxh(String jgfsxh){
		this.jgfsxh = jgfsxh;
	}
	public String getJgfsxh(){
		return this.jgfsxh;
	}
	public void setKwbh(String kwbh){
		this.kwbh = kwbh;
	}
	public String getKwbh(){
		return this.kwbh;
	}
	public void setLbcode(String lbcode){
		this.lbcode = lbcode;		
	}
	public String getLbcode(){
		return this.lbcode;
	}
	public double getKl() {
		return kl;
	}
	public void setKl(double kl) {
		this.kl = kl;
	}
	public String getKhdz() {
		return khdz;
	}
	public void setKhdz(String khdz) {
		this.khdz = khdz;
	}
	public String getLxdh() {
		return lxdh;
	}
	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}
	public String getLxr() {
		return lxr;
	}
	public void setLxr(String lxr) {
		this.lxr = lxr;
	}
	public String getKhmc() {
		return khmc;
	}
	public void setKhmc(String khmc) {
		this.khmc = khmc;
	}
	public String getKhbh() {
		return khbh;
	}
	public void setKhbh(String khbh) {
		this.khbh = khbh;
	}
	public String getQymc() {
		return qymc;
	}
	public void setQymc(String qymc) {
		this.qymc = qymc;
	}
	public String getUni() {
		return uni;
	}
	public void setUni(String uni) {
		this.uni = uni;
	}
	
	/**
	 * Only the 13-argument constructor and setOption assign option; the other five constructors
	 * leave it at 0.
	 */
	private int option;
	public void setOption(int option){
		this.option = option;
	}
	public int getOption(){
		return this.option;
	}
	/**
	 * Sets the eleven core strings, then kl and option. For example, new
	 * Client("u","q","b","m","r","d","z","c","w","x","j",0.5,2) gives kl 0.5 and option 2, and
	 * every other field stays at its default.
	 */
	public Client(String uni, String qymc, String khbh, String khmc, String lxr, String lxdh, String khdz, String lbcode, String kwbh, String jgfsxh, String zjm, double kl, int option){
		this.uni = uni;
		this.qymc = qymc;
		this.khbh = khbh;
		this.khmc = khmc;
		this.lxr = lxr;
		this.lxdh = lxdh;		
		this.khdz = khdz;		
		this.lbcode = lbcode;
		this.kwbh = kwbh;
		this.jgfsxh = jgfsxh;
		this.zjm = zjm;
		this.kl = kl;
		this.option = option;
	}
	/**
	 * Java drops the implicit no-argument constructor once others are declared, so this one is
	 * what lets code create an empty Client and fill it through setters.
	 */
	public Client(){

	}

	/**
	 * Fills the core block plus xyed, jfye, qmje, yshk, lxkh and hygsdz, but not option, which
	 * stays 0. Overloads are chosen here by argument count: a 13-argument call always binds to the
	 * constructor whose 13th parameter is option, so a value meant for xyed needs all 18
	 * arguments.
	 */
	public Client(String uni, String qymc, String khbh, String khmc, String lxr, String lxdh, String khdz,
			String lbcode, String kwbh, String jgfsxh, String zjm, double kl, int xyed, int jfye, double qmje,
			double yshk, int lxkh, String hygsdz) {
		this.uni = uni;
		this.qymc = qymc;
		this.khbh = khbh;
		this.khmc = khmc;
		this.lxr = lxr;
		this.lxdh = lxdh;		
		this.khdz = khdz;
		this.kl = kl;
		this.xyed = xyed;
		this.jfye = jfye;
		this.lbcode = lbcode;
		this.kwbh = kwbh;
		this.jgfsxh = jgfsxh;
		this.zjm = zjm;
		this.qmje = qmje;
		this.yshk = yshk;		
		this.lxkh = lxkh;
		this.hygsdz = hygsdz;
	}
	/**
	 * Same fields as the 13-argument constructor except option, which stays 0.
	 */
	public Client(String uni, String qymc, String khbh, String khmc, String lxr, String lxdh, String khdz, String lbcode,
			String kwbh, String jgfsxh, String zjm, double kl) {
		this.uni = uni;
		this.qymc = qymc;
		this.khbh = khbh;
		this.khmc = khmc;
		this.lxr = lxr;
		this.lxdh = lxdh;		
		this.khdz = khdz;
		
		this.lbcode = lbcode;
		this.kwbh = kwbh;
		this.jgfsxh = jgfsxh;
		this.zjm = zjm;
		this.kl = kl;
	}
	/**
	 * Built by string concatenation, so a null field prints as null and an unset double as 0.0. It
	 * lists uni through lddrq plus option, but omits id, status, username, userpass, lxkh, gcmc,
	 * jgfsbz, xset and yset, and a new field shows up here only if it is added by hand.
	 */
	@Override
	public String toString() {
		return "Client [uni=" + uni + ", qymc=" + qymc + ", khbh=" + khbh + ", khmc=" + khmc + ", lxr=" + lxr
				+ ", lxdh=" + lxdh + ", khdz=" + khdz + ", kl=" + kl + ", lbcode=" + lbcode + ", kwbh=" + kwbh
				+ ", jgfsxh=" + jgfsxh + ", zjm=" + zjm + ", xd=" + xd + ", hh=" + hh + ", dt=" + dt + ", lbname="
				+ lbname + ", line=" + line + ", zllx=" + zllx + ", khjc=" + khjc + ", xyed=" + xyed + ", yjts=" + yjts
				+ ", jsrq=" + jsrq + ", snm=" + snm + ", bznr=" + bznr + ", bb=" + bb + ", hl=" + hl + ", shuil="
				+ shuil + ", qmje=" + qmje + ", yshk=" + yshk + ", yjje=" + yjje + ", ywy=" + ywy + ", jhzq=" + jhzq
				+ ", jhrq=" + jhrq + ", csrq=" + csrq + ", jhcs=" + jhcs + ", nosale=" + nosale + ", yhzh=" + yhzh
				+ ", shuih=" + shuih + ", khh=" + khh + ", jhdz=" + jhdz + ", http=" + http + ", email=" + email
				+ ", jfbl=" + jfbl + ", jfye=" + jfye + ", hidedt=" + hidedt + ", shr=" + shr + ", hygs=" + hygs
				+ ", hygsdz=" + hygsdz + ", hygsdh=" + hygsdh + ", hygslxr=" + hygslxr + ", pym=" + pym + ", wbm=" + wbm
				+ ", wbh=" + wbh + ", khsm1=" + khsm1 + ", khsm2=" + khsm2 + ", khsm3=" + khsm3 + ", zkh=" + zkh
				+ ", ddrq=" + ddrq + ", zcxh=" + zcxh + ", zldt=" + zldt + ", cardpass=" + cardpass + ", hide=" + hide
				+ ", ddxh=" + ddxh + ", xsxh=" + xsxh + ", lddrq=" + lddrq + ", option=" + option + "]";
	}	
	/**
	 * Sets only khbh and khmc; uni, kl, option and everything else keep their defaults.
	 */
	public Client(String khbh, String khmc){
		this.khbh = khbh;
		this.khmc = khmc;
	}
	/**
	 * Sets khbh, khmc, lxr, lxdh, khdz and zjm, but not uni, qymc, lbcode, kwbh, jgfsxh or kl,
	 * which the longer constructors fill.
	 */
	public Client(String khbh, String khmc, String lxr, String lxdh, String khdz, String zjm){
		this.khbh = khbh;
		this.khmc = khmc;
		this.lxr = lxr;
		this.lxdh = lxdh;		
		this.khdz = khdz;		
		this.zjm = zjm;
	}
}
