/*
 * Groups references to one row's widgets: an ImageView, four Buttons, three TextViews and a
 * GridView. Each is stored and returned unchanged through getters and setters, with no behavior of
 * its own.
 */
package com.selnonia.model;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * listview的每个item中的控件集合
 * @ClassName: ViewHolder 
 */
public class ViewHolder {
	/**
	 * Nothing is created or found here. Each field stays null until its setter is called, so
	 * callers must set every widget before reading it back.
	 */
	private ImageView iv;
	private Button jgzs;
	private TextView cpmc;
	private TextView cpms;
	private TextView kc;
	private TextView jg;
	private Button result;
	private Button cx;
	private Button xsls;
	/**
	 * The only container widget in the set. Like the others, it is held by reference, and its
	 * setter does not check for null.
	 */
	private GridView jgzsgv;

	public ImageView getIv() {
		return iv;
	}

	public void setIv(ImageView iv) {
		this.iv = iv;
	}

	public Button getJgzs() {
		return jgzs;
	}

	public void setJgzs(Button jgzs) {
		this.jgzs = jgzs;
	}

	public TextView getCpmc() {
		return cpmc;
	}

	public void setCpmc(TextView cpmc) {
		this.cpmc = cpmc;
	}

	public TextView getCpms() {
		return cpms;
	}

	public void setCpms(TextView cpms) {
		this.cpms = cpms;
	}

	public TextView getKc() {
		return kc;
	}

	public void setKc(TextView kc) {
		this.kc = kc;
	}

	public TextView getJg() {
		return jg;
	}

	public void setJg(TextView jg) {
		this.jg = jg;
	}

	public Button getResult() {
		return result;
	}

	public void setResult(Button result) {
		this.result = result;
	}

	public Button getCx() {
		return cx;
	}

	public void setCx(Button cx) {
		this.cx = cx;
	}

	public Button getXsls() {
		return xsls;
	}

	public void setXsls(Button xsls) {
		this.xsls = xsls;
	}

	public GridView getJgzsgv() {
		return jgzsgv;
	}

	public void setJgzsgv(GridView jgzsgv) {
		this.jgzsgv = jgzsgv;
	}

}
