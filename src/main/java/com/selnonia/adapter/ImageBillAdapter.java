/*
 * Backs an image gallery with a list of photo byte arrays. It keeps one ImageView slot per photo
 * and draws each photo from the inherited start index onward through the inherited Draw method.
 */
package com.selnonia.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.selnonia.interfaces.Variables;

import java.util.List;

public class ImageBillAdapter extends ImageListAdapter implements Variables {

	final int reflectionGap = 4;
	int mGalleryItemBackground;
	private List<byte[]> billphotos;

	public ImageBillAdapter(Context c, List<byte[]> billphotos, DisplayMetrics dm) {
		mContext = c;
		this.billphotos = billphotos;
		mImages = new ImageView[billphotos.size()];
		this.dm = dm;
		index = 0;
	}

	@Override
	public void Repaint() {
		// The array is resized to the current list size and existing views are kept in their
		// slots. The full old length is copied, so the list must not have shrunk since the last
		// resize.
		ImageView[] mi = new ImageView[billphotos.size()];
		System.arraycopy(mImages, 0, mi, 0, mImages.length);
		mImages = mi;
	}

	@Override
	public boolean createReflectedImages() throws Exception {
		byte[] photo;
		for (int i = index; i < billphotos.size(); i++) {
			photo = billphotos.get(i);
			Draw(photo);
		}
		return true;
	}

	@Override
	public int getCount() {
		return billphotos.size();
	}

}
