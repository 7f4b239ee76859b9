/*
 * Shows products in a list. Each row shows barcode, number, name, packaging, spec and optional
 * stock, with a price grid drawn by OpenPrice. The constructor loads the pricing methods for uni
 * and reads the JGFSCK setting. It then builds one OpenPrice that every row shares. getView hides
 * the add button when status is "1" and sets the grid's first visibility from getJgfsxs. The add
 * button opens Gallery3DActivity with the product. Holding the xs button down shows the grid, and
 * releasing it hides the grid. The list can be cleared or changed in place. Callers must refresh
 * the view after that.
 */
package com.selnonia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnonia.Activity.Gallery3DActivity;
import com.selnonia.Activity.R;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Product;
import com.selnonia.model.Sysset;
import com.selnonia.service.JgfsxhService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.OpenPrice;

import java.util.List;

/**
 * 商品列表适配器
 */
public class OpenOrClose extends BaseAdapter implements ContenItems {
	private LayoutInflater lf;
	private List<Product> products;
	int count;
	private Context context;
	private String uni, status;
	private OpenPrice openprice;
	private String jgfs;
	private List<Jgfsxh> jgfsxhs;// 所有方式

	public OpenOrClose(List<Product> product, LayoutInflater lf,
			Context context, String uni, String status) {
		this.products = product;
		this.lf = lf;
		// count is only a snapshot; getCount reads the live list size instead.
		this.count = products.size();
		this.context = context;
		this.uni = uni;
		this.status = status;
		JgfsxhService jgfsxhservice = new JgfsxhService();
		jgfsxhs = jgfsxhservice.findList(uni);
		Sysset jgfsck = SyssetService.find("JGFSCK", LSXSD.F);
		// jgfs is "1" only when the setting exists and its nValue is non-zero. A missing setting
		// or a 0 both give "0".
		jgfs = ((jgfsck == null) ? "0" : ((jgfsck.getnValue() == 0) ? "0" : "1"));
		openprice = new OpenPrice(jgfsxhs, jgfs, null, context, lf);

	}

	public OpenOrClose() {

	}

	@Override
	public int getCount() {

		return products.size();
	}

	/**
	 * Adds, clears and replaces act on the list only. The caller must call notifyDataSetChanged
	 * for the view to follow.
	 */
	public void addNewsItem(Product product) {

		products.add(product);

	}

	/** 清除购物车 */
	public void removeXSCK() {
		products.clear();
	}

	public void setNewItem(int location, Product product) {
		// List.set requires location to be an existing index.
		products.set(location, product);
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void remove() {

		products.clear();

	}

	@Override
	public View getView(final int position, View contentview, ViewGroup parent) {
		int p = position;
		View view = lf.inflate(R.layout.commodity_item, null);

		TextView tm = (TextView) view.findViewById(R.id.commodity_item_tm);// 条码
		TextView bh = (TextView) view.findViewById(R.id.commodity_item_bh);// 编号
		TextView pm = (TextView) view.findViewById(R.id.commodity_item_pm);// 品名
		TextView kc = (TextView) view.findViewById(R.id.commodity_item_kc);// 库存
		TextView bzgg = (TextView) view.findViewById(R.id.commodity_item_bzgg);// 包装规格
		TextView gg = (TextView) view.findViewById(R.id.commodity_item_gg);// 规格
		TextView one = (TextView) view.findViewById(R.id.commodity_item_upOne);
		TextView two = (TextView) view.findViewById(R.id.commodity_item_upTwo);
		GridView gv = (GridView) view.findViewById(R.id.commodity_item_gv);
		Button commodity_item_add = (Button) view
				.findViewById(R.id.commodity_item_add);
		ImageButton xs = (ImageButton) view.findViewById(R.id.commodity_item_xs);

		final Product product = products.get(p);
		// status must be non-null here. With "1" the add button is removed from the layout.
		if (status.equals("1")) {
			commodity_item_add.setVisibility(View.GONE);
		}

		// A product without getJgfsxs starts with its price grid hidden, and any other product
		// starts with it shown.
		if (product.getJgfsxs() == null) {
			openprice.open(View.GONE, product, gv);
		} else {
			openprice.open(View.VISIBLE, product, gv);
		}
		commodity_item_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, Gallery3DActivity.class);
				// The product travels to Gallery3DActivity as an extra, so Product has to be
				// serializable or parcelable for this call to compile.
				intent.putExtra("product", product);
				context.startActivity(intent);
			}
		});

		tm.setText(product.getTm());
		bh.setText(product.getCpbh());
		pm.setText(product.getPm());
		bzgg.setText(product.getBzgg());
		gg.setText(product.getGg());
		// The stock line appears only when isGzmkc is true. It is drawn in the colour 0xFF977C00,
		// and otherwise it is removed from the layout.
		if (product.isGzmkc()) {
			kc.setVisibility(View.VISIBLE);
			kc.setTextColor(0xFF977C00);
			// With hsgx 0 only the main unit is shown, as book stock then actual stock. Otherwise
			// each quantity is prefixed with its secondary-unit amount and dw2. When zmkc2 or
			// sjkc2 is 0 that prefix is dropped, leaving just the main quantity and unit.
			if (product.getHsgx() == 0) {
				kc.setText("账:"
						+ DoubleORString.getDouble(product.getZmkc() + "", context, 0)
						+ product.getDw() + "  实:"
						+ DoubleORString.getDouble(product.getSjkc() + "", context, 0)
						+ product.getDw());
			} else {
				kc.setText("账:"
						+ ((product.getZmkc2() == 0) ? "" : DoubleORString.getDouble(
								product.getZmkc2() + "", context, 0)
								+ product.getDw2())
						+ DoubleORString.getDouble(product.getZmkc() + "", context, 0)
						+ product.getDw()
						+ "   实:"
						+ ((product.getSjkc2() == 0) ? "" : DoubleORString.getDouble(
								product.getSjkc2() + "", context, 0)
								+ product.getDw2())
						+ DoubleORString.getDouble(product.getSjkc() + "", context, 0)
						+ product.getDw());
			}
		} else {
			kc.setVisibility(View.GONE);
		}

		// One listener per row holds that row's product, grid and two labels, so the touch acts on
		// the right row.
		xs.setOnTouchListener(new TextOnTouchListener(product, gv, one, two));
		return view;
	}

	/**
	 * Shows the price grid while the button is pressed and hides it on release.
	 */
	class TextOnTouchListener implements View.OnTouchListener {
		private GridView gv;
		private Product product;
		private TextView one, two;

		public TextOnTouchListener(Product product, GridView gv, TextView one,
				TextView two) {
			this.gv = gv;
			this.product = product;
			this.one = one;
			this.two = two;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.commodity_item_xs:
				// Action 0 is ACTION_DOWN and 1 is ACTION_UP. On down, the grid and labels are
				// shown only if the grid is hidden. On up, the labels become INVISIBLE and keep
				// their space.
				if (event.getAction() == 0) {
					if (gv.getVisibility() == View.GONE) {
						openprice.open(View.VISIBLE, product, gv);
						one.setVisibility(View.VISIBLE);
						two.setVisibility(View.VISIBLE);
					}
				}
				if (event.getAction() == 1) {
					openprice.open(View.GONE, product, gv);
					one.setVisibility(View.INVISIBLE);
					two.setVisibility(View.INVISIBLE);
				}
				break;
			}
			// Returning true consumes the gesture, which lets the matching up event reach this
			// listener.
			return true;
		}
	}

}
