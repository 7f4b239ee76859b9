/*
 * Lists the CXGS records that SetCXXXService returns for the client, the price scheme and the
 * optional product passed in the intent. A tap opens DialogDJActivity with the record and hh. Its
 * reply, result 16, either opens CXMXActivity for that record or jumps straight to XSDActivity.
 * Result 21 forwards dh and hh, either to a new XSDActivity or back to the caller, and closes this
 * screen. Result 19 only updates dh and hh.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.CXGS;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Limitmount;
import com.selnonia.model.Product;
import com.selnonia.service.LimitService;
import com.selnonia.service.SetCXXXService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.XSCKClass;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CXCKActivity extends KeyMenuActivity {
	private int variables;
	private SyssetService sysserice;
	private ListView lv;
	private List<CXGS> cxgss, cxgs;
	private InputStream inStream;
	private FoxkingsetUserpass userpass;
	private Client client;
	private Jgfsxh jgfsxh;
	private String dh;
	private int hh;
	private Product product;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.cxck);
		sysserice = new SyssetService();
		lv = (ListView) findViewById(R.id.cxck_list);
		Intent intent = getIntent();
		userpass = MyApplication.getUserpass();
		client = (Client) intent.getSerializableExtra("client");
		jgfsxh = (Jgfsxh) intent.getSerializableExtra("priceFA");
		dh = intent.getStringExtra("dh");
		// hh defaults to 1 when absent and is forwarded to each screen started here.
		hh = intent.getIntExtra("hh", 1);
		product = (Product) intent.getSerializableExtra("product");
		// variables defaults to -1. It is forwarded to CXMXActivity and, when a product was given,
		// picks the result class through XSCKClass.
		variables = intent.getIntExtra("variables",-1);
		listConn();
	}
    //读取查询公式信息
	private void listConn() {
		cxgss = new ArrayList<CXGS>();
		if(product == null){
			cxgss = SetCXXXService.getCXGS(client.getKhbh(), jgfsxh
					.getJgfsxh(), LSXSD.SCPARTCODE, null,userpass.getUni());
		}else {
			cxgss = SetCXXXService.getCXGS(client.getKhbh(), jgfsxh
					.getJgfsxh(), LSXSD.SCPARTCODE, product.getCpbh(),userpass.getUni());
		}
		
		// A null result closes the screen with result 18, nullcxgs 0 and the client's name. An
		// empty list does not close it and simply shows no rows.
		if(cxgss == null){
			Intent intents = new Intent(this, SellUpActivity.class);
			intents.putExtra("nullcxgs", 0);
			intents.putExtra("khmc", client.getKhmc());
			this.setResult(18, intents);
			this.finish();
			return;
		}
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Each record becomes a map whose keys match the from/to arrays below, so SimpleAdapter
		// fills the four text views of cxck_item.
		for (CXGS cxgs : cxgss) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("cxck_item_cxlxEdit", cxgs.getCxlx());
			map.put("cxck_item_cpxlEdit", cxgs.getHth());
			map.put("cxck_item_cxgsEdit", cxgs.getBznr());
			map.put("cxck_item_zssmEdit", cxgs.getCxpms());
			list.add(map);
		}
		// 建立适配器
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.cxck_item, new String[] { "cxck_item_cxlxEdit", "cxck_item_cpxlEdit",
						"cxck_item_cxgsEdit", "cxck_item_zssmEdit"}, new int[] {R.id.cxck_item_cxlxEdit,
						R.id.cxck_item_cpxlEdit, R.id.cxck_item_cxgsEdit, R.id.cxck_item_zssmEdit});
		adapter.notifyDataSetChanged();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CXGS cxgs = cxgss.get(position);
				Intent intent = new Intent(CXCKActivity.this, DialogDJActivity.class);
				intent.putExtra("bzdj", "CxcxDJ");
				intent.putExtra("cxgs", cxgs);
				intent.putExtra("hh", hh);
				startActivityForResult(intent,0);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 16 :
			// dialog defaults to 2, which matches neither branch, so a reply without it does
			// nothing.
			int dialog = data.getIntExtra("dialog",2);
			CXGS cxgs = (CXGS) data.getSerializableExtra("cxgs");
	  		switch (dialog) {
	  		case 21:
	  			Intent intent = new Intent(CXCKActivity.this,CXMXActivity.class);
	  			intent.putExtra("cxgs", cxgs);
	  			intent.putExtra("client", client);
	  			intent.putExtra("priceFA", jgfsxh);
	  			intent.putExtra("dh", dh);
	  			intent.putExtra("hh", hh);
	  			intent.putExtra("variables", variables);
	  			startActivityForResult(intent, 0);
	  			break;
	  		case 22:
	  			Intent intentProduct = new Intent(CXCKActivity.this,XSDActivity.class);
	  			intentProduct.putExtra("client", client);
	  			intentProduct.putExtra("priceFA", jgfsxh);
	  			intentProduct.putExtra("variables", 0);
	  			intentProduct.putExtra("dh", dh);
	  			intentProduct.putExtra("hh", hh);
	  			intentProduct.putExtra("djjm", 2);
	  			startActivity(intentProduct);
	  			finish();
		  		break;
		  	default:
		  		break;
	  		}
		break;
		case 21:
			Intent intent = new Intent();
			intent.setClass(this, XSDActivity.class);
			// With no product, this screen starts XSDActivity itself. variables is 1 only when
			// limit BYDDTOXSD exists with a nonzero nvalue and the application's cxkw is not 1.
			// For example, nvalue 5 with cxkw 0 gives 1, while a missing limit or cxkw 1 gives 0.
			if (product == null) {
				Limitmount limit = LimitService.find("BYDDTOXSD");
				int cxkw = (((MyApplication)this.getApplication()).getCxkw());	
				if (limit == null||limit.getNvalue() == 0) {
					intent.putExtra("variables", 0);
				}else{
					if (cxkw == 1) {
						intent.putExtra("variables", 0);
					}else{
						intent.putExtra("variables", 1);
					}
				}
				intent.putExtra("dh", data.getStringExtra("dh"));
				intent.putExtra("hh", data.getIntExtra("hh", 1));
				intent.putExtra("client", client);
				intent.putExtra("priceFA", jgfsxh);
				intent.putExtra("djjm", 2);
				startActivity(intent);
			} else {
				// With a product, the class from XSCKClass and the returned dh and hh go back to
				// the caller as result 21 instead of being started here.
				intent.setClass(this, XSCKClass.getClass(variables));
				intent.putExtra("dh", data.getStringExtra("dh"));
				intent.putExtra("hh", data.getIntExtra("hh", 1)); 
				setResult(21, intent);
			}
			finish();
			break;
		case 19 :
			// Result 19 only stores the returned dh and hh, so later launches from this screen use
			// them; the screen stays open.
			dh = data.getStringExtra("dh");
			hh = data.getIntExtra("hh", 1);
			break;
		default:
			// Any other code, including a cancelled child (0), closes this screen as well.
			finish();
			break;
		}
	}
	
}
