/*
 * Click listener that shows the tapped bitmap from a shared list in a large ImageView and
 * remembers its position for the owner to read through getPosition.
 */
package com.selnonia.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片列表点击: 把点中的图片显示到大图上, 并记住点中的位置
 */
public class itemClickListener implements AdapterView.OnItemClickListener {
	private List<Bitmap> maps;// 图片集合
	private ImageView imageView;// 显示大图
	private int position;// 当前选中的位置

	public itemClickListener(List<Bitmap> maps, ImageView imageView, int position) {
		this.maps = maps;
		this.imageView = imageView;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.position = position;
		// The adapter position indexes maps directly, so the list must be in the same order as the
		// adapter's items.
		imageView.setImageBitmap(maps.get(position));
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
