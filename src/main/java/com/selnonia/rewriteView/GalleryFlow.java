/*
 * Draws each child of the platform Gallery through its own 3D matrix. The constructor turns on
 * static transformations, and onSizeChanged records the content center.
 * getChildStaticTransformation then turns each child's distance from that center into a Y-axis
 * angle, which transformImageBitmap applies with one shared Camera.
 */
package com.selnonia.rewriteView;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 3D画廊: 离中间越远的图片绕Y轴转得越多, 中间的图片放大
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {
	private Camera mCamera = new Camera();
	private int mMaxRotationAngle = 60;// 最大旋转角度
	private int mMaxZoom = -120;// 最大缩放值
	private int mCoveflowCenter;// 画廊中心

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, the framework never calls getChildStaticTransformation and children are
		// drawn flat.
		setStaticTransformationsEnabled(true);
	}

	private int getCenterOfCoverflow() {
		// Middle of the area inside the padding: width 500 with padding 20 left and 0 right gives
		// 480 / 2 + 20 = 260.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childCenter = getCenterOfView(child);
		int childWidth = child.getWidth();
		int rotationAngle = 0;
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// Example: center 260, child center 180 and width 160 give (80 / 160) * 60 = 30 degrees; a
		// child two widths away computes 120 and is clamped to 60. A zero width skips the division
		// and leaves the angle at 0.
		if (childCenter != mCoveflowCenter && childWidth != 0) {
			// 偏离一个图片宽度转最大角度
			rotationAngle = (int) (((float) (mCoveflowCenter - childCenter) / childWidth) * mMaxRotationAngle);
			if (Math.abs(rotationAngle) > mMaxRotationAngle) {
				rotationAngle = rotationAngle < 0 ? -mMaxRotationAngle : mMaxRotationAngle;
			}
		}
		transformImageBitmap(child, t, rotationAngle);
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Recomputed on each size change so the center follows the new width and padding.
		mCoveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void transformImageBitmap(View child, Transformation t, int rotationAngle) {
		// save and restore bracket the work so the shared Camera returns to its prior state before
		// the next child.
		mCamera.save();
		Matrix imageMatrix = t.getMatrix();
		int imageHeight = child.getHeight();
		int imageWidth = child.getWidth();
		int rotation = Math.abs(rotationAngle);
		// Depth trace: base 100; at rotation 30 the extra shift is -120 + 30 * 1.5 = -75, total
		// 25; the centered child gets 100 - 120 = -20; a child at the full 60 degrees skips the
		// shift and keeps 100.
		mCamera.translate(0.0f, 0.0f, 100.0f);
		// 越靠近中间越大
		if (rotation < mMaxRotationAngle) {
			float zoomAmount = (float) (mMaxZoom + (rotation * 1.5));
			mCamera.translate(0.0f, 0.0f, zoomAmount);
		}
		mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(imageMatrix);
		// 以图片中心为旋转点
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		mCamera.restore();
	}
}
