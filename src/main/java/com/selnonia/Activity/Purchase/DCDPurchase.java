/*
 * Configures the shared NoGGYSActivity entry screen for DCD documents. It locks the location and
 * keeps quantities positive. It also hides the amount and price inputs, clears the default
 * location after creation, and returns true from downlow.
 */
package com.selnonia.Activity.Purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnonia.Activity.R;
import com.selnonia.Activity.extend.activity.NoGGYSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.model.XSD;
import com.selnonia.model.XSLS;
import com.selnonia.utils.DoubleORString;

public class DCDPurchase extends NoGGYSActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		location();
		edit();
	}

	@Override
	protected void Initialization() {
		DJXS="DCD";
		FLMC=MyApplication.flmc;
		KHBH=client.getKhbh();
		pcwg=0;
		pcdh="";
	}
	@Override
	protected void changeLocation(){
		// Overrides location changing so it only shows a short toast.
		Toast.makeText(this, "\u8c03\u4ed3\u5355\u4e2d\u4e0d\u8ba9\u66f4\u6539\u5e93\u4f4d", Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void UI() {
		super.UI();
		// INVISIBLE rather than GONE keeps the space of both views, so the surrounding layout does
		// not shift.
		noggys_je.setVisibility(View.INVISIBLE);
		noggys_priceEdit.setVisibility(View.INVISIBLE);
	}
	@Override
	protected void setzsl(XSD xsd) {
	}

	@Override
	protected double getjinE(double jinE, double kl) {
		return DoubleORString.getDouble(jinE*kl, this, 2);
	}

	@Override
	protected XSD createxsd(XSD xsd) {
		return xsd;
	}

	@Override
	protected void openDJ() {
	}

	@Override
	protected void isSave() {
	}

	@Override
	protected void getBznr(XSLS xsls) {
		
	}
	@Override
	protected boolean downlow(){
		return true;
	}
	@Override
	protected void getQyph() {
		// The per-batch quantity input replaces the plain quantity row only for products with ggmx
		// or ysmx details, and llje is then anchored below it.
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
		// Negates, so 4 becomes -4, while sl leaves quantities as they are.
		return -thsl;
	}
	@Override
	protected double sl(double sl) {
		return sl;
	}
	@Override
	protected void create() {
		super.create();
		// Runs after super.create(), so the cleared mrkw overrides whatever the superclass set.
		mrkw="";
	}
	@Override
	public void allqyph(XSD xsd) {
		// With no detail lists, the flag is forced to 0 only when qyph is 1; any detail list sets
		// it to 1.
		if(product.getGgmx().equals("")&&product.getYsmx().equals("")){
			if(product.getQyph()==1){
				xsd.setAllowqyph(0);
			}
		}else{
			xsd.setAllowqyph(1);
		}
	}
}
