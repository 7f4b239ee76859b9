/*
 * Plugs XSCKActivity into transfer documents by overriding its hook methods with empty bodies, so
 * onCreate runs only the superclass setup. Hooks that return an object give null, and hooks that
 * return an int give 0.
 */
package com.selnonia.Activity;

import android.os.Bundle;

import com.selnonia.Activity.extend.activity.XSCKActivity;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;

import java.util.List;

/**
 * 调拨单中XSCKActivity
 * 
 * @ClassName: DBDXSCKActivity
 * 
 */
public class DBDXSCKActivity extends XSCKActivity {
	@Override
	protected void Roll() {

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void architecture(String conunt) {

	}

	@Override
	protected void adapter() {

	}

	@Override
	protected void black() {

	}

	@Override
	protected Product getXSLSProduct(int position) {
		// Returns null whatever position is asked for, so callers get no product from here.
		return null;
	}

	@Override
	protected void upjssj(int i, Product p) {

	}

	@Override
	protected void upNotifyDataSetChanged() {

	}

	@Override
	protected void removeAdapter() {

	}

	@Override
	protected int getAdapterPosition(int hh) {
		// Gives 0 for any hh passed in.
		return 0;
	}

	@Override
	protected void addItem(List<Product> product) {

	}

	@Override
	protected void UIYGCP(List<XSD> xsdss, boolean _isUP) {

	}

	@Override
	protected int getCurrentNumber() {
		return 0;
	}

	@Override
	protected void ViewGone() {

	}

	@Override
	protected void getCpzlImage(Product p) {

	}

	@Override
	protected void RequestedOrientation() {

	}
}
