/*
 * Draws a one-pixel black stroke along the bottom edge of an always-editable EditText that sets up
 * no default movement method.
 */
package com.selnonia.rewriteView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {
	private Paint mPaint;  

	public LineEditText(Context context, AttributeSet attrs) {    
		super(context, attrs);    
		mPaint = new Paint();    
		mPaint.setStyle(Paint.Style.STROKE);    
		mPaint.setColor(Color.BLACK);  
	} 

	@Override  
	protected boolean getDefaultEditable() {  
		return true;
	}
  
	@Override 
	public void onDraw(Canvas canvas) {    
		super.onDraw(canvas);    
		// The line runs along the last pixel row, from x 0 to width-1; a 100x40 view gets a line
		// from (0,39) to (99,39).
		canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, mPaint);  
	}    
 
	@Override
	protected MovementMethod getDefaultMovementMethod() {
		// Returning null means no movement method is installed by default.
		return null; 
	}    
}
