/*
 * Hosts a three-tab order-entry screen. onCreate copies the launching intent's extras into fields,
 * then builds one tab per title. Each tab's content is a child activity whose class comes from
 * XSCKClass for the "variables" extra, and it receives all those extras plus the tab's index as
 * "djlx". The selected tab is coloured differently, and the colours are refreshed on every tab
 * change.
 */
package com.selnonia.Activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.selnonia.interfaces.ContenItems;
import com.selnonia.model.CXPLY;
import com.selnonia.model.Client;
import com.selnonia.model.Gyszl;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.utils.XSCKClass;

public class ProductsBuyTabActivity extends TabActivity  implements ContenItems{


	/**
	 * This initial 0 is always overwritten in onCreate, which falls back to -1 when the extra is
	 * absent.
	 */
	private int zzd = 0;
	private TabHost tabHost;
	/**
	 * The array index of each title is sent to its tab as "djlx", so reordering the titles changes
	 * what each tab receives.
	 */
	private String[] tabTitle = {"正常开单","赠送品","特价品"};
	private Product product;
	private Client  client;
	private Gyszl gyszl;
	private Jgfsxh jgfsxh;
	private String kw;
	private int hh;
	private String dh;
	private int variables;
	private XSD xsd;
	private String pcdh;
	private int pcwg;
	private String drbm;
	private  String dcbm;
	private CXPLY cxply;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.xsd);
		/**
		 * 商品对象
		 */
		product = (Product)getIntent().getSerializableExtra("product");
		/**
		 * 客户对象
		 */
		client = (Client)getIntent().getSerializableExtra("client");
		gyszl = (Gyszl)getIntent().getSerializableExtra("gyszl");
		
		/**
		 * 价格方式
		 */
		jgfsxh = (Jgfsxh)getIntent().getSerializableExtra("jgfsxh");
		// Missing extras fall back to -1 for "zzd" and "variables", 1 for "hh" and 0 for "pcwg".
		zzd = getIntent().getIntExtra("zzd", -1);
		kw = getIntent().getStringExtra("kw");
		/**
		 * 行号
		 */
		hh = getIntent().getIntExtra("hh", 1);
		/**
		 * 单号
		 */
		dh = getIntent().getStringExtra("dh");
		// The same value picks the activity class for all three tabs, so every tab runs the same
		// class and only "djlx" differs.
		variables = getIntent().getIntExtra("variables", -1);
		xsd = (XSD)getIntent().getSerializableExtra("xsd");
		pcdh = getIntent().getStringExtra("pcdh");
		pcwg = getIntent().getIntExtra("pcwg", 0);
		drbm = getIntent().getStringExtra("drbm");
		dcbm = getIntent().getStringExtra("dcbm");
		cxply = (CXPLY)getIntent().getSerializableExtra("cxply");
		/**
		 * 加载Tab页面布局
		 */
		tabHost = this.getTabHost();
		//设置样式
		for (int i = 0; i < tabTitle.length; i++) {
			TextView iv = (TextView) getLayoutInflater().inflate(R.layout.xsd_item,null);
			iv.setText(tabTitle[i]);
			// The tab tag is the title itself, and each tab gets its own intent built from the
			// fields already read above.
			tabHost.addTab(tabHost.newTabSpec(tabTitle[i]).setIndicator(iv).setContent(getIntent(i)));
		}
		tabHost.setCurrentTab(0);
		// The first colouring is done by hand because the change listener is registered only after
		// the current tab is set.
		updateTabBackground(tabHost);
		//设置选项卡切换事件
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				updateTabBackground(tabHost);
			}
		});
	}
	
	/**
	 * 更新选项卡的背景颜色  
	 * @param tabHost
	 */
	private void updateTabBackground(TabHost tabHost){
		// Exactly one child, the current tab, gets bluegreen and all the others get blues.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View v = tabHost.getTabWidget().getChildAt(i);
			if (tabHost.getCurrentTab() == i) {
				v.setBackgroundResource(R.color.bluegreen);
			} else {
				v.setBackgroundResource(R.color.blues);
			}
		}
	}
	 
	/**
	 * Overloads Activity.getIntent with an int parameter. It reads the fields, so it must run
	 * after onCreate has filled them. For example, the third tab ("特价品") is built with djlx 2.
	 */
	private Intent  getIntent(int djlx){
		Intent intent = new Intent();
		//动态加载Activity
		intent.setClass(this, XSCKClass.getClass(variables));
		
		intent.putExtra("product", product);
		intent.putExtra("client", client);
		intent.putExtra("gyszl", gyszl);
		intent.putExtra("jgfsxh", jgfsxh);
		intent.putExtra("zzd", zzd);
		intent.putExtra("kw", kw);
		intent.putExtra("hh", hh);
		intent.putExtra("dh", dh);
		intent.putExtra("variables", variables);
		intent.putExtra("xsd", xsd);
		intent.putExtra("djlx", djlx);
		intent.putExtra("pcdh", pcdh);
		intent.putExtra("pcwg", pcwg);
		intent.putExtra("dcbm", dcbm);
		intent.putExtra("drbm", drbm);
		intent.putExtra("cxply", cxply);
		return intent;
	}

	/**
	 * 回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
}
