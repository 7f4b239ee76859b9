/*
 * Shows one editable row for each CXPLY item, building a new cxply_item view on each getView call.
 * The row is filled with the barcode, discount, sales quantity with its unit, a description joined
 * from four fields, old and new price, the unit and the order quantity. Whenever the quantity box
 * changes to non-empty text, the text is written back into the matching item and the whole list is
 * published to LSXSD.cxcp. Other code can therefore read the entered quantities from that shared
 * field.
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
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.CXPLY;
import com.selnonia.utils.DoubleORString;

import java.util.List;

public class CXCPAdapter extends BaseAdapter implements ContenItems {

	private LayoutInflater lf;
	private List<CXPLY> cxplys;
	private Context context;
	private ListView lv;
	private int position = -1;

	public CXCPAdapter(List<CXPLY> cxplys, LayoutInflater lf, Context context,
			ListView lv) {
		this.lf = lf;
		this.context = context;
		this.cxplys = cxplys;
		this.lv = lv;
	}

	public CXCPAdapter() {
	}

	@Override
	public int getCount() {
		return cxplys.size();
	}

	public void setpositon(int position){
		this.position = position;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each row gets a fresh view carrying exactly one
		// TextWatcher and nothing left over from another position.
		convertView = lf.inflate(R.layout.cxply_item, null);
		TextView tm = (TextView) convertView
				.findViewById(R.id.cxply_item_tmEdit);
		TextView kl = (TextView) convertView
				.findViewById(R.id.cxply_item_klEdit);
		TextView xl = (TextView) convertView
				.findViewById(R.id.cxply_item_xlEdit);
		TextView ms = (TextView) convertView
				.findViewById(R.id.cxply_item_msEdit);
		TextView yj = (TextView) convertView
				.findViewById(R.id.cxply_item_yjEdit);
		TextView xj = (TextView) convertView
				.findViewById(R.id.cxply_item_xjEdit);
		TextView dw = (TextView) convertView
				.findViewById(R.id.cxply_item_dwEdit);

		EditText ed = (EditText) convertView
				.findViewById(R.id.cxply_item_dglEdit);
		CXPLY cxply =  cxplys.get(position);
		// The text is set before the watcher is attached, so filling in the stored quantity does
		// not fire afterTextChanged and rewrite the list.
		ed.setText(cxply.getDgsl());//设置当前订购数量

		tm.setText(cxply.getTm());
		kl.setText(DoubleORString.getDouble(cxply.getKl(), context, 2) + "");
		// A djdw value of 2 selects the second unit dw2; any other value falls back to dw. The
		// same rule picks the unit shown in dw below.
		xl.setText(DoubleORString.getDouble(cxply.getXssl(), context, 0)
				+ ((cxply.getDjdw() == 2) ? cxply.getDw2() : cxply.getDw()));
		ms.setText(cxply.getPm() + " " + cxply.getGg() + " " + cxply.getYs()
				+ " " + cxply.getCd());
		yj.setText(DoubleORString.getDouble(cxply.getOlddj(), context, 1) + "元");
		xj.setText(DoubleORString.getDouble(cxply.getDj(), context, 1) + "元");
		dw.setText((cxply.getDjdw() == 2) ? cxply.getDw2() : cxply.getDw());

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
				// position is the final getView argument captured by this watcher, so edits always
				// go to the item this row was built for.
				CXPLY cxply = cxplys.get(position);
				//监听数量变化，当变化时重新录入
				if (!s.toString().equals("")) {
					cxply.setDgsl(s.toString());
					cxplys.set(position, cxply);	
					// The same list object is assigned on every edit, so LSXSD.cxcp always refers
					// to this adapter's current list.
					LSXSD.cxcp = cxplys;
				}
			}
		});
		return convertView;
	}

}
