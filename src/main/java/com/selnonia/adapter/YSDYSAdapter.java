/*
 * Lists FJHS records, showing each one's dh and khmc in a row inflated anew on every call. count
 * caches the list size for getCount and is refreshed only by the constructor and addNewsItem.
 */
package com.selnonia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.model.FJHS;

import java.util.List;

public class YSDYSAdapter extends BaseAdapter {

	private List<FJHS> fjhss;
	
	private LayoutInflater lf;
	int count;
	
	public YSDYSAdapter(List<FJHS> fjhss,LayoutInflater lf){
		this.fjhss = fjhss;
		this.lf = lf;
		count=fjhss.size();
	}
	
	/**
	 * Leaves the list null and count at 0, so the adapter reports no rows.
	 */
	public YSDYSAdapter(){
	}

	@Override
	public int getCount() {
		return count;
	}
	
	/**
	 * Does not notify the view; the new row appears only after the next notifyDataSetChanged.
	 */
	public void addNewsItem(FJHS obj){
		fjhss.add(obj);
		count=fjhss.size();
	}

	@Override
	public Object getItem(int position) {
		return fjhss.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int p = position;
		FJHS obj = fjhss.get(p);
		
		View view = lf.inflate(R.layout.ysd_ys_khitem, null);
		TextView dh = (TextView) view.findViewById(R.id.ysd_item_dh);
		TextView khmc = (TextView) view.findViewById(R.id.ysd_item_khmc);
		
		dh.setText(obj.getDh());
		khmc.setText(obj.getKhmc());
		
		return view;
	}
	
}
