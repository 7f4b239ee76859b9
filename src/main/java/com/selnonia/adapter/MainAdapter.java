/*
 * Pairs image resource ids with captions by index so that each row of night_item shows one image
 * and its text. The row count follows the images list. addNewsItem grows only that list.
 */
package com.selnonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnonia.Activity.R;

import java.util.List;

public class MainAdapter extends BaseAdapter {
	private LayoutInflater lf;
	private List<Integer> images;
	private List<String> tx;
	private Context context;
	private String uni;
	int count;

	/**
	 * images and tx are read at the same index, so tx must be at least as long as images. count is
	 * a snapshot of the size at construction.
	 */
	public MainAdapter(List<Integer> images, List<String> tx,
			LayoutInflater lf) {
		this.images = images;
		this.tx = tx;
		this.lf = lf;
		this.count = images.size();
	}

	/**
	 * Leaves every field null, so the list methods cannot be used on an instance made this way.
	 */
	public MainAdapter() {

	}

	@Override
	public int getCount() {
		return images.size();
	}

	/**
	 * Appends only an image. A caption must already exist at the same index in tx before that row
	 * is drawn, or tx.get throws.
	 */
	public void addNewsItem(Integer image) {

		images.add(image);

	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup parent) {

		View view = lf.inflate(R.layout.night_item, null);
		ImageView image = (ImageView) view.findViewById(R.id.ItemImage);
		TextView night_item_tx = (TextView) view
				.findViewById(R.id.night_item_tx);

		image.setImageResource(images.get(position));
		night_item_tx.setText(tx.get(position));
		return view;

	}
}
