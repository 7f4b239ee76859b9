/*
 * Configures the shared NoGGYSActivity entry screen for DBD documents and keeps quantities and
 * amounts positive. It blocks location changes, records two codes on each new line item, and
 * decides per-line batch handling from whether the product has ggmx or ysmx details.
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

public class DBDPurchase extends NoGGYSActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		location();
		edit();
	}

	@Override
	protected void Initialization() {
		DJXS="DBD";
		FLMC=MyApplication.flmc;
		KHBH=client.getKhbh();
		pcwg=0;
		pcdh="";
	}
	@Override
	protected void changeLocation(){
		// Replaces the superclass behaviour, so the location stays fixed and only a short toast is
		// shown.
		Toast.makeText(this, "\u8c03\u62e8\u5355\u4e2d\u4e0d\u8ba9\u66f4\u6539\u5e93\u4f4d", Toast.LENGTH_SHORT).show();
	}
	@Override
	protected XSD createXSD() {
		XSD xsd=super.createXSD();
		// Stores drbm and dcbm joined by a comma, e.g. "A01,B02", in the hth field.
		xsd.setHth(drbm+","+dcbm);
		return xsd;
	}
	@Override
	protected void setzsl(XSD xsd){
		
	}
	
	@Override
	protected double getjinE(double jinE,double kl){
		// The sign is kept, so 50 with kl 0.9 gives 45.00.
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
		// This negates, so 3 becomes -3, while sl passes its value through unchanged.
		return -thsl;
	}
	@Override
	protected double sl(double sl) {
		return sl;
	}
	@Override
	public void allqyph(XSD xsd) {
		// Products with either detail list get the flag 1. Otherwise the flag is set to 0 only
		// when qyph is 1, and any other product leaves xsd untouched.
		if(!product.getGgmx().equals("")||!product.getYsmx().equals("")){
			xsd.setAllowqyph(1);
		}else{
			if(product.getQyph()==1){
				xsd.setAllowqyph(0);
			}
		}
	}
}
