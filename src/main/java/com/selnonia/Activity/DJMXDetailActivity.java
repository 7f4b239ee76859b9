/*
 * Lists the products matching a search text passed in as "content" and hands one back to the
 * caller with result code 13. The product goes back together with an AnnalsLocation looked up for
 * it and the customer number of the passed XSD. onResume reads the extras, builds the service and
 * calls listConn, which loads products through getkhzl; when at most one product comes back it
 * returns at once without showing the list. Otherwise a long press opens
 * ProductDetailItemsActivity, and onActivityResult either reloads the list or returns the product
 * picked there.
 */
package com.selnonia.Activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.AnnalsLocation;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SetXSLSService;
import com.selnonia.service.SyssetService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DJMXDetailActivity extends ListActivity implements ContenItems,
		Variables {
	private List<Product> products;
	private XSD xsd;
	private Product product;
	private AnnalsLocation annals;
	private String content;
	private int page;
	private SetXSLSService xslsxervice;
	private FoxkingsetUserpass userpass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setup runs in onResume rather than onCreate, so the layout, extras and product list are
		// rebuilt each time the activity returns to the front, including after
		// ProductDetailItemsActivity closes.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.productdetail);
		Intent intent = getIntent();
		userpass = MyApplication.getUserpass();
		content = intent.getStringExtra("content");
		xsd = (XSD) intent.getSerializableExtra("xsd");
		xslsxervice = new SetXSLSService(this, LSXSD.F);
		listConn();
		getListView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						Product product = products.get(position);
						Intent intent = new Intent(DJMXDetailActivity.this,
								ProductDetailItemsActivity.class);
						intent.putExtra("product", product);
						startActivityForResult(intent, 0);
						return true;
					}
				});
	}

	private void listConn() {
		products = new ArrayList<Product>();
		Intent intent;
		try {
			// A failed query sets result 13 with an empty intent and finishes; products then stays
			// the empty list created just above.
			products = getkhzl();
		} catch (Exception e) {
			intent = new Intent();
			setResult(13, intent);
			finish();
		}
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// With one match that product is returned directly. With none, products.get(0) throws
		// inside the try, the exception is printed, and the result intent carries no product.
		if (products.size() <= 1) {
			intent = new Intent();
			try {
				annals = xslsxervice.getAnnalsLocation(products.get(0).getCpbh(),
						xsd.getKhbh(), LSXSD.F);
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (Product product : products) {
				intent.putExtra("product", product);
				intent.putExtra("annals", annals);
			}
			setResult(13, intent);
			finish();
		}
		for (Product product : products) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("productdetail_item_cpbhEdit", product.getCpbh());
			map.put("productdetail_item_cpmcEdit", product.getPm());
			// Joins the second quantity and unit with the first, e.g. 2, "box", 5, "pcs" gives
			// "2box5pcs".
			String location = String.valueOf(product.getZmkc2()) + product.getDw2()
					+ product.getZmkc() + product.getDw();
			map.put("productdetail_item_locationEdit", location);
			map.put("productdetail_item_ggEdit", product.getGg());
			map.put("productdetail_item_cdEdit", product.getCd());
			map.put("productdetail_item_ysEdit", product.getYs());
			map.put("productdetail_item_cptmEdit", product.getTm());
			list.add(map);
		}
		// Map keys and view ids are paired by position, so both arrays must stay in the same
		// order.
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.productdetail_item, new String[] {
						"productdetail_item_cpbhEdit",
						"productdetail_item_cpmcEdit",
						"productdetail_item_locationEdit",
						"productdetail_item_ggEdit",
						"productdetail_item_cdEdit",
						"productdetail_item_ysEdit",
						"productdetail_item_cptmEdit" }, new int[] {
						R.id.productdetail_item_cpbhEdit,
						R.id.productdetail_item_cpmcEdit,
						R.id.productdetail_item_locationEdit,
						R.id.productdetail_item_ggEdit,
						R.id.productdetail_item_cdEdit,
						R.id.productdetail_item_ysEdit,
						R.id.productdetail_item_cptmEdit });
		adapter.notifyDataSetChanged();
		setListAdapter(adapter);
	}

	public List<Product> getkhzl() throws Exception {
		List<Product> list = new ArrayList<Product>();
		SetCPZLService client = new SetCPZLService(this);
		// Page size comes from the "items" system setting parsed as an int; a non-numeric value
		// throws, and listConn treats that as a failed query. page is never assigned in this
		// class, so page 0 is always requested.
		list = client.findList(0, userpass.getUni(), content,
				Integer.parseInt(SyssetService.find("items", 0L, "0",
						LSXSD.F).getcValue()), page, this);
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Result 0 from the detail screen reloads the list.
		case 0:
			listConn();
			break;
		// -1 is Activity.RESULT_OK: the picked product arrives in data and is forwarded with its
		// AnnalsLocation. If that lookup fails, the product is still returned, without annals.
		case -1:
			product = (Product) data.getSerializableExtra("product");
			Intent intent = new Intent();
			intent.putExtra("product", product);
			try {
				AnnalsLocation annals = xslsxervice.getAnnalsLocation(
						product.getCpbh(), xsd.getKhbh(), LSXSD.F);
				intent.putExtra("annals", annals);
			} catch (Exception e) {
				e.printStackTrace();
			}
			setResult(13, intent);
			finish();
			break;

		default:
			break;
		}
	}
}
