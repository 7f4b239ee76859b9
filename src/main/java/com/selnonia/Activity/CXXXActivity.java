/*
 * Reuses the bluetooth layout, with its search button hidden, to list the promotion prices that
 * match the current product's code. A null row is put first as the "no promotion" choice. Clicking
 * a row starts ProductsBuyTabActivity when djlx is 0; otherwise it starts the class XSCKClass
 * picks for variables. Every extra received is forwarded unchanged, plus the chosen CXPLY. Results
 * 21 and 27 from that screen are passed up as an intent for XSDActivity with djjm 2, and this
 * screen closes.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.Application.MyApplication;
import com.selnonia.model.CXPLY;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Gyszl;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Product;
import com.selnonia.service.SetCXXXService;
import com.selnonia.utils.XSCKClass;

import java.util.List;

/**
 * 对该单品的促销信息进行显示，并将所选促销价格传给下一页面。
 */

public class CXXXActivity extends KeyMenuActivity {
	private Product product;
	private Client client;
	private LayoutInflater lf;
	private ListView listView;
	private List<CXPLY> cxplys;
	/**
	 * Adapter over the same cxplys list, so the placeholder at index 0 is shown as the first row.
	 */
	private CXPLYS cxplyadapter;
	private String cxdh;
	private FoxkingsetUserpass userpass;
	// 由上个页面传递的参数。
	private Jgfsxh jgfsxh;
	private Gyszl gyszl;
	private String kw;
	private int hh;
	private String dh;
	private int variables;
	private int djlx;
	private String pcdh;
	private int pcwg;
	private String drbm;
	private String dcbm;
	private Button ssButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.bluetooth);
		ssButton = (Button)this.findViewById(R.id.bluetooth_client_upButton);
		// 8 is the value of View.GONE, so the button takes no space in the layout.
		ssButton.setVisibility(8);
		listView = (ListView) this.findViewById(R.id.bluetoothlv);
		product = (Product) this.getIntent().getSerializableExtra("product");
		client = (Client) this.getIntent().getSerializableExtra("client");
		gyszl = (Gyszl) this.getIntent()
				.getSerializableExtra("gyszl");
		userpass = MyApplication.getUserpass();
		jgfsxh = (Jgfsxh)this.getIntent().getSerializableExtra("jgfsxh");
		kw = this.getIntent().getStringExtra("kw");
		// hh defaults to 1 when absent, the same default used when reading results.
		hh = this.getIntent().getIntExtra("hh", 1);
		dh = this.getIntent().getStringExtra("dh");
		variables = this.getIntent().getIntExtra("variables", 0);
		djlx = this.getIntent().getIntExtra("djlx", 0);
		pcdh = this.getIntent().getStringExtra("pcdh");
		pcwg = this.getIntent().getIntExtra("pcwg", 0);
		drbm = this.getIntent().getStringExtra("drbm");
		dcbm = this.getIntent().getStringExtra("dcbm");
		// The promotion number used for the query comes from the "cxxx" extra.
		cxdh = this.getIntent().getStringExtra("cxxx");
		lf = this.getLayoutInflater();
		//处理促销信息
		cxplys = SetCXXXService.getCxply(cxdh, userpass.getUni(), product.getCpbh(), 1, false);
		// The null placeholder keeps list position equal to the index in cxplys, so row 0 means no
		// promotion price.
		cxplys.add(0, null);
		cxplyadapter = new CXPLYS(cxplys, lf);
		listView.setAdapter(cxplyadapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 yields null, and that null is what goes out as the "cxply" extra.
				CXPLY cxply = cxplys.get(position);
				Intent intent = new Intent();
				if(djlx==0)
			    	intent.setClass(CXXXActivity.this, ProductsBuyTabActivity.class);
				else
					intent.setClass(CXXXActivity.this, XSCKClass.getClass(variables));
				intent.putExtra("product", product);
				intent.putExtra("client", client);
				intent.putExtra("gyszl", gyszl);
				intent.putExtra("jgfsxh", jgfsxh);
				intent.putExtra("kw", kw);
				intent.putExtra("hh", hh);
				intent.putExtra("dh", dh);
				intent.putExtra("variables", variables);
		    	intent.putExtra("djlx", djlx);
		    	intent.putExtra("pcdh", pcdh);
		    	intent.putExtra("pcwg", pcwg);
		    	intent.putExtra("drbm", drbm);
		    	intent.putExtra("dcbm", dcbm);
				intent.putExtra("cxply",cxply);
				startActivityForResult(intent, 0);
			}
			
		});
	}

	/**
	 * Shows each CXPLY as a promotion name and price. A null entry is shown as the option not to
	 * use a promotion price.
	 */
	class CXPLYS extends BaseAdapter {
		private List<CXPLY> cxplys;
		private LayoutInflater lf;

		public CXPLYS(List<CXPLY> cxplys, LayoutInflater lf) {
			this.cxplys = cxplys;
			this.lf = lf;
		}

		@Override
		public int getCount() {
			return cxplys.size();
		}

		@Override
		public Object getItem(int position) {
			return cxplys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Inflates only when no row is recycled. Recycled rows keep their old text, so both
			// branches below set both fields.
			if (convertView == null) {
				view = lf.inflate(R.layout.bluetooth_items, null);
			}
			TextView cxmx = (TextView) view
					.findViewById(R.id.bluetooth_items_nameText);
			TextView cxje = (TextView) view
					.findViewById(R.id.bluetooth_items_addressText);
			CXPLY cxply = cxplys.get(position);
			// The placeholder row reads "不使用促销价格".
			if (cxply==null) {
				cxmx.setText("不使用促销价格");
				// 复用的行可能还留着别的促销价格
				cxje.setText("");
			} else {
				cxmx.setText(cxply.getCxgs().getCxpms());
				// Price is dj, a slash, then dw2 when djdw is 2, else dw. For example, dj 3.5 with
				// djdw 2 shows "3.5/" followed by getDw2().
				cxje.setText(new StringBuilder(String.valueOf(cxply.getDj()))
						.append("/").append(cxply.getDjdw()==2?cxply.getDw2():cxply.getDw())
						.toString());
			}
			return view;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned intent carries only dh, hh and djjm. Other result codes are ignored and
		// this screen stays open.
		Intent intent = new Intent();
		switch(resultCode){
		// Code 21 copies both dh and hh from the returned data and forwards them with djjm 2.
		case 21:
			dh = data.getStringExtra("dh");
			hh = data.getIntExtra("hh", 1);
			intent.setClass(this, XSDActivity.class);
			intent.putExtra("dh", dh);
			intent.putExtra("hh", hh);
			intent.putExtra("djjm", 2);
			setResult(21,intent);
			this.finish();
			break;
		// Code 27 forwards only hh, so no dh extra is set on the returned intent.
		case 27:
			hh = data.getIntExtra("hh", 1);
			intent.setClass(this, XSDActivity.class);
			intent.putExtra("hh", hh);
			intent.putExtra("djjm", 2);
			setResult(27, intent);
			this.finish();
			break;
		}
	}
}
