/*
 * Behaves like LineEditText (black bottom rule, always editable, no default movement method) and
 * also empties the context menu the superclass builds.
 */
package com.selnonia.rewriteView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.EditText;

public class NotLongEdit extends EditText {  
	private Paint mPaint;   

	public NotLongEdit(Context context, AttributeSet attrs) {    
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
		canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, mPaint);  
	}    
 
	@Override
	protected MovementMethod getDefaultMovementMethod() {
		return null; 
	}    
 
	@Override 
	protected void onCreateContextMenu(ContextMenu menu) {
		super.onCreateContextMenu(menu);
		// Clearing after the super call removes every item the superclass just added, so the menu
		// shows no entries.
		menu.clear();
	}

}
