/*
 * Gallery adapter that draws one ImageView per ImageCpzl photo ahead of time into mImages, each
 * picture with a fading mirror image below it. createReflectedImages draws from index to the end
 * of the list, and Draw moves index on. After the list grows, Repaint must enlarge mImages before
 * drawing again, and only the new photos are drawn. getView returns the stored view, so each
 * position must be drawn before the gallery asks for it.
 */
package com.selnonia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.selnonia.model.ImageCpzl;

import java.util.List;

/**
 * 产品图片画廊的Adapter: 每张图片画成带倒影的ImageView
 */
@SuppressWarnings("deprecation")
public class ImageListAdapter extends BaseAdapter {
	protected Context mContext;
	protected ImageView[] mImages;// 已画好的图片
	protected DisplayMetrics dm;
	protected int index;// 下一张要画的位置
	private List<ImageCpzl> cpzlimages;

	public ImageListAdapter() {
	}

	public ImageListAdapter(Context c, List<ImageCpzl> cpzlimages, DisplayMetrics dm) {
		mContext = c;
		this.cpzlimages = cpzlimages;
		mImages = new ImageView[cpzlimages.size()];
		this.dm = dm;
		index = 0;
	}

	/**
	 * 图片数量增加后扩大mImages, 已画好的保留
	 */
	public void Repaint() {
		ImageView[] mi = new ImageView[cpzlimages.size()];
		// Copies the old views to the front of the larger array; the list must not have shrunk, or
		// arraycopy throws.
		System.arraycopy(mImages, 0, mi, 0, mImages.length);
		mImages = mi;
	}

	/**
	 * 从index起画出倒影图片, 图片数据为空时抛出异常
	 */
	public boolean createReflectedImages() throws Exception {
		for (int i = index; i < cpzlimages.size(); i++) {
			// A null or unreadable photo makes Draw throw, and that exception is passed on; the
			// method never returns false.
			Draw(cpzlimages.get(i).getPhoto());
		}
		return true;
	}

	/**
	 * 画出原图加倒影, 放入mImages[index], index加1
	 */
	public void Draw(byte[] photo) {
		final int reflectionGap = 4;// 原图与倒影的间距
		Bitmap originalImage = BitmapFactory.decodeByteArray(photo, 0, photo.length);
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		// 倒影为原图下半部分上下翻转
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// Takes the bottom half of the original, flipped by the -1 vertical scale. A 100x80 image
		// gives a 100x40 reflection and a 100x120 result.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				height / 2, width, height / 2, matrix, false);
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
				height + height / 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		// The default paint fills the 4-pixel gap with opaque black.
		canvas.drawRect(0, height, width, height + reflectionGap, new Paint());
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);
		// 倒影由浅到透明
		Paint paint = new Paint();
		// The gradient runs from alpha 0x70 down to 0. With DST_IN it keeps the pixels already
		// drawn and scales their alpha, so the gap and reflection fade out downward.
		paint.setShader(new LinearGradient(0, height, 0,
				bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff,
				0x00ffffff, Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()
				+ reflectionGap, paint);
		// The source bitmaps are recycled once copied; only bitmapWithReflection stays alive, held
		// by the view.
		originalImage.recycle();
		reflectionImage.recycle();

		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		// 宽为屏幕的一半, 高按比例
		int imageWidth = dm.widthPixels / 2;
		imageView.setLayoutParams(new Gallery.LayoutParams(imageWidth,
				imageWidth * bitmapWithReflection.getHeight() / width));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Writing at index needs index < mImages.length, which is why Repaint must run before new
		// items are drawn.
		mImages[index++] = imageView;
	}

	@Override
	public int getCount() {
		return cpzlimages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ImageCpzl.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mImages[position];
	}
}
