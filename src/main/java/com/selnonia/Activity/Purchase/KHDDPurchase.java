/*
 * Configures the shared NoGGYSActivity entry screen for KHDD documents with positive quantities.
 * Startup also runs CX and xsls between location and edit. openDJ hands the product and client to
 * PriceActivity and waits for a result.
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

public class KHDDPurchase extends NoGGYSActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		location();
		// CX and xsls run before edit, so their effects are in place when edit runs.
		CX();
		xsls();
		edit();
	}

	@Override
	protected void Initialization() {
		DJXS="KHDD";
		FLMC=MyApplication.flmc;
		KHBH=client.getKhbh();
		pcdh="";
		pcwg=0;
	}

	@Override
	protected void setzsl(XSD xsd) {
		
	}

	@Override
	protected double getjinE(double jinE, double kl) {
		// Rounds the discounted amount to 2 places with the sign kept: 20 times 0.85 gives 17.00.
		return DoubleORString.getDouble(jinE*kl, this, 2);
	}

	@Override
	protected XSD createxsd(XSD xsd) {
		return xsd;
	}

	@Override
	protected void openDJ() {
		Intent intents=new Intent(this,PriceActivity.class);
		intents.putExtra("product", product);
		intents.putExtra("client", client);
		intents.putExtra("ymz", new String("xsck"));
		// Request code 0 routes the reply to this activity's onActivityResult.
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
		if(!product.getGgmx().equals("")||!product.getYsmx().equals("")){
			noggys_dggsl.setVisibility(View.VISIBLE);
			noggys_sl.setVisibility(View.GONE);
			((RelativeLayout.LayoutParams)llje.getLayoutParams()).addRule(RelativeLayout.BELOW,R.id.noggys_dggsl);
		}
	}
	
	@Override
	protected void updateMZhs() {
			switch (MyApplication.getBbsb()) {
			case 1:
				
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
				
				break;
			default:
				super.updateMZPart();
				break;
		}
	}
	@Override
	protected double result_qp_thsl(double thsl) {
		// Negates, so 2 becomes -2, while sl returns its argument unchanged.
		return -thsl;
	}
	@Override
	protected double sl(double sl) {
		return sl;
	}
	@Override
	public void allqyph(XSD xsd) {
		// Any ggmx or ysmx detail sets the flag to 1. Without them it is set to 0 only when qyph
		// is 1, and otherwise it is left as is.
		if(product.getGgmx().equals("")&&product.getYsmx().equals("")){
			if(product.getQyph()==1){
				xsd.setAllowqyph(0);
			}
		}else{
			xsd.setAllowqyph(1);
		}
	}

}
