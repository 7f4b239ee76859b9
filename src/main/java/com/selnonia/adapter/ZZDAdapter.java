/*
 * Lists XSD records with their product text, barcode, amount and two quantities, inflating a fresh
 * row on every call. addNewsItem and remove edit the list by position, and each refreshes the
 * cached count that getCount returns; neither notifies the view.
 */
package com.selnonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.XSD;

import java.util.List;

public class ZZDAdapter extends BaseAdapter implements Variables{

	private List<XSD> xsds;

	private LayoutInflater lf;
	int count;
	
	public ZZDAdapter(List<XSD> xsds,LayoutInflater lf,Context context){
		this.xsds = xsds;
		this.lf = lf;
		count=xsds.size();
	}
	
	public ZZDAdapter(){
	}

	@Override
	public int getCount() {
		return count;
	}
	
	/**
	 * Inserts at position and shifts later rows down; position must lie between 0 and the current
	 * size.
	 */
	public void addNewsItem(XSD obj,int position){
		xsds.add(position, obj);
		count=xsds.size();
	}

	@Override
	public Object getItem(int position) {
		return xsds.get(position);
	}
	
	public void remove(int position){
		xsds.remove(position);
		count=xsds.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = lf.inflate(R.layout.zzd_item, null);
		TextView pm = (TextView) view.findViewById(R.id.zzd_item_pm);
		TextView tm = (TextView) view.findViewById(R.id.zzd_item_tm);
		TextView dj = (TextView) view.findViewById(R.id.zzd_item_dj);
		TextView dpsl = (TextView) view.findViewById(R.id.zzd_item_dpsl);
		TextView sjsl = (TextView) view.findViewById(R.id.zzd_item_sjsl);
		
		XSD xsd = xsds.get(position);
		
		// Name, gg and ys are joined with single spaces.
		pm.setText(xsd.getProduct().getPm()+" "+xsd.getProduct().getGg()+" "+xsd.getProduct().getYs());
		tm.setText(xsd.getProduct().getTm());
		dj.setText("金额:"+xsd.getJe()+" ");
		dpsl.setText("单品数量:"+xsd.getZzmb().getSl()+" ");
		// A djdw of 2 selects sl2 as the actual quantity; any other value shows sl.
		sjsl.setText("实际数量:"+(xsd.getZzmb().getDjdw()==2?xsd.getSl2():xsd.getSl()));
		
		return view;
	}
	
}
