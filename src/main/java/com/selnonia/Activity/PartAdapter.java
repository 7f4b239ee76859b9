/*
 * Shows a list of Part or Ygzl objects as cplb_item rows, and itemType chooses the cast: 0 shows a
 * Part's lbname and 1 shows a Ygzl's getXm().
 */
package com.selnonia.Activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnonia.model.Part;
import com.selnonia.model.Ygzl;

import java.util.List;

class PartAdapter extends BaseAdapter {
	private List<?> parts;
	private LayoutInflater lf;
	/**
	 * Any value other than 0 or 1 leaves the label with the layout's own text.
	 */
	private int itemType;
	public PartAdapter(List<?> parts, LayoutInflater lf, int itemType) {
		this.parts = parts;
		this.lf = lf;
		this.itemType = itemType;
	}
	public int getCount() {
		return parts.size();
	}
	public Object getItem(int position) {
		return parts.get(position);
	}
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView, so no rows are reused.
		convertView = lf.inflate(R.layout.cplb_item, null);
		TextView lb = (TextView) convertView.findViewById(R.id.cplb_item_lxrEdit);
		switch (itemType) {
			case 0:
				Part part = (Part) parts.get(position);
				lb.setText(part.getLbname());
				break;
			case 1:
				Ygzl ygzl = (Ygzl) parts.get(position);
				lb.setText(ygzl.getXm());
				break;
		}
		return convertView;
	}
}
