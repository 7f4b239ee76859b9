/*
 * Editable list of packaging items (Bzwcp), with two weight fields each in the unit smalldw. Every
 * row is inflated fresh and shows name【zl】. Text watchers write the parsed values back into the
 * item at that position. Pressing a row's image button appends a blank item and redraws the list.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.model.Bzwcp;
import com.selnonia.utils.DoubleORString;

import java.util.List;

/** 取瓶箱适配器 */
public class QPAdapter extends BaseAdapter implements ContenItems {
	private LayoutInflater lf;
	private List<Bzwcp> bzwcps;
	private Context context;
	private String smalldw; // 最小单位

	public QPAdapter(String smalldw, List<Bzwcp> bzwcps, LayoutInflater lf,
			Context context) {
		this.bzwcps = bzwcps;
		this.lf = lf;
		this.context = context;
		this.smalldw = smalldw;
	}

	@Override
	public int getCount() {
		return bzwcps.size();
	}

	@Override
	public Object getItem(int position) {
		return bzwcps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends an empty Bzwcp and notifies, so a new blank row appears at the end.
	 */
	public void add() {
		bzwcps.add(new Bzwcp());
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View contentview, ViewGroup parent) {
		// A fresh row per call means watchers are never stacked on a reused EditText.
		View view = lf.inflate(R.layout.qp_item, null);

		ImageButton ibtn = (ImageButton) view.findViewById(R.id.qp_item_imbtn);
		EditText sp = (EditText) view.findViewById(R.id.qp_item_sp);
		EditText sjet = (EditText) view.findViewById(R.id.qp_item_sjet);
		TextView sjdw = (TextView) view.findViewById(R.id.qp_item_sjdw);
		EditText yet = (EditText) view.findViewById(R.id.qp_item_yet);
		TextView ydw = (TextView) view.findViewById(R.id.qp_item_ydw);
		sp.setText(bzwcps.get(position).getName() + "【"
				+ bzwcps.get(position).getZl() + "】");
		sjdw.setText(smalldw);
		ydw.setText(smalldw);
		// Zero weights show as empty fields rather than "0".
		sjet.setText((bzwcps.get(position).getSjzl() == 0 ? "" : DoubleORString.getDouble(
				bzwcps.get(position).getSjzl() + "", context, 0)));
		yet.setText((bzwcps.get(position).getYzl() == 0 ? "" : DoubleORString.getDouble(
				bzwcps.get(position).getYzl() + "", context, 0)));

		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				add();

			}
		});
		// The watchers are attached after the fields are filled, so the initial setText does not
		// write back into the item.
		sjet.addTextChangedListener(new TextWatcher() {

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
				Bzwcp bzwcp = bzwcps.get(position);
				// An empty or unparsable entry stores 0. For example "2.5" stores 2.5, while "abc"
				// or "" store 0.
				if (!s.toString().equals("")) {
					try {
						bzwcp.setSjzl(Double.parseDouble(s.toString()));
					} catch (NumberFormatException e) {
						bzwcp.setSjzl(0);
					}
				} else {
					bzwcp.setSjzl(0);
				}
				// The item has already been changed in place, so this set just puts the same
				// object back at its index.
				bzwcps.set(position, bzwcp);
			}
		});

		yet.addTextChangedListener(new TextWatcher() {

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
				Bzwcp bzwcp = bzwcps.get(position);
				// Same parsing for yzl: an empty or non-numeric entry becomes 0.
				if (!s.toString().equals("")) {
					try {
						bzwcp.setYzl(Double.parseDouble(s.toString()));
					} catch (NumberFormatException e) {
						bzwcp.setYzl(0);
					}
				} else {
					bzwcp.setYzl(0);
				}
				bzwcps.set(position, bzwcp);
			}
		});

		return view;
	}

}
