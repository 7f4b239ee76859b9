/*
 * Holds one goods record for the purchase, sales and stock module as a plain serializable bean,
 * with an A-table group (identity, order, parent key, name) and a B-table group, mostly int
 * amounts and counts. Callers fill it through the 31-argument constructor, the three-argument
 * identity constructor, or the setters. Nothing is checked or derived here. toString shows the
 * code in 【】 brackets, followed by the name.
 */
package com.selnonia.model;

import java.io.Serializable;

/**
 * 商品管理 购销库存 部 实体类
 */
public class Part implements Serializable{

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * kc and tcjscbj sit outside the A/B groups and are held as strings, not ints; kc is written
	 * only through setKc, because neither constructor takes it.
	 */
	private String kc; // 库存
	private String tcjscbj; // 提成进项成本价
	/**
	 * A表
	 */
	// 唯一标识
	private String uni;
	// 序号
	private int xd;
	// 修改时间
	private String dt;
	// 父唯一编号
	private String parentkey;
	// 名称
	private String lbname;
	// 标准售价
	private int xyed;
	// 预计天数
	private int yjts;
	// 结算方式
	private String jsrq;
	
	/**
	 * B表
	 */
	// 数量 11
	private int snm;
	// 已领取
	private int ywb;
	// 进货成本（平均成本）12
	private int jhb;
	// 应收成本（报价）14
	private int ysb;
	// 标准售价 15
	private int byb;
	// 采购成本 17
	private int cgb;
	// 口底成本 18
	private int kdb;
	// 成本（系统计算，不可填） 20
	private int ck;
	// 返点额 21
	private int fpc;
	// 成本抬高 22
	private int thc;
	// 倒成率 23
	private int dcl;
	// 提成计算方法 24
	private String tcjsfs;
	// 特价时销售价调高 26
	private int thjtc;
	// 销售价调高 27
	private int skhjs;
	// 输入项 28
	private String tcvalue;
	// 部 30
	private int part;
	// 参考成本 31
	private int ckby;
	// 现金报价 41
	private int jdb;
	// 提成时未进项成本 46
	private int notjscbdj;
	// 系统分配编号
	private String partcode;
	// 部JSON字符串
	private String onlykwbh;
	// 大部编号
	private String lbcode;
	
	/**
	 * Stock is handed back as the raw string; any numeric use must parse it first.
	 */
	public String getKc() {
		return kc;
	}
	public void setKc(String kc) {
		this.kc = kc;
	}
	
	
	/**
	 * Reads the same field as getTcjsbj further down; both return tcjscbj, which setTcjscbj
	 * writes.
	 */
	public String getTcjscbj() {
		return tcjscbj;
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
	public String getParentkey() {
		return parentkey;
	}
	public void setParentkey(String parentkey) {
		this.parentkey = parentkey;
	}
	public String getLbname() {
		return lbname;
	}
	public void setLbname(String lbname) {
		this.lbname = lbname;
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
	public int getSnm() {
		return snm;
	}
	public void setSnm(int snm) {
		this.snm = snm;
	}
	public int getYwb() {
		return ywb;
	}
	public void setYwb(int ywb) {
		this.ywb = ywb;
	}
	public int getJhb() {
		return jhb;
	}
	public void setJhb(int jhb) {
		this.jhb = jhb;
	}
	public int getYsb() {
		return ysb;
	}
	public void setYsb(int ysb) {
		this.ysb = ysb;
	}
	public int getByb() {
		return byb;
	}
	public void setByb(int byb) {
		this.byb = byb;
	}
	public int getCgb() {
		return cgb;
	}
	public void setCgb(int cgb) {
		this.cgb = cgb;
	}
	public int getKdb() {
		return kdb;
	}
	public void setKdb(int kdb) {
		this.kdb = kdb;
	}
	public int getCk() {
		return ck;
	}
	public void setCk(int ck) {
		this.ck = ck;
	}
	public int getFpc() {
		return fpc;
	}
	public void setFpc(int fpc) {
		this.fpc = fpc;
	}
	public int getThc() {
		return thc;
	}
	public void setThc(int thc) {
		this.thc = thc;
	}
	public int getDcl() {
		return dcl;
	}
	public void setDcl(int dcl) {
		this.dcl = dcl;
	}
	public String getTcjsfs() {
		return tcjsfs;
	}
	public void setTcjsfs(String tcjsfs) {
		this.tcjsfs = tcjsfs;
	}
	/**
	 * A second getter over tcjscbj, identical in result to getTcjscbj above.
	 */
	public String getTcjsbj() {
		return tcjscbj;
	}
	public void setTcjscbj(String tcjscbj) {
		this.tcjscbj = tcjscbj;
	}
	public int getThjtc() {
		return thjtc;
	}
	public void setThjtc(int thjtc) {
		this.thjtc = thjtc;
	}
	public int getSkhjs() {
		return skhjs;
	}
	public void setSkhjs(int skhjs) {
		this.skhjs = skhjs;
	}
	public String getTcvalue() {
		return tcvalue;
	}
	public void setTcvalue(String tcvalue) {
		this.tcvalue = tcvalue;
	}
	public int getPart() {
		return part;
	}
	public void setPart(int part) {
		this.part = part;
	}
	public int getCkby() {
		return ckby;
	}
	public void setCkby(int ckby) {
		this.ckby = ckby;
	}
	public int getJdb() {
		return jdb;
	}
	public void setJdb(int jdb) {
		this.jdb = jdb;
	}
	public int getNotjscbdj() {
		return notjscbdj;
	}
	public void setNotjscbdj(int notjscbdj) {
		this.notjscbdj = notjscbdj;
	}
	public String getPartcode() {
		return partcode;
	}
	public void setPartcode(String partcode) {
		this.partcode = partcode;
	}
	public String getOnlykwbh() {
		return onlykwbh;
	}
	public void setOnlykwbh(String onlykwbh) {
		this.onlykwbh = onlykwbh;
	}
	public String getLbcode() {
		return lbcode;
	}
	public void setLbcode(String lbcode) {
		this.lbcode = lbcode;
	}
	/**
	 * Leaves every int field at 0 and every String at null, so getters return those until a setter
	 * runs.
	 */
	public Part(){
		
	}
	@Override
	public String toString() {
		// With lbcode "01" and lbname "零件" this gives 【01】零件; an unset field prints as the text
		// null, as in 【null】零件.
		return  "【" + lbcode + "】" + lbname ;
	}
	/**
	 * Copies each argument into the field of the same name, in the order listed. Many neighbouring
	 * parameters share a type, so swapping two ints such as ysb and byb compiles without any
	 * warning. kc is the only field this leaves null.
	 */
	public Part(String uni, int xd, String dt, String parentkey, String lbname,
			int xyed, int yjts, String jsrq, int snm, int ywb, int jhb,
			int ysb, int byb, int cgb, int kdb, int ck, int fpc, int thc,
			int dcl, String tcjsfs, String tcjscbj, int thjtc, int skhjs,
			String tcvalue, int part, int ckby, int jdb, int notjscbdj,
			String partcode, String onlykwbh,String lbcode) {
		super();
		this.uni = uni;
		this.xd = xd;
		this.dt = dt;
		this.parentkey = parentkey;
		this.lbname = lbname;
		this.xyed = xyed;
		this.yjts = yjts;
		this.jsrq = jsrq;
		this.snm = snm;
		this.ywb = ywb;
		this.jhb = jhb;
		this.ysb = ysb;
		this.byb = byb;
		this.cgb = cgb;
		this.kdb = kdb;
		this.ck = ck;
		this.fpc = fpc;
		this.thc = thc;
		this.dcl = dcl;
		this.tcjsfs = tcjsfs;
		this.tcjscbj = tcjscbj;
		this.thjtc = thjtc;
		this.skhjs = skhjs;
		this.tcvalue = tcvalue;
		this.part = part;
		this.ckby = ckby;
		this.jdb = jdb;
		this.notjscbdj = notjscbdj;
		this.partcode = partcode;
		this.onlykwbh = onlykwbh;
		this.lbcode = lbcode;
	}
	/**
	 * Builds a light entry carrying just the identity, name and code that toString needs; all
	 * amounts stay 0, and the other strings, kc included, stay null.
	 */
	public Part(String uni,String lbname,String lbcode){
		this.uni = uni;
		this.lbname = lbname;
		
		this.lbcode = lbcode;
	}
	
	
	
}
