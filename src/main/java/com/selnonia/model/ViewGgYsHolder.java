/*
 * Bundles references to two EditText inputs and four TextViews, so they can be read back through
 * getters without looking them up again.
 */
package com.selnonia.model;

import android.widget.EditText;
import android.widget.TextView;

public class ViewGgYsHolder {
	/**
	 * Each reference is null until its setter runs. The getters do no lookup or null check of
	 * their own.
	 */
	private TextView ys;
	private EditText sl;
	private EditText sl2;
	private TextView sldw;
	private TextView sl2dw;
	private TextView ms;
	public TextView getMs() {
		return ms;
	}

	public void setMs(TextView ms) {
		this.ms = ms;
	}

	public TextView getYs() {
		return ys;
	}

	public void setYs(TextView ys) {
		this.ys = ys;
	}

	public TextView getSl2dw() {
		return sl2dw;
	}

	public void setSl2dw(TextView sl2dw) {
		this.sl2dw = sl2dw;
	}

	public TextView getSldw() {
		return sldw;
	}

	public void setSldw(TextView sldw) {
		this.sldw = sldw;
	}

	public EditText getSl2() {
		return sl2;
	}

	public void setSl2(EditText sl2) {
		this.sl2 = sl2;
	}

	public EditText getSl() {
		return sl;
	}

	public void setSl(EditText sl) {
		this.sl = sl;
	}

}
