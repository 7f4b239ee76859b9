/*
 * Shows a sales list screen in which one ListView switches between two adapters. While _isYZWZ is
 * true it holds an XSCKAdapter of Product rows, and while it is false it holds a YGSPAdapter of
 * XSD rows. The base-class hooks here (architecture, adapter, Roll, addItem and the others) build,
 * refill or clear those adapters. Hardware keys, item clicks, long clicks and scanner broadcasts
 * all act on the row chosen by getItem. The adapters, product list and order numbers are parked in
 * MyApplication in onStop and taken back in onStart, until black clears them and ends the
 * activity.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selnonia.Activity.extend.activity.XSCKActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.XSCKAdapter;
import com.selnonia.adapter.YGSPAdapter;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Product;
import com.selnonia.model.Sysset;
import com.selnonia.model.XSD;
import com.selnonia.model.XSLS;
import com.selnonia.receiver.Scan_zcReceiver;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.Util;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.XSCKClass;

import java.util.ArrayList;
import java.util.List;

public class XSCKiphoneActivity extends XSCKActivity {
	private ListView commodity_lv;
	private YGSPAdapter ygadapter;
	private XSCKAdapter xsadapter;
	/**
	 * Created only when the device type is 3, so it stays null for other types and onDestroy then
	 * skips unregistering.
	 */
	private Scan_zcReceiver intent1_receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Listener();

		commodity_lv.setOnScrollListener(this);

		commodity_PTOMButton.setVisibility(View.GONE);

		Mrcpbh(true);
	}

	@Override
	protected void UI() {

		super.UI();

		commodity_lv = (ListView) findViewById(R.id.commodity_lv);

		// Only device type 3 gets the broadcast scanner; every other type gets no receiver and
		// relies on key input.
		switch ((int) pdalx.getnValue()) {
		case 3:
			// Turn on the device scanner and listen for scanned content
			Intent intent1_intent = new Intent();
			intent1_intent.setAction("com.android.scanservice.scan.on");
			sendBroadcast(intent1_intent);
			IntentFilter intent1_filter = new IntentFilter();
			intent1_filter.addAction("com.android.scanservice.scancontext");
			intent1_receiver = new Scan_zcReceiver();
			intent1_receiver.setBRInteractionListener(new Brinter());
			registerReceiver(intent1_receiver, intent1_filter);
			break;
		}

	}

	protected void onStart() {
		super.onStart();
		// Saved state is restored only when this instance has no adapter yet, as after the
		// activity was recreated; a plain stop and start of the same instance keeps its own
		// adapter.
		if (((MyApplication) getApplication()).getXsckadapter() != null
				&& xsadapter == null) {

			xsadapter = ((MyApplication) getApplication()).getXsckadapter();
			products = ((MyApplication) getApplication()).getProducts();
			commodity_lv.setAdapter(xsadapter);
			// The second setAdapter with a refresh runs only when the restored list holds at least
			// one full page, that is items rows or more.
			if (xsadapter != null && xsadapter.getCount() >= items) {
				commodity_lv.setAdapter(xsadapter);
				xsadapter.notifyDataSetChanged();
			}
			// The restored list is a product list, so the product-mode branches of the key and
			// click handlers are switched on.
			_isYZWZ = true;
		}
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// black sets _isDestroy before finish, so a deliberate exit does not write its state back
		// into MyApplication after clearing it.
		if (!_isDestroy) {
			((MyApplication) getApplication()).setXsckadapter(xsadapter);
			((MyApplication) getApplication()).setProducts(products);
			((MyApplication) getApplication()).setDh(dh);
			((MyApplication) getApplication()).setYgadapter(ygadapter);
			((MyApplication) getApplication()).setFldh(fldh);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The scanner receiver registered in onCreate goes with this activity.
		if (intent1_receiver != null) {
			unregisterReceiver(intent1_receiver);
		}
	}

	@Override
	protected void Listener() {
		super.Listener();
		commodity_lv.setOnKeyListener(new KeyListener());
		commodity_lv.setOnItemLongClickListener(new ItemLongClickListener());
		commodity_lv.setOnItemClickListener(new ItemClickListener());

	}

	// Puts scanned text into the number field and handles it like an Enter key press
	class Brinter implements Scan_zcReceiver.BRInteraction {
		@Override
		public void setText(String content) {
			commodity_numberEdit.setText(content);
			// The synthetic ENTER goes through the same key listener. It is swallowed while _isXSD
			// is false, and otherwise it acts only if a key configured in MyApplication equals
			// KEYCODE_ENTER.
			new KeyListener().onKey(commodity_numberEdit,
					KeyEvent.KEYCODE_ENTER,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN));
		}
	}

	class KeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Key 139 works as a hold switch: pressing it sets _isXSD false and releasing it
			// (action 1 is ACTION_UP) sets it true. While _isXSD is false the listener returns
			// true at the end and so consumes every key.
			if (keyCode == 139 && event.getAction() == KeyEvent.ACTION_DOWN) {
				_isXSD = false;
			} else if (keyCode == 139 && 1 == event.getAction()) {
				_isXSD = true;
			}
			if (_isXSD) {
				if ((keyCode == ((MyApplication) getApplication()).getLEFT()
						|| keyCode == ((MyApplication) getApplication())
								.getRIGHT())
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (_isYZWZ) {
						// ViewFocus.getKeys turns the left or right key into the new page number.
						// That page is fetched by the search text conunt, or by the default mrcpbh
						// value when there is no search, and it replaces the current rows only
						// when it is not empty.
						page = ViewFocus.getKeys(page, overpage, keyCode,
								XSCKiphoneActivity.this,
								((MyApplication) getApplication()));
						List<Product> listProduct = new ArrayList<Product>();
						if (conunt == null && mrcpbh != null) {
							listProduct = loadMoreData(page, mrcpbh.getcValue());
						} else if (conunt != null) {
							listProduct = loadMoreData(page, conunt);
						}
						if (listProduct.size() > 0) {
							xsadapter.removeXSCK();
							xsadapter.addNewItem(listProduct);
							xsadapter.notifyDataSetChanged();
						}
					}
					return true;
				}
				else if (keyCode == ((MyApplication) getApplication()).getUP()
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// When the configured UP key is the real DPAD_UP, returning false lets the
					// ListView move its selection itself. Any other key mapped to UP is forwarded
					// as DPAD_UP, and the method then falls through to return false.
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						return false;
					}
					commodity_lv.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, event);
				} else if (keyCode == ((MyApplication) getApplication())
						.getDOWN() && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						return false;
					}
					commodity_lv
							.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, event);
				}
				else if (keyCode == ((MyApplication) getApplication()).getS2()
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (_isYZWZ) {
						ss(getItem());
						return true;
					}
				}
				else if (keyCode == ((MyApplication) getApplication()).getS1()
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (_isYZWZ) {
						// Without a client the key is simply consumed. The history screen opens
						// only when the DOWNXSLS setting is 1 and a record exists for the selected
						// product and client; otherwise the key falls through to return false.
						if (client == null)
							return true;
						Sysset xslssysset = SyssetService.find("DOWNXSLS", LSXSD.F);
						if (xslssysset != null && xslssysset.getnValue() == 1) {
							Product product = (Product) xsadapter
									.getItem(getItem());
							XSLS xslsInfo = xslsservice.getxsls(
									product.getCpbh(), client.getKhbh(),
									userpass, LSXSD.F);
							if (xslsInfo != null) {
								Intent xslsIntent = new Intent();
								xslsIntent.setClass(
										XSCKiphoneActivity.this,
										XSLSActivity.class);
								xslsIntent.putExtra("product", product);
								xslsIntent.putExtra("xsls", xslsInfo);
								startActivity(xslsIntent);
								return true;
							}
						}
					}
				}
				else if (keyCode == ((MyApplication) getApplication()).getONE()
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (_isYZWZ) {
						// Key ONE selects the current row and calls getjgfs with an empty string
						// on press and with null on release.
						commodity_lv.setSelection(getItem());
						getjgfs(getItem(), "");
						return true;
					}
				}
				else if (keyCode == ((MyApplication) getApplication()).getONE()
						&& 1 == event.getAction()) {
					if (_isYZWZ) {
						getjgfs(getItem(), null);
						return true;
					}
				}
				else if (keyCode == ((MyApplication) getApplication())
						.getTHREE() && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (client == null)
						return true;
					if (_isYZWZ) {
						// Key THREE pairs getjssj the same way. On press it passes the result of
						// getprint.cx for the client, jgfsxh, the selected product and the user;
						// on release it passes null.
						getjssj(getItem(), getprint.cx(
								client,
								jgfsxh,
								(Product) xsadapter.getItem(getItem()),
								userpass));
						return true;
					}
				}
				else if (keyCode == ((MyApplication) getApplication())
						.getTHREE() && 1 == event.getAction()) {
					if (client == null)
						return true;
					if (_isYZWZ) {
						getjssj(getItem(), null);
						return true;
					}
				}
				else if (keyCode == KeyEvent.KEYCODE_DEL
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// Delete is offered only in XSD mode; in product mode the DEL key falls
					// through to return false.
					if (!_isYZWZ) {
						dialog();
						return true;
					}
				}
				else if (keyCode == ((MyApplication) getApplication()).getTWO()
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (_isYZWZ) {
						xsadapter
								.GetCx((Product) xsadapter.getItem(getItem()));
					}
					return true;
				}
				else if (keyCode == ((MyApplication) getApplication()).getSTAR()
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (_isYZWZ) {
						// STAR and POUND open the selected product with djlx 1 and 2 respectively,
						// while a plain item click uses 0. Both keys are consumed in either mode.
						openXSD(getItem(), 1);
					}
					return true;
				}
				else if (keyCode == ((MyApplication) getApplication())
						.getPOUND() && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (_isYZWZ) {
						openXSD(getItem(), 2);
					}
					return true;
				}
				return false;
			}
			return true;
		}

	}

	class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch (MyApplication.getPdaOrPhone()) {
			case 1:
				// On device type 1, each long press alternates between getxsls and getjssj for the
				// pressed row, flipping _isXSLS every time. Other device types only consume the
				// long press.
				if (_isXSLS) {
					getxsls(position);
					_isXSLS = false;
				} else {
					getjssj(position, null);
					_isXSLS = true;
				}
				break;
			}
			return true;
		}

	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// In product mode, type 1 runs ss on the row and other types open it with djlx 0. In
			// XSD mode the row is handed to the YGSPAdapter along with thmsbz.
			if (_isYZWZ) {
				switch (MyApplication.getPdaOrPhone()) {
				case 1:
					ss(position);
					break;
				default:
					openXSD(position, 0);
					break;
				}
			} else {
				XSD xsd = (XSD) ygadapter.getItem(position);
				ygadapter.openHH(xsd, thmsbz);
			}
		}

	}

	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				XSCKiphoneActivity.this);
		builder.setMessage("是否将该产品从本单中删除");
		builder.setTitle("提示");
		// The dialog cannot be cancelled, so the user must pick a button. Confirming deletes the
		// row at the selection current at that moment, not a row captured when the dialog opened.
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ygadapter.deleteItem(getItem());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private int getItem() {
		int root = commodity_lv.getSelectedItemPosition();
		// getSelectedItemPosition is negative when nothing is selected; clamping to 0 makes key
		// actions fall on the first row instead of a negative index.
		if (root < 0)
			root = 0;
		return root;
	}

	@Override
	protected void Roll() {
		// Paging happens only when the last visible index equals the row count, meaning the end of
		// the list is on screen. In product listing mode the next page is appended if it is not
		// empty. Otherwise loadMoreData is called with khzlxsls and the client's khbh, which needs
		// a non-null client, and the list is refreshed only when _isGD is set.
		if (xsadapter != null && visibleLastIndex == xsadapter.getCount()) {
			if (_isCpOrCPLS) {
				page++;
				List<Product> listProduct = new ArrayList<Product>();
				if (conunt == null) {
					if (mrcpbh != null)
						listProduct = loadMoreData(page, mrcpbh.getcValue());
				} else {
					listProduct = loadMoreData(page, conunt);
				}
				if (listProduct.size() > 0) {
					xsadapter.addNewItem(listProduct);
					xsadapter.notifyDataSetChanged();
				}
			} else {
				page++;
				loadMoreData(page, khzlxsls, client.getKhbh());
				if (_isGD)
					xsadapter.notifyDataSetChanged();
			}
		}
		// _isLoad is set whether or not a page was loaded.
		_isLoad = true;
	}

	@Override
	protected void ViewGone() {
		commodity_lv.setVisibility(View.VISIBLE);

	}

	@Override
	protected void adapter() {
		if (products.size() > 0) {
			// variables picks the constructor: one taking client, drbm and dcbm for 0, 1, 2, 5,
			// 22, 24 and 25, and one taking gyszl for 3, 4 and 23. Any other value keeps the old
			// xsadapter, yet page still advances.
			switch (variables) {
			case 0:
			case 1:
			case 2:
			case 5:
			case 22:
			case 24:
			case 25:
				xsadapter = new XSCKAdapter(XSCKClass.getClass(variables),
						products, lf, this, userpass.getUni(), "0", client,
						userpass, jgfsxh, hh, dh, variables, drbm, dcbm, pcwg,
						pcdh, MyApplication.getPdaOrPhone(), MyApplication
								.getZt(), conunt, commodity_numberEdit);
				break;
			case 3:
			case 4:
			case 23:
				xsadapter = new XSCKAdapter(XSCKClass.getClass(variables),
						products, lf, this, userpass.getUni(), "0", gyszl,
						userpass, jgfsxh, hh, dh, variables, MyApplication
								.getPdaOrPhone(), MyApplication.getZt(), conunt,
						commodity_numberEdit);
				break;
			}
			page++;
			if (xsadapter != null) {
				commodity_lv.setAdapter(xsadapter);
				xsadapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void upjssj(int i, Product product) {
		xsadapter.setNewItem(i, product);
	}

	@Override
	protected void upNotifyDataSetChanged() {
		xsadapter.notifyDataSetChanged();
	}

	@Override
	protected int getAdapterPosition(int hh) {
		// SetHh gives the adapter the line number to look for, and getPostion then reads the row
		// it matched.
		xsadapter.SetHh(hh);
		return xsadapter.getPostion();
	}

	@Override
	protected void addItem(List<Product> product) {
		xsadapter.addNewItem(product);
	}

	@Override
	protected void UIYGCP(List<XSD> xsdss, boolean _isUP) {
		// An empty list leaves the current adapter and mode alone. With _isUP a new YGSPAdapter is
		// built and attached; without it the existing ygadapter, which must already exist, is only
		// refreshed.
		if (xsdss.size() != 0) {
			if (_isUP) {
				ygadapter = new YGSPAdapter(userpass, xsdss, lf, this,
						dh, commodity_js, MyApplication
								.getPdaOrPhone(), variables, client,
								gyszl, jgfsxh, pcwg, pcdh);
				commodity_lv.setAdapter(ygadapter);
			} else {
				ygadapter.notifyDataSetChanged();
			}
			_isYZWZ = false;
			// XSLD runs and commodity_js is shown for every variables value except 5 and 3.
			if (variables != 5 && variables != 3) {
				XSLD(xsdss);
				commodity_js.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void getCpzlImage(Product product) {
		xsadapter.openXSD(product, 0, true, pcwg, pcdh);
	}

	@Override
	protected Product getXSLSProduct(int position) {
		Product product = (Product) xsadapter.getItem(position);

		return product;
	}

	@Override
	protected int getCurrentNumber() {
		// This reads from ygadapter, so it must be called only after the XSD list has been built.
		return ygadapter.GetHh();
	}

	@Override
	protected void removeAdapter() {
		if (xsadapter != null) {
			xsadapter.removeXSCK();
			xsadapter.notifyDataSetChanged();
		}
		// commodity_js is hidden together with the XSD list, since it is made visible along with
		// that list.
		if (ygadapter != null) {
			ygadapter.remove();
			ygadapter.notifyDataSetChanged();
			commodity_js.setVisibility(View.GONE);
		}
	}

	@Override
	protected void RequestedOrientation() {
	}

	@Override
	protected void black() {
		// The order matters: _isDestroy is set before finish so that onStop skips saving, and the
		// MyApplication fields are cleared so that a new instance finds nothing to restore in
		// onStart.
		ViewGone();
		removeAdapter();
		_isDestroy = true;
		((MyApplication) getApplication()).setXsckadapter(null);
		((MyApplication) getApplication()).setProducts(null);
		((MyApplication) getApplication()).setDh(null);
		((MyApplication) getApplication()).setYgadapter(null);
		((MyApplication) getApplication()).setFldh(null);
		finish();
	}

	@Override
	protected void architecture(String conunt) {
		if (!_isYZWZ) {
			// In XSD mode the order dh is queried for conunt, and the list is replaced only if
			// rows come back; commodity_js is shown either way.
			List<XSD> xsdss = service.findList(dh,conunt, (int) queryMode, userpass.getUni(), LSXSD.F, true);
			if (xsdss.size() != 0) {
				ygadapter =  new YGSPAdapter(userpass, xsdss, lf, this,
						dh, commodity_js, MyApplication
								.getPdaOrPhone(), variables, client,
								gyszl, jgfsxh, pcwg, pcdh);
				commodity_lv.setAdapter(ygadapter);
				_isYZWZ = false;
			}
			commodity_js.setVisibility(View.VISIBLE);
		} else {
			// In product mode the product adapter is rebuilt; it is null when nothing was found,
			// which leaves the list empty.
			commodity_lv.setAdapter(initializeAdapter(page, conunt));
			if (xsadapter != null && xsadapter.getCount() >= items) {
				commodity_lv.setAdapter(xsadapter);
				xsadapter.notifyDataSetChanged();
			}
			_isYZWZ = true;
		}
	}

	private XSCKAdapter initializeAdapter(int page, String content) {
		try {
			// getfind reports whether the search found products. No match clears and drops the
			// adapter and shows a toast that the product does not exist. Exceptions are only
			// printed, and the current xsadapter, possibly null, is returned.
			if (!getfind(page, content)) {
				if (xsadapter != null) {
					xsadapter.removeXSCK();
					xsadapter.notifyDataSetChanged();
					xsadapter = null;
				}
				Util.showToast(
						XSCKiphoneActivity.this, "您所查询的商品不存在", Toast.LENGTH_SHORT);
			} else {
				xsadapter = createAdapter(xsadapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xsadapter;
	}

	private void openXSD(int postion, int djlx) {
		Product product = (Product) xsadapter.getItem(postion);
		xsadapter.openXSD(product, djlx, true, pcwg, pcdh);
	}

	private XSCKAdapter createAdapter(XSCKAdapter adapter) {
		switch (variables) {
		case 0:
		case 1:
		case 2:
		case 5:
		case 6:
		case 22:
		case 24:
		case 25:
			adapter = new XSCKAdapter(XSCKClass.getClass(variables), products, lf,
					this, userpass.getUni(), "0", client, userpass, jgfsxh, hh,
					dh, variables, drbm, dcbm, pcwg, pcdh, MyApplication
							.getPdaOrPhone(), MyApplication.getZt(), conunt,
					commodity_numberEdit);
			break;
		case 3:
		case 4:
		case 23:
			adapter = new XSCKAdapter(XSCKClass.getClass(variables), products, lf,
					this, userpass.getUni(), "0", gyszl, userpass, jgfsxh, hh,
					dh, variables, MyApplication.getPdaOrPhone(), MyApplication
							.getZt(), conunt, commodity_numberEdit);
			break;
		default:
			// An unmatched variables value returns the adapter passed in, unchanged.
			break;
		}
		// With a single result, _isOneCP is set and, unless jscx is 1, that product opens at once.
		if (products.size() == 1) {
			_isOneCP = true;
			if (jscx.getnValue() != 1)
				adapter.openXSD(products.get(0), 0, true, pcwg, pcdh);
		} else {
			_isOneCP = false;
			// overpage becomes the last zero-based page index: counts 40 with items 20 gives 1,
			// counts 45 gives 2, and counts 0 gives -1. Paging then restarts at page 0.
			overpage = counts % items == 0 ? counts / items - 1 : counts
					/ items;
			page = 0;
			if (jscx.getnValue() != 1) {
				ViewFocus.Focus(commodity_lv);
			}
		}
		return adapter;
	}
}
