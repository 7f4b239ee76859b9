/*
 * Fills the inherited form for document type XSD, with KHBH from client, and leaves pcwg and pcdh
 * untouched. After the base onCreate it runs location, CX, xsls and edit. It then calls gotoPHXSD
 * if noggys_dggsl is visible at that point. getQyph shows noggys_dggsl when qyph and getPhxq() are
 * both 1, or when ggmx or ysmx is non-empty.
 */
package com.selnonia.Activity.Purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnonia.Activity.PriceActivity;
import com.selnonia.Activity.R;
import com.selnonia.Activity.extend.activity.NoGGYSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.model.XSD;
import com.selnonia.model.XSLS;
import com.selnonia.utils.DoubleORString;

public class XSCKPurchase extends NoGGYSActivity {
	/**
	 * 单据类型为 “XSD”
	 */
	protected void Initialization() {
		DJXS = "XSD";
		FLMC = MyApplication.flmc;
		KHBH = client.getKhbh();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		location();
		CX();
		xsls();
		edit();
		// Checked after every setup call, so it sees the visibility those calls leave behind.
		if (noggys_dggsl.getVisibility()==View.VISIBLE) {
			gotoPHXSD();
		}
	}

	@Override
	protected void setzsl(XSD xsd) {

	}

	@Override
	protected double getjinE(double jinE, double kl) {
		// Hands jinE times kl, plus the value 2, to DoubleORString.getDouble. For example, 200 and
		// 0.5 pass 100.0.
		return DoubleORString.getDouble(jinE * kl,this,2);
	}

	@Override
	protected XSD createxsd(XSD xsd) {
		return xsd;
	}

	@Override
	protected void openDJ() {
		Intent intents = new Intent(this, PriceActivity.class);
		intents.putExtra("product", product);
		intents.putExtra("client", client);
		intents.putExtra("ymz", new String("xsck"));
		startActivityForResult(intents, 0);
	}

	@Override
	protected void isSave() {

	}

	@Override
	protected void getBznr(XSLS xsls) {

	}

	@Override
	protected void getQyph() {
		// The first branch needs both flags to be 1. The second switches on a non-empty ggmx or
		// ysmx whatever qyph is, and both strings must be non-null.
		if (product.getQyph() == 1 && MyApplication.getPhxq() == 1) {
			noggys_dggsl.setVisibility(View.VISIBLE);
			noggys_sl.setVisibility(View.GONE);
			RelativeLayout.LayoutParams laout = (RelativeLayout.LayoutParams) llje.getLayoutParams();
			laout.addRule(RelativeLayout.BELOW, R.id.noggys_dggsl);
		} else if (!product.getGgmx().equals("") || !product.getYsmx().equals("")) {
			noggys_dggsl.setVisibility(View.VISIBLE);
			noggys_sl.setVisibility(View.GONE);
			RelativeLayout.LayoutParams laout = (RelativeLayout.LayoutParams) llje.getLayoutParams();
			laout.addRule(RelativeLayout.BELOW, R.id.noggys_dggsl);
		}
	}

	@Override
	protected double result_qp_thsl(double thsl) {
		// Negates the value, so 5 becomes -5.
		return -thsl;
	}

	@Override
	protected double sl(double sl) {
		return sl;
	}

	@Override
	public void allqyph(XSD xsd) {
		// A qyph of 1 sets allowqyph to 1; any other qyph leaves the flag unchanged.
		if (product.getQyph() == 1) {
			xsd.setAllowqyph(1);
		}
	}
}
