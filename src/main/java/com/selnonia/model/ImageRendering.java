/*
 * Bundles a Bitmap with three float settings; it does no image work itself, and the floats default
 * to 0.
 */
package com.selnonia.model;

import android.graphics.Bitmap;

/**
 * 处理后的图片以及色相、饱和度、亮度。
 */
public class ImageRendering {
	/**
	 * Stores the Bitmap reference as given; nothing here copies or recycles it, so the code that
	 * owns the bitmap decides when it is released.
	 */
	private Bitmap bitmap;//图片
	private float hue;//色相
	private float saturation;//饱和度
	private float lum;//亮度

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public float getHue() {
		return hue;
	}

	public void setHue(float hue) {
		this.hue = hue;
	}

	public float getSaturation() {
		return saturation;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public float getLum() {
		return lum;
	}

	public void setLum(float lum) {
		this.lum = lum;
	}

	public ImageRendering() {
	}
}
