/*
 * Bitmap helpers that each return a new bitmap, except image when no rotation is needed.
 * resizeImage stretches an image to a target size, image rotates a photo by the orientation stored
 * in its file's EXIF data, and handleImageffect redraws an image through one combined color matrix
 * for hue, saturation and brightness.
 */
package com.selnonia.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;

/**
 * 图片处理:缩放、按拍照方向矫正、色调/饱和度/亮度
 */
public class ImageHelper {

	/**
	 * 缩放为 w*h
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Width and height are scaled separately, so the aspect ratio is not kept: 200x100 to
		// 100x100 uses factors 0.5 and 1.0.
		float scaleWidth = ((float) w) / width;
		float scaleHeight = ((float) h) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * 按照片文件(uri)记录的拍摄方向旋转图片,读不到方向时原样返回
	 */
	public static Bitmap image(Uri uri, Bitmap bitmap) {
		int degree = 0;
		try {
			// Reads the file at uri.getPath(), so a URI that is not a file path fails and the
			// bitmap is returned unrotated.
			ExifInterface exif = new ExifInterface(uri.getPath());
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			// Flipped or transposed orientations are not matched and leave degree at 0.
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (degree == 0) {
			// The same object that was passed in, not a copy.
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 调整色调、饱和度、亮度
	 * 
	 * @param hue
	 *            色调旋转角度(-180~180)
	 * @param saturation
	 *            饱和度(1为原样)
	 * @param lum
	 *            亮度(1为原样)
	 */
	public static Bitmap handleImageffect(Bitmap bm, float hue, float saturation, float lum) {
		Bitmap bmp = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// 绕灰度轴旋转色相(W3C feColorMatrix hueRotate)
		float cos = (float) Math.cos(Math.toRadians(hue));
		float sin = (float) Math.sin(Math.toRadians(hue));
		// With hue 0, cos is 1 and sin is 0, so each row reduces to the identity; for red, 0.213 +
		// 0.787 = 1 and the other two terms are 0.
		ColorMatrix hueMatrix = new ColorMatrix(new float[] {
				0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f, 0, 0,
				0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f, 0, 0,
				0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f, 0, 0,
				0, 0, 0, 1, 0 });

		ColorMatrix saturationMatrix = new ColorMatrix();
		saturationMatrix.setSaturation(saturation);

		ColorMatrix lumMatrix = new ColorMatrix();
		lumMatrix.setScale(lum, lum, lum, 1);

		ColorMatrix imageMatrix = new ColorMatrix();
		// postConcat applies hue first, then saturation, then brightness to each pixel; saturation
		// 0 gives gray.
		imageMatrix.postConcat(hueMatrix);
		imageMatrix.postConcat(saturationMatrix);
		imageMatrix.postConcat(lumMatrix);

		paint.setColorFilter(new ColorMatrixColorFilter(imageMatrix));
		canvas.drawBitmap(bm, 0, 0, paint);
		return bmp;
	}
}
