/*
 * Bundles one Button and fifteen TextViews into a single object, so code that updates several
 * screen widgets can receive them through one reference instead of sixteen parameters. The object
 * stores the widget references themselves. A getter returns the very view shown on screen, and
 * changes made through it appear there, which on Android must happen on the main thread.
 */
package com.selnonia.model;

import android.widget.Button;
import android.widget.TextView;

public class AsyncTaskUI {
	
	private Button qd;
    private TextView xiaoxi;
    private TextView khzl;
    private TextView cpzl;
    private TextView gyszl;
    private TextView ygzl;
    private TextView zzmb;
    private TextView xtzl;
    private TextView cxxx;
    private TextView cxcp;
    private TextView cxzscp;
    private TextView cxzsfy;
    private TextView xsls;
    private TextView xsht;
    private TextView hydj;
    /**
     * Declared last and also the last constructor argument; the other fifteen fields follow the
     * constructor's order too.
     */
    private TextView kmbm;
    
    
    
	public TextView getKmbm() {
		return kmbm;
	}
	public void setKmbm(TextView kmbm) {
		this.kmbm = kmbm;
	}
	public Button getQd() {
		return qd;
	}
	public void setQd(Button qd) {
		this.qd = qd;
	}
	public TextView getXiaoxi() {
		return xiaoxi;
	}
	public void setXiaoxi(TextView xiaoxi) {
		this.xiaoxi = xiaoxi;
	}
	public TextView getKhzl() {
		return khzl;
	}
	public void setKhzl(TextView khzl) {
		this.khzl = khzl;
	}
	public TextView getCpzl() {
		return cpzl;
	}
	public void setCpzl(TextView cpzl) {
		this.cpzl = cpzl;
	}
	public TextView getGyszl() {
		return gyszl;
	}
	public void setGyszl(TextView gyszl) {
		this.gyszl = gyszl;
	}
	public TextView getYgzl() {
		return ygzl;
	}
	public void setYgzl(TextView ygzl) {
		this.ygzl = ygzl;
	}
	public TextView getZzmb() {
		return zzmb;
	}
	public void setZzmb(TextView zzmb) {
		this.zzmb = zzmb;
	}
	public TextView getXtzl() {
		return xtzl;
	}
	public void setXtzl(TextView xtzl) {
		this.xtzl = xtzl;
	}
	public TextView getCxxx() {
		return cxxx;
	}
	public void setCxxx(TextView cxxx) {
		this.cxxx = cxxx;
	}
	public TextView getCxcp() {
		return cxcp;
	}
	public void setCxcp(TextView cxcp) {
		this.cxcp = cxcp;
	}
	public TextView getCxzscp() {
		return cxzscp;
	}
	public void setCxzscp(TextView cxzscp) {
		this.cxzscp = cxzscp;
	}
	public TextView getCxzsfy() {
		return cxzsfy;
	}
	public void setCxzsfy(TextView cxzsfy) {
		this.cxzsfy = cxzsfy;
	}
	public TextView getXsls() {
		return xsls;
	}
	public void setXsls(TextView xsls) {
		this.xsls = xsls;
	}
	public TextView getXsht() {
		return xsht;
	}
	public void setXsht(TextView xsht) {
		this.xsht = xsht;
	}
	public TextView getHydj() {
		return hydj;
	}
	public void setHydj(TextView hydj) {
		this.hydj = hydj;
	}
	/**
	 * Fifteen of the parameters share the type TextView, so passing two of them in swapped order
	 * compiles and silently binds each field to the wrong widget.
	 */
	public AsyncTaskUI(Button qd, TextView xiaoxi, TextView khzl,
			TextView cpzl, TextView gyszl, TextView ygzl, TextView zzmb,
			TextView xtzl, TextView cxxx, TextView cxcp, TextView cxzscp,
			TextView cxzsfy, TextView xsls, TextView xsht, TextView hydj, TextView kmbm) {
		super();
		this.qd = qd;
		this.xiaoxi = xiaoxi;
		this.khzl = khzl;
		this.cpzl = cpzl;
		this.gyszl = gyszl;
		this.ygzl = ygzl;
		this.zzmb = zzmb;
		this.xtzl = xtzl;
		this.cxxx = cxxx;
		this.cxcp = cxcp;
		this.cxzscp = cxzscp;
		this.cxzsfy = cxzsfy;
		this.xsls = xsls;
		this.xsht = xsht;
		this.hydj = hydj;
		this.kmbm=kmbm;
	}
	
	/**
	 * Leaves every field null, and each getter returns null until its matching setter has run, so
	 * any view read later must be set first.
	 */
	public AsyncTaskUI(){
		super();
	}
	
	

}
