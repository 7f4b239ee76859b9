/*
 * Configures the shared NoGGYSActivity entry screen for CGTH documents, where line quantities and
 * amounts are kept negative. The superclass calls these hooks: setzsl, createxsd, getjinE and sl
 * flip signs, while getQyph, isFocus and allqyph adapt the inputs to the product's flags.
 */
package com.selnonia.Activity.Purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnonia.Activity.R;
import com.selnonia.Activity.extend.activity.NoGGYSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.model.XSD;
import com.selnonia.model.XSLS;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.ViewFocus;

public class CGTHPurchase extends NoGGYSActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		location();
		edit();
	}

	@Override
	protected void Initialization() {
		DJXS="CGTH";
		FLMC=MyApplication.flmc;
		// The customer number comes from gyszl here, while the sibling screens read it from
		// client.
		KHBH=gyszl.getKhbh();
		pcwg=0;
		pcdh="";
	}

	@Override
	protected void CreateKw() {
		
	}

	@Override
	protected void setzsl(XSD xsd){
		// Negating the absolute value keeps both quantities at or below zero whether the user
		// typed 5 or -5.
		xsd.setSl2(-Math.abs(xsd.getSl2()));
		xsd.setSl(-Math.abs(xsd.getSl()));
	}
	
	@Override
	protected double getjinE(double jinE,double kl){
		// Example: jinE -50 and kl 0.9 give abs 50 times 0.9 = 45, rounded to 2 places and
		// returned as -45.
		return -DoubleORString.getDouble(Math.abs(jinE)*kl, this, 2);
	}
	
	@Override
	protected XSD createxsd(XSD xsd) {
		xsd.setSl2(-Math.abs(xsd.getSl2()));
		xsd.setSl(-Math.abs(xsd.getSl()));
		return xsd;
	}
	@Override
	protected boolean downlow(){
		return true;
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
		if(product.getQyph()==1){
			noggys_dggsl.setVisibility(View.VISIBLE);
			noggys_sl.setVisibility(View.GONE);
			((RelativeLayout.LayoutParams)llje.getLayoutParams()).addRule(RelativeLayout.BELOW,R.id.noggys_dggsl);
		}
	}
	@Override
	protected boolean isFocus() {
		// Returns true only when focus lands on the big-unit field.
		boolean isFocused = false;
		if(product.getQyph()==1){
			ViewFocus.Focus(noggys_slButton);
		}else{
			double hsgx=0;
			if(product.getHsgx()!=0){
				hsgx=product.getHsgx();
			}
			// A ratio of 0 or 1 means the big and small units match, so only the small or
			// auxiliary field is offered.
			if(hsgx==0||hsgx==1){
				// No conversion between big and small units: hide the big-unit input
				noggys_bigEdit.setVisibility(View.GONE);
				noggys_bigdw.setVisibility(View.GONE);
				if(noggys_fzll.getVisibility()==View.VISIBLE){
					ViewFocus.Focus(noggys_fzEdit);
				}else{
					ViewFocus.Focus(noggys_smallEdit);
				}
			}else{
				ViewFocus.Focus(noggys_bigEdit);
				isFocused = true;
			}
		}
		return isFocused;
	}
	
	@Override
	protected void updateMZhs() {
			// When getBbsb returns 1 the superclass update is skipped entirely.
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
	  return thsl;
	}
	@Override
	protected double sl(double sl) {
		return -sl;
	}
	@Override
	public void allqyph(XSD xsd) {
		// Only ever sets the flag to 1; other products keep whatever value xsd already holds.
		if(product.getQyph()==1){
			xsd.setAllowqyph(1);
		}
	}
	
	
	
}
