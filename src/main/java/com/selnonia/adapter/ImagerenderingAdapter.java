/*
 * Adapter that shows each Bitmap of a shared list in an ImageView inflated from R.layout.image,
 * reusing recycled rows. The list is held by reference, so bitmaps the owner adds appear after it
 * calls notifyDataSetChanged.
 */
package com.selnonia.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selnonia.Activity.R;

import java.util.List;

/**
 * 新品图片处理界面下方的缩略图列表
 */
public class ImagerenderingAdapter extends BaseAdapter {
	private List<Bitmap> maps;// 底图以及拍照获得的图片
	private LayoutInflater lf;

	public ImagerenderingAdapter(List<Bitmap> maps, LayoutInflater lf) {
		this.maps = maps;
		this.lf = lf;
	}

	@Override
	public int getCount() {
		return maps.size();
	}

	@Override
	public Object getItem(int position) {
		return maps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent; a recycled row only has its bitmap replaced.
			convertView = lf.inflate(R.layout.image, null);
		}
		ImageView image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
		image_iv.setImageBitmap(maps.get(position));
		return convertView;
	}
}
