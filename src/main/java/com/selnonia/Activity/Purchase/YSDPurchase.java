/*
 * Entry screen for the YSD document type, built on NoGGYSActivity. It keeps quantities with the
 * sign they were entered with and scales amounts by kl with their sign. It takes the business-unit
 * number from gyszl and clears the pcwg and pcdh fields. Refreshing the conversion factor and
 * product detail is skipped when MyApplication.getBbsb() is 1.
 */
package com.selnonia.Activity.Purchase;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.selnonia.Activity.PriceActivity;
import com.selnonia.Activity.R;
import com.selnonia.Activity.extend.activity.NoGGYSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.model.XSD;
import com.selnonia.model.XSLS;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.ViewFocus;

public class YSDPurchase extends NoGGYSActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		location();
		edit();
	}
	
	@Override
	protected void updateMZhs() {	// 刷新换算关系
		// With getBbsb() equal to 1 the base refresh never runs, so the conversion factor keeps
		// whatever value it already had; every other value runs the base behaviour.
		switch(MyApplication.getBbsb()){//判断版本
			case	1 :	// 如果版本类型为1不更新
				break;
			default:						// 否则为其他版本更新
				super.updateMZhs();
				break;
		}
	}
	
	@Override
	protected void updateMZPart() {			// 刷新产品信息明细
		// Same version switch as updateMZhs, applied to the product-detail refresh.
		switch(MyApplication.getBbsb()){//判断版本
			case	1 :	// 如果版本类型为1不更新
				break;
			default:						// 否则为其他版本更新
				super.updateMZPart();
				break;
		}
	}
	
	@Override
	protected void Initialization() {
		DJXS="YSD";					//  更改业务单别为YSD
		FLMC = MyApplication.flmc ; //更新商品分类名称
		// The unit number comes from gyszl, not from client as in XSTHPurchase, while openDJ still
		// passes client to PriceActivity.
		KHBH = gyszl.getKhbh();		//更新业务单位编号
		// pcwg 0 and an empty pcdh mean there is no batch data for this document type.
		pcwg=0;						// 没有批次信息
		pcdh="";					// 没有批次单号
	}
	
	@Override
	protected double getjinE(double jinE, double kl) {
		// Signed product rounded to 2 places: jinE 10 with kl 0.85 gives 8.5, and jinE -10 gives
		// -8.5.
		return	DoubleORString.getDouble(jinE*kl,this,2);
	}
	
	@Override
	protected void setzsl(XSD xsd) {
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
		return true;
	}
	
	@Override
	protected void getQyph() {
		// Shows the detail panel under the same condition as XSTHPurchase and hangs llje below it.
		if (product.getQyph() == 1
				|| !product.getGgmx().equals("")
				|| !product.getYsmx().equals("")) {
			noggys_dggsl
					.setVisibility(android.view.View.VISIBLE);
			// 隐藏出库界面的
			noggys_sl
					.setVisibility(android.view.View.GONE);
			((RelativeLayout.LayoutParams)llje.
					getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.noggys_dggsl);
		}
	}

	@Override
	protected boolean isFocus() {
		// Returns true only when the factor is neither 0 nor 1. Otherwise the big-pack controls
		// are hidden and focus always goes to the small-pack field, since this screen does not
		// check the auxiliary field.
		double hsgx= product.getHsgx()==0?0:product.getHsgx();	// 货品换算关系
		if(hsgx!=0&&hsgx!=1){	// 换算关系 既不为1也不为0
			ViewFocus.Focus(noggys_bigEdit);
			return true;
		}else{				    // 否则隐藏大包装相关控件
			noggys_bigEdit
					.setVisibility(android.view.View.GONE);
			noggys_bigdw
					.setVisibility(android.view.View.GONE);
			ViewFocus.Focus(noggys_smallEdit);
		}
		return false;
	}
	
	@Override
	protected double result_qp_thsl(double thsl) {
		// Negated here, for example 4 becomes -4; quantities from sl() keep their sign.
		return   - thsl;
	}
	
	@Override
	protected double sl(double sl){
		return	sl;
	}
	
	@Override
	public void allqyph(XSD xsd){
		if(product.getQyph()==1) xsd.setAllowqyph(1);
	}
}
