/*
 * Lets the user pick a product search mode and type a search term, then routes the term by the
 * variables extra. When variables is "CXPLY", the mode and text go straight back to the caller
 * with result code 25. Otherwise ProductDetailActivity opens with the client, jgfsxh and option
 * ADD. When that screen answers with result 13, its product is passed back, again with code 25,
 * and this screen closes. The mode in tj starts at 1 and changes only through the three mode
 * buttons.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnonia.Application.MyApplication;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Product;

public class ADDCXZPitem extends KeyMenuActivity {
	private Button cxplyitem_ckButton;
	private Button cxplyitem_bmButton;
	private Button cxplyitem_tmButton;
	private Button cxplyitem_pmButton;
	private EditText cxplyitem_partEdit;
	private TextView cxplyitem_tjText;
	/**
	 * Read once in onCreate. The key listener and onActivityResult both call equals on it, so the
	 * caller must supply this extra.
	 */
	private String variables;
	//1是货号代码 2是条码 3是品名或简码
	private int tj=1;
	private int jgfsxh;
	private Client client;
	private FoxkingsetUserpass userpass;
	private Product product;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cxplyitem);
		Intent intent=getIntent();
		userpass=MyApplication.getUserpass();
		client=(Client)intent.getSerializableExtra("client");
		// Is -1 when the caller sent none; it is passed on unchanged to ProductDetailActivity.
		jgfsxh=intent.getIntExtra("jgfsxh", -1);
		variables=intent.getStringExtra("variables");
		cxplyitem_tjText=(TextView)findViewById(R.id.cxplyitem_tjText);
		cxplyitem_partEdit=(EditText)findViewById(R.id.cxplyitem_partEdit);
		cxplyitem_ckButton=(Button)findViewById(R.id.cxplyitem_ckButton);
		cxplyitem_bmButton=(Button)findViewById(R.id.cxplyitem_bmButton);
		cxplyitem_tmButton=(Button)findViewById(R.id.cxplyitem_tmButton);
		cxplyitem_pmButton=(Button)findViewById(R.id.cxplyitem_pmButton);
		cxplyitem_ckButton.setOnClickListener(new ButtonClickListener());
		cxplyitem_bmButton.setOnClickListener(new ButtonClickListener());
		cxplyitem_tmButton.setOnClickListener(new ButtonClickListener());
		cxplyitem_pmButton.setOnClickListener(new ButtonClickListener());
		cxplyitem_partEdit.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				String content= cxplyitem_partEdit.getText().toString();
				Intent intent=new Intent();
				// Acting only on ACTION_UP handles each Enter press once, not on both its down and
				// up events.
				if(keyCode==KeyEvent.KEYCODE_ENTER&&KeyEvent.ACTION_UP==event.getAction()){
					if(variables.equals("CXPLY")){
						intent.setClass(ADDCXZPitem.this, CXPLYActivity.class);
						intent.putExtra("tjpd", tj);
						intent.putExtra("content", content);
						// tjpd carries the search mode (1 code, 2 barcode, 3 name) and content the
						// typed text.
						setResult(25,intent);
						finish();
					}else{
						intent.setClass(ADDCXZPitem.this,ProductDetailActivity.class);
						intent.putExtra("content", content);
						intent.putExtra("number",tj);
						intent.putExtra("client",client);
						intent.putExtra("jgfsxh",jgfsxh);
						intent.putExtra("option", "ADD");
						// The answer arrives in onActivityResult, which acts only on result code
						// 13.
						startActivityForResult(intent, 0);
					}
				}
				// Returning false lets the EditText still process the key itself.
				return false;
			}
		});
		
	}
	/**
	 * Each mode button sets tj and shows the matching label; clicks from other views match no case
	 * and change nothing.
	 */
	class ButtonClickListener implements View.OnClickListener{

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cxplyitem_bmButton:
				tj=1;
				cxplyitem_tjText.setText(R.string.product_number);
				break;
			case R.id.cxplyitem_tmButton:
				tj=2;
				cxplyitem_tjText.setText(R.string.product_code);
				break;
			case R.id.cxplyitem_pmButton:
				tj=3;
				cxplyitem_tjText.setText(R.string.product_pricename);
				break;
			}
		}
		
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode; any code other than 13 leaves this screen open.
		switch (resultCode) {
		case 13:
			product=(Product)data.getSerializableExtra("product");
			Intent intent=new Intent();
			// For any variables value other than ZPLY, the returned intent carries no extras.
			if(variables.equals("ZPLY")){
				intent.setClass(ADDCXZPitem.this, ZPLYActivity.class);
				intent.putExtra("variables",variables);
				intent.putExtra("product",product);
			}
			setResult(25,intent);
			finish();
			break;

		default:
			break;
		}
		
	}
		
	
}
