/*
 * Data-entry screen built on NoGGYSActivity that works in sale mode or sale-return mode, chosen by
 * cxms in Initialization. It fills in the hooks the base screen calls for a single goods line.
 * Both quantity fields are forced negative in createxsd and setzsl, and sl() negates entered
 * quantities. Amounts keep the sign of the input. When the item needs the detail panel, onCreate
 * goes straight to gotoPHXSD.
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
import com.selnonia.model.Part;
import com.selnonia.model.XSD;
import com.selnonia.model.XSLS;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.ViewFocus;

public class XSTHPurchase extends NoGGYSActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The visibility check comes after these setup calls, so it reads noggys_dggsl only after
		// they ran; getQyph in this class is what makes that panel visible.
		location();
		CX();
		xsls();
		edit();
		 if ( noggys_dggsl.getVisibility() == View.VISIBLE) {
			 gotoPHXSD();   
	     } 
	}
	
	@Override
	protected void CreateKw() {
		// mrkw non-empty with cxkw 1 uses mrkw, and an empty mrkw falls back to the product's
		// getKwbh(). A non-empty mrkw with any other cxkw leaves kw as it was.
		if (!mrkw.equals("") && cxkw==1)
			kw = new Part("", "", mrkw);                 		// 如果是默认的kw
		else if (mrkw.equals(""))
			kw = new Part("", "", product.getKwbh());	// 否则设置为传过来货品的kw编号
	}

	@Override
	protected void Initialization() {
		// cxms 1 gives document type XSD; any other value, including 0, gives XSTH.
		if(cxms==1)						//如果是出库模式
    		DJXS="XSD";					//  更改业务单别为销售单
    	else 							//否则销售退货
    		DJXS="XSTH";					//  更改业务单别为销售退货
		FLMC = MyApplication.flmc ; //更新商品分类名称
		KHBH = client.getKhbh();	//更新业务单位编号
	}
	
	@Override
	protected void updateMZhs() {
	}
	
	@Override
	protected double getjinE(double jinE,double kl) {
		// kl scales the magnitude, the result is rounded to 2 places, and the sign of jinE is put
		// back: jinE -10 with kl 0.9 gives -9.0, and jinE 10 gives 9.0.
		return (jinE<0) ? -DoubleORString.getDouble(Math.abs(jinE)*kl,this  ,2) : DoubleORString.getDouble(Math.abs(jinE)*kl,this  ,2)  ;
	}
	
	@Override
	protected XSD createxsd(XSD xsd) {
		// Both quantities become negative whatever their sign: 5 becomes -5, and -5 stays -5.
		xsd.setSl2(-Math.abs(xsd.getSl2())); 	  
		xsd.setSl(-Math.abs(xsd.getSl())); 	  
		return xsd;
	}
	
	@Override
	protected void setzsl(XSD xsd) {
		// Same sign rule as createxsd, but the XSD passed in is changed in place.
		xsd.setSl2(-Math.abs(xsd.getSl2()));  
		xsd.setSl(-Math.abs(xsd.getSl()));  
	}

	@Override
	protected boolean downlow() {
		return true;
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
		bznr(xsls.getCusbh(), xsls.getCuspm(), "");
	}
	
	@Override
	protected void getQyph() {
			// The detail panel replaces the plain quantity row when getQyph() is 1 or either
			// detail string is non-empty. llje is then anchored below that panel so the layout
			// does not overlap.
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
		// Returns true only for a conversion factor other than 0 or 1, for example 12. The
		// big-pack field gets focus and stays shown. For 0 or 1 the big-pack controls are hidden
		// and focus goes to the auxiliary field if shown, else the small-pack field.
		double hsgx= product.getHsgx()==0?0:product.getHsgx();	// 货品换算关系
		if(hsgx!=0&&hsgx!=1){	// 换算关系 既不为1也不为0
			ViewFocus.Focus(noggys_bigEdit);
			return true;
		}else{				    // 否则隐藏大包装相关控件
			noggys_bigEdit
					.setVisibility(android.view.View.GONE);
			noggys_bigdw
					.setVisibility(android.view.View.GONE);
			// 如果辅助粒粒度存在，默认聚焦辅助粒粒度，
			if (noggys_fzll
					.getVisibility() == View.VISIBLE)
				ViewFocus.Focus(noggys_fzEdit);	// 如果存在,就将焦点置于辅助粒粒度
			else						// 否则将焦点置于最小包装
				ViewFocus.Focus(noggys_smallEdit);
		}
		return false;
	} 
	
	@Override
	protected double result_qp_thsl(double thsl) {
		// Passes the value through unchanged; YSDPurchase negates it instead.
		return thsl;
	}
	
	@Override
		public void allqyph(XSD xsd) {
			// Only ever sets the flag to 1; a product with getQyph() other than 1 leaves the XSD's
			// existing value alone.
			if (product.getQyph() == 1) {
				xsd.setAllowqyph(1);
			}
		}
	
	@Override
	protected double sl(double sl){
		// Entered quantities are stored negated: 3 becomes -3.
		return -sl;
	}
}
