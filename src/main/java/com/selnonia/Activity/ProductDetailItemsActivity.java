/*
 * Shows one product's details, passed in through the launching intent, and can also show a price
 * fetched through SetXSLSService for that product and client. Two Sysset flags read in onCreate
 * steer the screen: "DOWNXSLS" decides whether the price is looked up, and "IMAGEONE" decides
 * which layout is used. Confirm returns the product to the caller with RESULT_OK, and cancel
 * returns RESULT_CANCELED.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Client;
import com.selnonia.model.Product;
import com.selnonia.model.Sysset;
import com.selnonia.model.XSLS;
import com.selnonia.service.SetXSLSService;
import com.selnonia.service.SyssetService;

public class ProductDetailItemsActivity extends KeyMenuActivity{

	/**
	 * Read from the "product" extra and handed back unchanged in the confirm result.
	 */
	private Product product;
	private String  path;
	/**
	 * Stays null unless the image layout is chosen, so the image click listener at the end of
	 * onCreate is only attached in that layout.
	 */
	private ImageView image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Android requires this call before any setContentView, which is why the layout is picked
		// only further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/**
		 * 显示对象
		 */
		Intent intent = getIntent();
		product  = (Product) intent.getSerializableExtra("product");
		Client  client  = (Client) intent.getSerializableExtra("client");
		
		/**
		 * 得到状态标识
		 */
		SetXSLSService xslsservice = new SetXSLSService(this,LSXSD.F);
		// Only an nValue of 1 on this setting turns the price lookup on.
		Sysset xslssysset = SyssetService.find("DOWNXSLS", LSXSD.F);
		
		XSLS xsls = null;
		// The lookup runs only when the setting exists, its nValue is 1 and a client was passed.
		// For example, nValue 0 or no "client" extra leaves xsls null, and the price row is then
		// hidden.
		if (!(xslssysset == null || xslssysset.getnValue() != 1 || client==null)) {
					xsls = xslsservice.getxsls(product.getCpbh(), client.getKhbh(), MyApplication.getUserpass(),
							LSXSD.F);
		}
		
		Sysset imageone = SyssetService.find("IMAGEONE", LSXSD.F);
		
		// A missing "IMAGEONE" setting or any nValue other than 1 gives the plain layout, and 1
		// gives the image layout. Every findViewById below except the image must therefore resolve
		// in both layouts.
		if (imageone != null) {
					 if (imageone.getnValue() != 1) {
						setContentView(R.layout.productitems);
					 }
					else {
						setContentView(R.layout.productitemsimage);
						image = (ImageView)findViewById(R.id.productdetailitems_image);
					}
		}
		else
			setContentView(R.layout.productitems);
		
		/**
		 * 商品主码
		 */
		TextView bhText = (TextView)findViewById(R.id.productitems_bhEdit);
		bhText.setText(product.getCpbh());
		/**
		 * 条码
		 */
		TextView tmText = (TextView)findViewById(R.id.productitems_tmEdit);
		tmText.setText(product.getTm());
		/**
		 * 品名
		 */
		TextView pmText = (TextView)findViewById(R.id.productitems_pmEdit);
		pmText.setText(product.getPm());
		/**
		 * 库存
		 */
		TextView kcText = (TextView)findViewById(R.id.productitems_kcEdit);
		// The four values are joined with no separators, so 3, "box", 5 and "pc" display as
		// "3box5pc".
		String kc = String.valueOf(product.getZmkc2())+product.getDw2()+product.getZmkc()+product.getDw();
		kcText.setText(kc);
		/**
		 * 规格
		 */
		TextView ggText = (TextView)findViewById(R.id.productitems_ggEdit);
		ggText.setText(product.getGg());
		/**
		 * 产地
		 */
		TextView cdText = (TextView)findViewById(R.id.productitems_cdEdit);
		cdText.setText(product.getCd());
		/**
		 * 颜色
		 */
		TextView ysText = (TextView)findViewById(R.id.productitems_ysEdit);
		ysText.setText(product.getYs());
		/**
		 * 市场价格
		 */
		TextView scjgText = (TextView)findViewById(R.id.productitems_scsjEdit);
		TextView scjgEdit = (TextView)findViewById(R.id.productitems_scsjText);
		// Without a price result, both the value view and its label are hidden, not left blank.
		if (xsls != null) {
			scjgText.setText(String.valueOf(xsls.getDj()));
		}else{
			scjgText.setVisibility(View.GONE);
			scjgEdit.setVisibility(View.GONE);
		}

		/**
		 * 确定按钮
		 */
		Button confirmButton = (Button)findViewById(R.id.productitems_confirmButton);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ProductDetailItemsActivity.this,ProductDetailActivity.class);
				intent.putExtra("product", product);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		/**
		 * 取消按钮
		 */
		Button returnButton = (Button)findViewById(R.id.productitems_returnButton);
		returnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No data intent is sent on cancel, so the caller receives only the result code.
				setResult(RESULT_CANCELED,null);
				finish();
			}
		});
		
		if (image != null) {
			image.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					Intent intent = new Intent(ProductDetailItemsActivity.this, CpzlImageActivity.class);
					intent.putExtra("path", path);
					startActivity(intent);
				}
			});
		}
	}

}
