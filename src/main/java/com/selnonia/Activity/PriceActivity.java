/*
 * Lists the user's pricing methods and returns the chosen one with result code 11. onCreate reads
 * the product, ymz, client and xsd extras, then loads the methods through JgfsxhService for the
 * user's uni. It hands them to PriceAdapter, which also shows each method's price when a product
 * was passed. On a tap without a product, the method object goes back aimed at SellUpActivity.
 * With a product, the price is recomputed through SetCPZLService and GetPrice and returned with
 * the method number, aimed at NoGGYSActivity.
 */
package com.selnonia.Activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.selnonia.Activity.extend.activity.NoGGYSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Price;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.service.JgfsxhService;
import com.selnonia.service.SetCPZLService;
import com.selnonia.utils.GetPrice;

import java.util.ArrayList;
import java.util.List;

//报价方式选择
public class PriceActivity extends ListActivity implements ContenItems {
	private XSD xsd;
	private Product product;
	private Client client;
	private JgfsxhService jgfsxhservice;
	private SetCPZLService setcpzlservice;
	private LayoutInflater lf;
	private List<Jgfsxh> jgfsxhs;
	private FoxkingsetUserpass userpass;
	private String ymz;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//强制竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//去除头部栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.price);
		
		Intent intent=getIntent();
		// If reading or casting any extra throws, all four extras fall back to null, so the screen
		// runs in its no-product mode.
		try {
			product=(Product) intent.getSerializableExtra("product");
			ymz=intent.getStringExtra("ymz");
			client=(Client) intent.getSerializableExtra("client");
			userpass=MyApplication.getUserpass();
			xsd=(XSD)intent.getSerializableExtra("xsd");
		} catch (Exception e) {
			product=null;
			client=null;
			ymz=null;
			xsd=null;
		}
		jgfsxhservice=new JgfsxhService();
		setcpzlservice= new SetCPZLService(this);
		jgfsxhs=new ArrayList<Jgfsxh>();
		jgfsxhs=jgfsxhservice.findList(userpass.getUni());
		lf=getLayoutInflater();
		PriceAdapter priceAdapter=new PriceAdapter(jgfsxhs,lf,product,client,this);
		setListAdapter(priceAdapter);
		// A transparent cache color hint stops the list from painting a solid background behind
		// rows while scrolling.
		getListView().setCacheColorHint(Color.parseColor("#00000000"));
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions index jgfsxhs directly because the adapter was built on the same list.
		Jgfsxh pricingMethod=jgfsxhs.get(position);
		Intent intent=new Intent();
		Price price=null;
		if(product==null){
			intent.setClass(this, SellUpActivity.class);
			intent.putExtra("price", pricingMethod);
		}else{
			intent.setClass(this, NoGGYSActivity.class);
			// A failure here is only logged, so the caller then gets a null price together with
			// the method number.
			try {
			    // Fetches the product again by its uni and prices that fresh record. The customer
			    // number comes from xsd when it is present, otherwise from client.
			    Product products= setcpzlservice.getprice(userpass.getUni(), product.getUni(), true);
				if(products!=null){
					price = GetPrice.getprice(products, pricingMethod.getJgfsxh(), products.getCpbh(), 
							xsd==null?client.getKhbh():xsd.getKhbh(), this, LSXSD.F);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("price", price);
			intent.putExtra("jgfsxh", pricingMethod.getJgfsxh());
		} 
		// Both branches return result code 11; the caller tells them apart by the target class and
		// by whether jgfsxh is present.
		setResult(11, intent);
		finish();
		super.onListItemClick(l, v, position, id);
	}
}
