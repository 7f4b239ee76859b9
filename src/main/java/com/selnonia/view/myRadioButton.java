/*
 * Reads one shared size and up to four drawables from the myradiobtn attributes when the button is
 * inflated. It sizes each drawable that is present to a square of that size, or to its own
 * intrinsic size when the size is 0, and then sets the four as the button's compound drawables.
 */
package com.selnonia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.selnonia.Activity.R;

/**
 * 可以设置上下左右图片大小的RadioButton (属性 myradiobtn: drawablesize, drawableTop/Bottom/Left/Right)
 */
public class myRadioButton extends RadioButton {

	public myRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.myradiobtn);
		// 未设置drawablesize时按图片原大小显示
		int drawableSize = a.getDimensionPixelSize(R.styleable.myradiobtn_drawablesize, 0);
		Drawable drawableTop = a.getDrawable(R.styleable.myradiobtn_drawableTop);
		Drawable drawableBottom = a.getDrawable(R.styleable.myradiobtn_drawableBottom);
		Drawable drawableLeft = a.getDrawable(R.styleable.myradiobtn_drawableLeft);
		Drawable drawableRight = a.getDrawable(R.styleable.myradiobtn_drawableRight);
		// All five values are read before recycle, because the TypedArray must not be used after
		// it is returned.
		a.recycle();
		setBounds(drawableTop, drawableSize);
		setBounds(drawableBottom, drawableSize);
		setBounds(drawableLeft, drawableSize);
		setBounds(drawableRight, drawableSize);
		// setCompoundDrawables draws with the bounds set above, and a null side is left empty.
		setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
	}

	private void setBounds(Drawable drawable, int size) {
		if (drawable != null) {
			// Any positive size gives a square, so a size of 24 px sets bounds (0,0,24,24) even
			// for an image that is not square.
			if (size > 0) {
				drawable.setBounds(0, 0, size, size);
			} else {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			}
		}
	}
}
