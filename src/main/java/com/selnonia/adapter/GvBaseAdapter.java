/*
 * Shows each string of the given list in a single TextView of a newly inflated bbkznbwl view. The
 * list is read directly on every call, so changes to it appear after the next refresh.
 */
package com.selnonia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnonia.Activity.R;

import java.util.List;

public class GvBaseAdapter extends BaseAdapter {
	private List<String> jgtx;
	private LayoutInflater lf;
	
	public GvBaseAdapter(List<String> jgtx,LayoutInflater lf) {
		this.jgtx = jgtx;
		this.lf = lf;
	}
	
	@Override
	public int getCount() {
		return jgtx.size();
	}

	@Override
	public Object getItem(int position) {
		return  jgtx.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = lf.inflate(R.layout.bbkznbwl, null);
		TextView tv = (TextView) convertView.findViewById(R.id.bbkznbwl_nbwl);
		tv.setText(jgtx.get(position));
		return convertView;
	}
}
