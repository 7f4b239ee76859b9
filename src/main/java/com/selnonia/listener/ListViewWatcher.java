/*
 * A ListView that passes only touch-down and touch-up events to the standard list handling, so
 * finger drags never scroll it.
 */
package com.selnonia.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewWatcher extends ListView {

	public ListViewWatcher(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		boolean flag = false;
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			flag = super.onTouchEvent(ev);
			break;		
		// Moves skip super and report unhandled, as does every action not listed.
		case MotionEvent.ACTION_MOVE:			
			break;			
		case MotionEvent.ACTION_UP:			
			flag = super.onTouchEvent(ev);
			break;			
		}
		
		return flag;
	}

}
