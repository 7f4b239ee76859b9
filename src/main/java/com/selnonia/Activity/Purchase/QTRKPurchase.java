/*
 * Fills the inherited form for document type QTRK, taking KHBH from gyszl instead of client and
 * clearing pcwg and pcdh. After the base onCreate it runs only location and edit. downlow returns
 * true. getQyph switches to noggys_dggsl whenever qyph is 1, with no getPhxq check.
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

public class QTRKPurchase extends NoGGYSActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		location();
		edit();

	}

	/**
	 * 单据类型为 “QTRK”，客户编号取自供应商资料
	 */
	protected void Initialization() {
		DJXS = "QTRK";
		FLMC = MyApplication.flmc;
		// gyszl must be non-null when this runs.
		KHBH = gyszl.getKhbh();
		pcwg = 0;
		pcdh = "";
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
	protected boolean downlow() {
		// True on every call for this document type.
		return true;
	}

	@Override
	protected void getQyph() {
		// A qyph of 1 switches the view without looking at ggmx or ysmx. Otherwise a non-empty
		// ggmx or ysmx switches it, and both strings must then be non-null.
		if (product.getQyph() == 1) {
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
	protected void updateMZhs() {
		// Only a getBbsb() of 1 skips the base; every other value runs it.
		switch (MyApplication.getBbsb()) {
		case 1:
			// 版本标识为 1 时不处理
			break;

		default:
			super.updateMZhs();
			break;
		}

	}

	@Override
	protected void updateMZPart() {
		switch (MyApplication.getBbsb()) {
		case 1:
			// 版本标识为 1 时不处理
			break;

		default:
			super.updateMZPart();
			break;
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
