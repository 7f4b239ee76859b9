/*
 * Stores references to two EditTexts for ph and sl, a second quantity input, their two unit
 * TextViews and an ImageButton. Getters and setters pass them through unchanged.
 */
package com.selnonia.model;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class ViewPHHolder {
	private EditText ph;
	private ImageButton add;
	private EditText sl;
	private EditText sl2;
	private TextView sldw;
	private TextView sl2dw;

	/**
	 * Only the ph and add accessors are synchronized on this instance. The other four getters and
	 * setters take no lock, so they do not wait for, or order against, these calls.
	 */
	public synchronized EditText getPh() {
		return ph;
	}

	public synchronized void setPh(EditText ph) {
		this.ph = ph;
	}

	public synchronized ImageButton getAdd() {
		return add;
	}

	public synchronized void setAdd(ImageButton add) {
		this.add = add;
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
