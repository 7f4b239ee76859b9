/*
 * Shows the lines already recorded under document number dh in a landscape list and lets the user
 * edit one at a time in the inherited NoGGYSActivity form. onActivity sets a fixed order. Intent
 * extras are read first, then views are bound, then the service is obtained from XSCKClass using
 * the variables extra. After that, judgeXSD loads the rows and shows the first one through
 * onCreateXSD. Clicking a row makes it the current xsd, reloads its product and rewrites the
 * summary line. Saving stores that row and rewrites its quantity cell, with the position field
 * tying the click handler, isSave and the adapter's cached rows together.
 */
package com.selnonia.Activity.Purchase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.Activity.PriceActivity;
import com.selnonia.Activity.R;
import com.selnonia.Activity.extend.activity.NoGGYSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Client;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.model.XSLS;
import com.selnonia.service.XSDService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.LoadImage;
import com.selnonia.utils.XSCKClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PDAXSCKPurchase extends NoGGYSActivity {
	protected ListView ipdashopping_lv;// 采购商品列表
	/**
	 * The same list object is handed to the adapter in judgeXSD, so list positions index straight
	 * into it.
	 */
	private List<XSD> xsds = new ArrayList<XSD>();
	protected XSDService service;
	private ImageView ipdashopping_image;// 商品图片展示
	private CPLBBaseAdapter adapter;// 采购商品adapter
	private TextView ipdashopping_zdts;

	protected void ContentView() {
		setContentView(R.layout.ipdashopping);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation and the no-title feature are set before setContentView, because Android
		// rejects requestWindowFeature once content has been added.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		// Hide the window title.
		ContentView();
		// The layout and _isonCreate are both in place before super.onCreate runs, so the base
		// class's onCreate already sees them.
		_isonCreate = false;
		super.onCreate(savedInstanceState);
		onActivity();
	}

	/**
	 * The order matters. The service needs variables from GetUI, and Initialization reads client
	 * from GetUI. judgeXSD needs the service and the list view bound in UI. Listener attaches to
	 * that list after it has its adapter.
	 */
	protected void onActivity() {
		GetUI();
		UI();
		service = XSCKClass.getVariables(variables, this);
		create();
		Initialization();
		judgeXSD();
		Listener();
		updateUI();
	}

	protected void UI() {
		super.UI();
		ipdashopping_lv = (ListView) findViewById(R.id.ipdashopping_lv);
		ipdashopping_image = (ImageView) findViewById(R.id.ipdashopping_image);
		ipdashopping_zdts = (TextView) findViewById(R.id.ipdashopping_zdts);
	}

	protected void updateUI() {
		// A non-null cxply disables the price field for every row shown.
		if (cxply != null) {
			noggys_priceEdit.setEnabled(false);
		}
	}

	/**
	 * Without a product extra, every row of dh is loaded; with one, only rows whose xsd.cpuni
	 * equals that product's uni. An empty result calls finish(), but finish() does not return, so
	 * the remaining calls in onActivity still run. The return value is 0 on every path.
	 */
	protected int judgeXSD() {
		if (product == null) {
			xsds = service.findList(dh, false, null, 0, userpass.getUni(), LSXSD.F, false);
		} else {
			xsds = service.findListWhere(dh, userpass.getUni(), "xsd.cpuni = ?", new String[] { product.getUni() },
					LSXSD.F, false);
		}
		if (xsds.size() > 0) {
			adapter = new CPLBBaseAdapter(xsds, getLayoutInflater(), this);
			ipdashopping_lv.setAdapter(adapter);
			onCreateXSD(0);
		} else {
			finish();
		}
		return 0;
	}

	protected void IntentXSCK(Intent intent) {

	}

	/**
	 * Index of the row last clicked. It starts at 0 to match the first row that judgeXSD shows,
	 * and isSave refreshes the cached row at this index.
	 */
	private int position = 0;

	// 采购商品列表单击事件
	class CplbItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			PDAXSCKPurchase.this.position = position;
			onCreateXSD(position);
			// The piece counts come from a fresh findXSDBT query for dh on every click, while the
			// amount shown is the clicked row's je.
			XSD xsdbt = service.findXSDBT(dh, LSXSD.F);
			ipdashopping_zdts.setText(client.getKhmc() + "\t" + xsdbt.getSl2() + "件" + xsdbt.getSl() + "支" + "\t"
					+ "本单金额:" + xsd.getJe());
		}

	}

	private void onCreateXSD(int position) {
		// The product is reloaded from setcpzlservice by the row's cpbh, replacing whatever
		// product held before, including the intent extra used as the filter.
		xsd = xsds.get(position);
		product = setcpzlservice.getprice(userpass.getUni(), xsd.getProduct().getCpbh(), false);
		// The image is refreshed only when the file name is non-empty and has an extension. The path
		// is IMAGE/code plus the upper-cased extension. For example, code A01 and x.jpg give
		// IMAGE + "/A01.JPG".
		if (product.getImage().getFilename() != null && !product.getImage().getFilename().equals("")
				&& product.getImage().getFilename().lastIndexOf(".") >= 0) {
			Bitmap bitmap = LoadImage.getLoacalBitmap(IMAGE + "/" + product.getCpbh()
					+ product.getImage().getFilename()
							.substring(product.getImage().getFilename().lastIndexOf(".")).toUpperCase());
			// Reached only when the file-name check passes; otherwise the previous row's picture
			// stays on screen.
			ipdashopping_image.setImageBitmap(bitmap);
		}
		// These steps read the xsd and product assigned just above, so they must stay after those
		// two assignments.
		emtyp(xsd);
		updatePrice(prices, product.getHsgx());
		Control();
		location();
		CX();
	}

	@Override
	protected void isnotggys() {

	}

	@Override
	protected void Listener() {
		super.Listener();
		// The list got its adapter in judgeXSD, which onActivity runs before this method.
		ipdashopping_lv.setOnItemClickListener(new CplbItemClickListener());
	}

	/**
	 * Missing extras fall back to variables -1, pcwg 0 and hh 1, and to null for dh, pcdh, client,
	 * jgfsxh and product. A null product selects the unfiltered query in judgeXSD.
	 */
	protected void GetUI() {
		Intent intent = getIntent();
		client = (Client) intent.getSerializableExtra("client");
		userpass = MyApplication.getUserpass();
		jgfsxh = (Jgfsxh) intent.getSerializableExtra("jgfsxh");
		kw = MyApplication.getKw();
		dh = intent.getStringExtra("dh");
		variables = intent.getIntExtra("variables", -1);
		pcdh = intent.getStringExtra("pcdh");
		pcwg = intent.getIntExtra("pcwg", 0);
		hh = intent.getIntExtra("hh", 1);
		product = (Product) intent.getSerializableExtra("product");
	}

	/**
	 * client must be non-null here since KHBH is read from it. pcwg and pcdh keep the values GetUI
	 * took from the intent.
	 */
	protected void Initialization() {
		DJXS = "XSD";
		FLMC = MyApplication.flmc;
		KHBH = client.getKhbh();
	}

	/**
	 * Keeps one inflated row per position in viewMap and ignores convertView. Each row is built
	 * once, and later getView calls return it as it is; only updateView rewrites a cached row's
	 * quantity text.
	 */
	class CPLBBaseAdapter extends BaseAdapter {
		private List<XSD> xsds;
		private LayoutInflater lf;
		private Map<Integer, View> viewMap = new HashMap<Integer, View>();

		public CPLBBaseAdapter(List<XSD> xsds, LayoutInflater lf, Context context) {
			this.xsds = xsds;
			this.lf = lf;
		}

		public int getCount() {
			return xsds.size();
		}

		public Object getItem(int position) {
			return xsds.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = viewMap.get(position);
			if (rowView == null) {
				CPLB cplb = new CPLB();
				rowView = lf.inflate(R.layout.iphonepdacplb, null);
				cplb.setCpms((TextView) rowView.findViewById(R.id.iphonepdacplb_cpms));
				cplb.setDj((TextView) rowView.findViewById(R.id.iphonepdacplb_dj));
				cplb.setSl((TextView) rowView.findViewById(R.id.iphonepdacplb_sl));
				XSD xsd = xsds.get(position);
				cplb.getCpms().setText(xsd.getProduct().getPm());
				// Price text is dj followed by dw2 when djdw is 2, otherwise by dw.
				cplb.getDj().setText(
						xsd.getDj() + (xsd.getDjdw() == 2 ? xsd.getProduct().getDw2() : xsd.getProduct().getDw()));
				// Each part is dropped when its count is 0.0. For example, sl2 2.0 and sl 0.0 give
				// "2.0" followed by dw2, and both zero give an empty text.
				cplb.getSl().setText((xsd.getSl2() == 0.0 ? "" : (xsd.getSl2() + xsd.getProduct().getDw2()))
						+ (xsd.getSl() == 0.0 ? "" : xsd.getSl() + xsd.getProduct().getDw()));
				rowView.setTag(cplb);
				viewMap.put(position, rowView);
			} else {
				CPLB tag = (CPLB) rowView.getTag();
			}
			return rowView;
		}

		/**
		 * Quantities are read from the activity's current xsd, not from xsds.get(position), so xsd
		 * must be the row at position, as onCreateXSD keeps it. The row must already be in viewMap
		 * from getView, or getTag is called on null.
		 */
		private void updateView(int position) {
			View rowView = viewMap.get(position);
			CPLB cplb = (CPLB) rowView.getTag();
			cplb.getSl().setText(
					(xsd.getSl2() == 0.0 ? "" : (xsd.getSl2() + xsd.getProduct().getDw2()))
							+ (xsd.getSl() == 0.0 ? "" : xsd.getSl() + xsd.getProduct().getDw()));
			viewMap.put(position, rowView);
			// The list redraws, and getView hands back this cached row with its new text.
			notifyDataSetChanged();
		}
	}

	/** 商品列表条目 */
	class CPLB {
		private TextView cpms;// 商品描述
		private TextView sl;// 数量
		private TextView dj;// 单价

		public TextView getSl() {
			return sl;
		}

		public void setSl(TextView sl) {
			this.sl = sl;
		}

		public TextView getCpms() {
			return cpms;
		}

		public void setCpms(TextView cpms) {
			this.cpms = cpms;
		}

		public TextView getDj() {
			return dj;
		}

		public void setDj(TextView dj) {
			this.dj = dj;
		}

	}

	@Override
	protected void setFZEdit(XSD xsd) {

	}

	@Override
	protected void setfzdw() {

	}

	@Override
	protected void qyfz() {

	}

	protected void notListener() {

	}

	@Override
	protected void openDJ() {
		// Starts PriceActivity for a result with request code 0, passing the current product, the
		// client and ymz "xsck".
		Intent intents = new Intent(this, PriceActivity.class);
		intents.putExtra("product", product);
		intents.putExtra("client", client);
		intents.putExtra("ymz", new String("xsck"));
		startActivityForResult(intents, 0);
	}

	@Override
	protected XSD createxsd(XSD xsd) {
		return xsd;
	}

	@Override
	protected void setzsl(XSD xsd) {

	}

	@Override
	protected double getjinE(double jinE, double kl) {
		// Hands jinE times kl, plus the value 2, to DoubleORString.getDouble. For example, 200 and
		// 0.5 pass 100.0.
		return DoubleORString.getDouble(jinE * kl,this,2);
	}

	@Override
	protected void notinsert() {

	}

	@Override
	protected void isSave() {
		// The row is saved before its list cell is rewritten from xsd at the current position.
		saveXSD();
		adapter.updateView(position);
	}

	@Override
	protected void getBznr(XSLS xsls) {

	}

	@Override
	protected void getQyph() {

	}

	@Override
	protected double result_qp_thsl(double thsl) {
		// Negates the value, so 5 becomes -5.
		return -thsl;
	}

	@Override
	protected double sl(double sl) {
		return sl;
	}

	@Override
	public void allqyph(XSD xsd) {
		// A qyph of 1 sets allowqyph to 1; any other qyph leaves the row's flag as it was.
		if (product.getQyph() == 1) {
			xsd.setAllowqyph(1);
		}
	}
}
