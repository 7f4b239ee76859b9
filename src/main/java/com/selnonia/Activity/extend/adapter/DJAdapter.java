/*
 * Declares an abstract list adapter base whose subclasses must supply adding a new entry and
 * removing an entry by its position.
 */
package com.selnonia.Activity.extend.adapter;

import android.widget.BaseAdapter;

import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.Variables;

public abstract class DJAdapter extends BaseAdapter implements ContenItems,
		Variables {

	/*
	 * 添加新的单据
	 */
	protected abstract void addNewsItem(Object t);
	
	protected abstract void delete(int position);

}
