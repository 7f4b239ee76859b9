/*
 * Reads a product's image from local storage on a background thread and passes it to ImageCallBack
 * on the thread that called loadBitmap, through a Handler created there. loadBitmap always returns
 * null, so the bitmap arrives only through the callback, and it is null when the file name has no
 * extension.
 */
package com.selnonia.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.Product;
import com.selnonia.model.ViewHolder;

import java.util.Locale;

public class AsyncBitmapLoader implements Variables {

	public Bitmap loadBitmap(final ViewHolder holder, final Product product,
			final ImageCallBack imageCallBack) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				imageCallBack.imageLoad(holder, (Bitmap) msg.obj);
			}

		};
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				if (product.getImage().getFilename() != null
						&& product.getImage().getFilename().lastIndexOf(".") >= 0) {
					// The path is IMAGE/ plus cpbh plus the upper-cased extension, e.g. cpbh A01
					// with photo.jpg gives IMAGE/A01.JPG.
					bitmap = LoadImage.getLoacalBitmap(IMAGE
							+ "/"
							+ product.getCpbh()
							+ product.getImage()
									.getFilename()
									.substring(
											product.getImage().getFilename()
													.lastIndexOf("."))
									.toUpperCase(Locale.CHINA));
				}
				Message msg = handler.obtainMessage(0, bitmap);
				handler.sendMessage(msg);
			};
		}.start();
		return null;
	}

	public interface ImageCallBack {
		public void imageLoad(ViewHolder holder, Bitmap bitmap);

	}
}
