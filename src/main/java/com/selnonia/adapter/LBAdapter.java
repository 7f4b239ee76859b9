/*
 * Generic adapter over a list of items in which each position inflates the night_item layout. No
 * data from the item is bound into the row, so every row shows the layout unchanged.
 */
package com.selnonia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selnonia.Activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面布局管理器
 * 
 * @param <E>
 */
public class LBAdapter<E> extends BaseAdapter {

	/**
	 * The empty default list is replaced by whatever the constructor receives.
	 */
	private List<E> lbs = new ArrayList<E>();// 存储主界面按钮配置
	private LayoutInflater lf;
	private int vistenter;

	public LBAdapter(List<E> lbs, int vistenter, LayoutInflater lf) {
		this.lbs = lbs;
		this.vistenter = vistenter;
		this.lf = lf;
	}

	@Override
	public int getCount() {
		return lbs.size();
	}

	@Override
	public Object getItem(int position) {
		return lbs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup parent) {

		// The image view is looked up but never filled, and the recycled contentview is not
		// reused.
		View view = lf.inflate(R.layout.night_item, null);
		ImageView view1 = (ImageView) view.findViewById(R.id.ItemImage);
		return view;

	}
}
