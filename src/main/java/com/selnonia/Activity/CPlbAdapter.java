/*
 * Supplies the category rows shown by CPLBActivity; each row displays one Cplb's name and uses its
 * list index as the item id.
 */
package com.selnonia.Activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnonia.model.Cplb;

import java.util.List;

/**
 * 
 *        返回的界面，
 *	
 */
class CPlbAdapter extends BaseAdapter {

	private android.view.LayoutInflater lf;
	private List<Cplb> cplbs;

	public CPlbAdapter(List<Cplb> cplbs , LayoutInflater lf) {
		this.cplbs = cplbs;
		this.lf = lf;
	}

	@Override
	public int getCount() {
		return cplbs.size();
	}

	@Override
	public Object getItem(int position) {
		return cplbs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on each call and convertView is ignored, so rows are never
		// recycled.
		View v = lf.inflate(R.layout.cplb_item, null);
		TextView lb=(TextView)v.findViewById(R.id.cplb_item_lxrEdit);
		Cplb cplb=cplbs.get(position);
		lb.setText(cplb.getLbname());
		return v;
	}

}
