/*
 * Shows the gift products for a promotion and lets the user add more. onCreate reads the client,
 * promotion and mode from the intent and loads the promotion's rules. getCxtj derives the variety
 * count, the minimum quantity and the unit mode from those rules before the gift rows are listed.
 * It then checks the quantities on the first lines of the sales document against that minimum.
 * When the promotion allows additions, requesting the options menu opens ADDCXZPitem. A returned
 * product with result code 25 becomes a new zero-quantity row priced by GetPrice.
 */
package com.selnonia.Activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.CXZPAdapter;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.CXGS;
import com.selnonia.model.CXZSCP;
import com.selnonia.model.Client;
import com.selnonia.model.Cxxx;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Limitmount;
import com.selnonia.model.Price;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.service.LimitService;
import com.selnonia.service.SetCXXXService;
import com.selnonia.service.XSDService;
import com.selnonia.utils.GetPrice;
import com.selnonia.utils.XSCKClass;

import java.util.ArrayList;
import java.util.List;

public class ZPLYActivity extends ListActivity implements ContenItems,
		AdapterView.OnItemSelectedListener {
	private LayoutInflater li;
	private Cxxx cxxx;
	private CXGS cxgs;
	private XSDService xsdservice;
	private int variables;
	private int PZS = 0;// 品种数
	private int jgfsxh;
	private Double ZSL = 0.0;// 最少数量
	@SuppressWarnings("unused")
	private Double ZJE = 0.0;// 最低金额
	private List<CXZSCP> zplys;
	private Client client;
	private CXZPAdapter adapter;
	private LayoutInflater lf;
	private LimitService limitservice;
	private boolean _isDW = true;// 单位，主单位或者辅单位
	@SuppressWarnings("unused")
	private boolean _isEdit = true;// 全部都可编辑或者部可编辑
	private FoxkingsetUserpass userpass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.zply);
		li = LayoutInflater.from(this);
		Intent intent = this.getIntent();
		userpass = MyApplication.getUserpass();
		client = (Client) intent.getSerializableExtra("client");
		cxgs = (CXGS) intent.getSerializableExtra("cxgs");
		variables = intent.getIntExtra("variables", variables);
		String dh = intent.getStringExtra("dh");
		xsdservice = XSCKClass.getVariables(variables, this);
		limitservice = new LimitService();
		Limitmount limit = LimitService.find("ZSPCBJGFSXH");
		// Uses 3 when the limit is missing or its value is empty. Any other value must parse as an
		// integer.
		jgfsxh = Integer.parseInt(limit == null ? "3"
				: limit.getCvalue().equals("") ? "3" : limit.getCvalue());
		lf = this.getLayoutInflater();
		// The rules must load first, because getCxtj and the adapter both read cxxx and the loop
		// below uses the PZS set here.
		cxxx = getcxtj(cxgs.getDh());
		getCxtj(cxxx);
		listConn(cxgs.getDh(), userpass.getUni());//赠品列表
		List<XSD> xsds = xsdservice.findList(dh, false, null, 0,
				userpass.getUni(), LSXSD.F, true);//获取销售单数量
		// If there are fewer sales lines than PZS, get throws and onCreate returns early with
		// _isEdit false. Each line's quantities are combined into one unit: with the main unit,
		// sl2 2, hsgx 12 and sl 3 give 27. With the secondary unit, sl 6, hsgx 12 and sl2 2 give
		// 2.5.
		for (int i = 0; i < PZS; i++) {
			Double sl = 0.0;
			XSD xsd;
			try {
				 xsd = xsds.get(i);
			} catch (Exception e) {
				_isEdit = false;
				return;
			}
			if (_isDW) {
				sl = xsd.getSl2() * xsd.getProduct().getHsgx() + xsd.getSl();
			} else {
				sl = xsd.getSl() / xsd.getProduct().getHsgx() + xsd.getSl2();
			}
			if (sl < ZSL) {
				_isEdit = false;
			}
		}
	}

	/**
	 * A pnum of 0 or 1 both count as one variety. An sldw above 1 selects the secondary unit.
	 */
	private void getCxtj(Cxxx cxxx) {
		switch (cxxx.getPnum()) {
		case 0:
		case 1:
			PZS = 1;
			break;
		default:
			PZS = cxxx.getPnum();
			break;
		}
		this._isDW = cxxx.getSldw() > 1 ? false : true;
		this.ZSL = cxxx.getZsl();
		this.ZJE = cxxx.getZje();
	}

	private Cxxx getcxtj(String dh) {
		return SetCXXXService.getcxxx(dh);
	}

	/**
	 * Any failure while loading or binding the gift rows closes the screen.
	 */
	private void listConn(String dh, String uni) {
		zplys = new ArrayList<CXZSCP>();
		try {
			zplys = getzply(dh, uni);
			adapter = new CXZPAdapter(zplys, lf, this, cxxx);
			setListAdapter(adapter);
		} catch (Exception e) {
			this.finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns false so no menu is shown; the menu request only serves as a trigger to open the
		// product picker.
		if (cxxx.getAddzsp() == 1) {
			Intent intent = new Intent(ZPLYActivity.this, ADDCXZPitem.class);
			intent.putExtra("client", client);
			intent.putExtra("jgfsxh", jgfsxh);
			intent.putExtra("variables", "ZPLY");
			startActivityForResult(intent, 1);
		}
		return false;
	}

	private List<CXZSCP> getzply(String dh, String uni) {
		List<CXZSCP> cxzscp = SetCXXXService.getcxzscp(dh, uni, this);
		return cxzscp;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 25 is handled, whatever the request code was.
		switch (resultCode) {
		case 25:
			Product product = (Product) data.getSerializableExtra("product");
			if (product != null) {
				CXZSCP cxzscp = new CXZSCP();
				cxzscp.setUni(product.getUni());
				cxzscp.setCpbh(product.getCpbh());
				cxzscp.setSl(0.0);
				cxzscp.setTm(product.getTm());
				cxzscp.setXssl(0.0);
				cxzscp.setShsl(0.0);
				// Prices the product for this client using jgfsxh. The price id is stored as djdw
				// and the price as dj.
				Price price = GetPrice.getprice(product, jgfsxh,
						product.getCpbh(), client.getKhbh(), this,LSXSD.F);
				cxzscp.setDjdw(price.getPriceid());
				cxzscp.setPm(product.getPm());
				cxzscp.setGg(product.getGg());
				cxzscp.setYs(product.getYs());
				cxzscp.setCd(product.getCd());
				cxzscp.setDw2(product.getDw2());
				cxzscp.setDw1(product.getDw());
				cxzscp.setHsgx(product.getHsgx());
				cxzscp.setCkjj(0.0);
				cxzscp.setCkjjdw(0);
				cxzscp.setDj(price.getPrice());
				cxzscp.setKwbh(product.getKwbh());
				zplys.add(cxzscp);
				// Setting the same adapter again refreshes the list with the new row, and the
				// selection then moves to that last row.
				setListAdapter(adapter);
				this.setSelection(zplys.size() - 1);
			} else {
				Toast.makeText(this, "没有您搜索的商品", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Lets the selected row's children take focus so its quantity field can receive input.
		// onNothingSelected restores the list-first focus order.
		this.getListView().setDescendantFocusability(
				ViewGroup.FOCUS_AFTER_DESCENDANTS);
		EditText ed = (EditText) view.findViewById(R.id.zply_item_szEdit);
		ed.requestFocus();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		this.getListView().setDescendantFocusability(
				ViewGroup.FOCUS_BEFORE_DESCENDANTS);
	}
}
