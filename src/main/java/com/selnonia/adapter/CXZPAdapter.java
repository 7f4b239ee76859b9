/*
 * Shows one row for each CXZSCP item, building a new zply_item view on each getView call. Each row
 * shows the item's quantities with units, a description, a price and an editable quantity box. It
 * also writes the raw conversion value, name, code, djdw flag, both unit names and ckjj into the
 * row's text views. Every edit of the quantity box is stored into the matching item, and the list
 * is published to LSXSD.cxzscp for other code to read. The Cxxx passed in supplies only the unit
 * flag used for the xlyq figure.
 */
package com.selnonia.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.CXZSCP;
import com.selnonia.model.Cxxx;
import com.selnonia.utils.DoubleORString;

import java.util.List;

public class CXZPAdapter extends BaseAdapter implements ContenItems {

	private LayoutInflater lf;
	private List<CXZSCP> cxzscps;
	private Context context;
	private Cxxx cxxx;

	public CXZPAdapter(List<CXZSCP> cxzscps, LayoutInflater lf,
			Context context, Cxxx cxxx) {
		this.lf = lf;
		this.context = context;
		this.cxzscps = cxzscps;
		this.cxxx = cxxx;
	}

	@Override
	public int getCount() {
		return cxzscps.size();
	}

	@Override
	public Object getItem(int position) {
		return cxzscps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A view is inflated for every call and convertView is ignored, so each row has a single
		// watcher bound to its own position.
		convertView = lf.inflate(R.layout.zply_item, null);
		TextView tm = (TextView) convertView
				.findViewById(R.id.zply_item_tmEdit);
		TextView xlyq = (TextView) convertView
				.findViewById(R.id.zply_item_xlyqEdit);
		TextView zssl = (TextView) convertView
				.findViewById(R.id.zply_item_zsslEdit);
		TextView ms = (TextView) convertView
				.findViewById(R.id.zply_item_msEdit);
		TextView yj = (TextView) convertView
				.findViewById(R.id.zply_item_yjEdit);
		TextView xl = (TextView) convertView
				.findViewById(R.id.zply_item_xlEdit);
		TextView dw = (TextView) convertView
				.findViewById(R.id.zply_item_dwEdit);

		TextView hsgx = (TextView) convertView
				.findViewById(R.id.zply_item_hsgxText);
		TextView pm = (TextView) convertView
				.findViewById(R.id.zply_item_pmText);
		TextView cpbh = (TextView) convertView
				.findViewById(R.id.zply_item_cpbhText);
		TextView hsbz = (TextView) convertView
				.findViewById(R.id.zply_item_hsbzText);
		TextView dwdw1 = (TextView) convertView
				.findViewById(R.id.zply_item_djdwText);
		TextView dwdw2 = (TextView) convertView
				.findViewById(R.id.zply_item_djdw2Text);
		TextView ckjj = (TextView) convertView
				.findViewById(R.id.zply_item_ckjjText);

		EditText ed = (EditText) convertView.findViewById(R.id.zply_item_szEdit);
		CXZSCP zply = cxzscps.get(position);
		// The quantity is filled in before the listener is attached, so this initial value is not
		// written back as an edit.
		ed.setText(zply.getDgsl());// 设置当前订购数量
		tm.setText(zply.getTm());
		// Here the unit choice follows cxxx.getSldw() rather than the item's own djdw. A value of
		// 2 picks dw2; any other value picks dw.
		xlyq.setText(zply.getShsl()
				+ ((cxxx.getSldw() == 2) ? zply.getDw2() : zply.getDw()));
		zssl.setText(zply.getSl()
				+ ((zply.getDjdw() == 2) ? zply.getDw2() : zply.getDw()));
		ms.setText(zply.getPm() + " " + zply.getGg() + " " + zply.getYs() + " "
				+ zply.getCd());
		yj.setText(DoubleORString.getDouble(zply.getDj(), context, 1) + "元");
		xl.setText(zply.getXssl()
				+ ((zply.getDjdw() == 2) ? zply.getDw2() : zply.getDw()));
		// When djdw is not 2, this field uses getDw1(), while the quantity fields above fall back
		// to getDw().
		dw.setText((zply.getDjdw() == 2) ? zply.getDw2() : zply.getDw1());

		hsgx.setText(zply.getHsgx() + "");
		pm.setText(zply.getPm());
		cpbh.setText(zply.getCpbh());
		// The numeric djdw flag itself is shown here as text, for example "2".
		hsbz.setText(zply.getDjdw() + "");
		dwdw1.setText(zply.getDw());
		dwdw2.setText(zply.getDw2());
		ckjj.setText(zply.getCkjj() + "");

		ed.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// DGSL
				CXZSCP zscp = cxzscps.get(position);
				// No empty check is made here, so clearing the box stores "" as the quantity.
				zscp.setDgsl(s.toString());
				cxzscps.set(position, zscp);
				LSXSD.cxzscp = cxzscps;
			}
		});

		return convertView;
	}
}
