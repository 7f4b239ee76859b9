/*
 * Tablet version of the sales-outbound screen. It overrides XSCKActivity hooks to supply the
 * layout, landscape orientation and two adapters. XSCKpdaAdapter backs the product grid and is
 * replaced on each search. YGSPpdaAdapter backs the list of lines already on the bill, and ygcp
 * rebuilds it on every resume. Opening a product adds it to the bill through xsadapter.openXSD and
 * starts PDAXSCKNoPurchase; its changes show up when this screen resumes.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.Purchase.PDAXSCKNoPurchase;
import com.selnonia.Activity.extend.activity.XSCKActivity;
import com.selnonia.adapter.XSCKpdaAdapter;
import com.selnonia.adapter.YGSPpdaAdapter;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.utils.Util;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.XSCKClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 平板销售出库: 横屏, 左边产品图片网格 (xsckpda_gv), 右边本单已开产品 (xsckpda_lv),
 * xsckpda_number 显示单号和行数, xsckpda_menu 把勾选的产品一起开入本单.
 * 点产品图片进入 PDAXSCKNoPurchase 修改数量.
 */
public class XSCKPadActivity extends XSCKActivity {
	private GridView xsckpda_gv;// 产品
	private ListView xsckpda_lv;// 已开产品
	private Button xsckpda_menu;// 勾选的产品开单
	private TextView xsckpda_number;// 单号 行数
	private XSCKpdaAdapter xsadapter;
	private YGSPpdaAdapter ygadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs after super.onCreate and relies on UI() having set xsckpda_gv by then.
		xsckpda_gv.setOnScrollListener(this);

		Mrcpbh(true);
	}

	@Override
	protected void UI() {
		// The layout is set before super.UI() and before the lookups below, because findViewById
		// searches it.
		setContentView(R.layout.xsckpda);

		super.UI();

		xsckpda_gv = (GridView) findViewById(R.id.xsckpda_gv);
		xsckpda_lv = (ListView) findViewById(R.id.xsckpda_lv);
		xsckpda_menu = (Button) findViewById(R.id.xsckpda_menu);
		xsckpda_number = (TextView) findViewById(R.id.xsckpda_number);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从修改数量的界面回来时刷新
		ygcp();
	}

	/**
	 * 刷新已开产品和行数
	 */
	private void ygcp() {
		// Reloads the bill's lines from the service, rebuilds the list adapter, then shows the
		// bill number with the line count from the bill header.
		ygxsd = service.findList(dh, null, 0, userpass.getUni(), LSXSD.F, true);
		UIYGCP(ygxsd, true);
		xsckpda_number.setText("单号:" + dh + "  行数"
				+ service.findXSDBT(dh, LSXSD.F).getHh());
	}

	@Override
	protected void Listener() {
		super.Listener();
		xsckpda_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 勾选的产品各开一个单位, 数量在右边已开产品里修改
				if (xsadapter != null) {
					// The order matters: save the checked products, clear the checks, then reload
					// so the new lines appear on the right.
					xsadapter.saveopenxsd(0, 1);
					xsadapter.removeopenxsd();
					ygcp();
				}
			}
		});
	}

	@Override
	protected void RequestedOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	protected void Roll() {
		// 滚到最后一个产品时加载下一页
		if (xsadapter != null && visibleLastIndex == xsadapter.getCount()) {
			// With _isCpOrCPLS set, the next page comes from the search text conunt, or from
			// mrcpbh's value when there is none, and is added only if non-empty. Otherwise it
			// loads through the khzlxsls overload for the client, and the grid refreshes only when
			// _isGD is set.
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
					xsadapter.addNewsItem(listProduct);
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
		xsckpda_gv.setVisibility(View.VISIBLE);
	}

	@Override
	protected void adapter() {
		// The grid is built only when products exist, and page moves on so the next Roll loads the
		// following page.
		if (products.size() > 0) {
			xsadapter = createAdapter();
			page++;
			xsckpda_gv.setAdapter(xsadapter);
			xsadapter.notifyDataSetChanged();
		}
	}

	private XSCKpdaAdapter createAdapter() {
		return new XSCKpdaAdapter(XSCKClass.getClass(variables), products, lf,
				client, jgfsxh, userpass, this, variables, hh, dh, pcwg, pcdh,
				getWindowManager().getDefaultDisplay(), xsckpda_number);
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
		xsadapter.SetHh(hh);
		// Gives the line number to the adapter, then asks it for the matching grid position.
		return xsadapter.getPostion();
	}

	@Override
	protected void addItem(List<Product> product) {
		xsadapter.addNewsItem(product);
	}

	@Override
	protected void UIYGCP(List<XSD> xsdss, boolean _isUP) {
		if (_isUP) {
			ygadapter = new YGSPpdaAdapter(xsdss, lf, this, dh, commodity_js,
					userpass, variables, client, gyszl, jgfsxh);
			xsckpda_lv.setAdapter(ygadapter);
		} else {
			// With _isUP false the existing adapter is only refreshed, so this branch needs an
			// earlier call with true.
			ygadapter.notifyDataSetChanged();
		}
		ygadapter.XSLD(xsdss);
		commodity_js.setVisibility(View.VISIBLE);
	}

	@Override
	protected void getCpzlImage(Product product) {
		openXSD(product);
	}

	@Override
	protected Product getXSLSProduct(int position) {
		return (Product) xsadapter.getItem(position);
	}

	@Override
	protected int getCurrentNumber() {
		return ygadapter.getHh();
	}

	@Override
	protected void removeAdapter() {
		if (xsadapter != null) {
			xsadapter.removeXSCK();
			xsadapter.notifyDataSetChanged();
		}
		if (ygadapter != null) {
			ygadapter.removeXSD();
			ygadapter.notifyDataSetChanged();
			commodity_js.setVisibility(View.GONE);
		}
	}

	@Override
	protected void black() {
		ViewGone();
		removeAdapter();
		// onStop之前设置
		_isDestroy = true;
		// Clears the static openxsds collection held by LSXSD so the next session starts with
		// none.
		LSXSD.openxsds.clear();
		finish();
	}

	@Override
	protected void architecture(String conunt) {
		// initializeAdapter can return null when nothing matches, which leaves the grid empty.
		xsckpda_gv.setAdapter(initializeAdapter(page, conunt));
		_isYZWZ = true;
	}

	private XSCKpdaAdapter initializeAdapter(int page, String content) {
		try {
			// 查不到产品时清空网格; 只查到一个产品时直接开单
			if (!getfind(page, content)) {
				if (xsadapter != null) {
					xsadapter.removeXSCK();
					xsadapter.notifyDataSetChanged();
					xsadapter = null;
				}
				Util.showToast(XSCKPadActivity.this, "您所查询的商品不存在",
						Toast.LENGTH_SHORT);
			} else {
				xsadapter = createAdapter();
				if (products.size() == 1) {
					_isOneCP = true;
					// A jscx value of 1 skips both the automatic open and the grid focus.
					if (jscx.getnValue() != 1)
						openXSD(products.get(0));
				} else {
					_isOneCP = false;
					// overpage is the last zero-based page index: counts 45 and items 20 give
					// 45/20 = 2, and counts 40 gives 40/20-1 = 1.
					overpage = counts % items == 0 ? counts / items - 1 : counts
							/ items;
					// page restarts at 0 for a new search; adapter() and Roll increase it.
					this.page = 0;
					if (jscx.getnValue() != 1) {
						ViewFocus.Focus(xsckpda_gv);
					}
				}
			}
		} catch (Exception e) {
			// Any exception is only printed, and whatever xsadapter holds is still returned.
			e.printStackTrace();
		}
		return xsadapter;
	}

	/**
	 * 产品开入本单后进入修改数量界面
	 */
	private void openXSD(Product product) {
		// The edit screen opens only when openXSD returns a positive value; the bill's context
		// goes along as extras.
		if (xsadapter.openXSD(product, 0, pcwg, pcdh, 0, 0) > 0) {
			Intent intent = new Intent(this, PDAXSCKNoPurchase.class);
			intent.putExtra("client", client);
			intent.putExtra("jgfsxh", jgfsxh);
			intent.putExtra("dh", dh);
			intent.putExtra("variables", variables);
			intent.putExtra("pcdh", pcdh);
			intent.putExtra("pcwg", pcwg);
			intent.putExtra("hh", hh);
			intent.putExtra("product", product);
			startActivity(intent);
		}
	}
}
