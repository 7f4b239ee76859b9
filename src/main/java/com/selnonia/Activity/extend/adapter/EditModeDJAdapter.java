/*
 * Backs a list with a parallel boolean array that records which rows are checked. Rows can be
 * toggled one at a time, all at once, or through a per-row checkbox listener. The array is sized
 * once in the constructor from the list size, while getCount reads the list itself. If the list
 * grows after construction, indexes past the original size fall outside the array. The toggle
 * methods redraw the list; the checkbox listener only records state.
 */
package com.selnonia.Activity.extend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selnonia.interfaces.ContenItems;

import java.util.List;

public abstract class EditModeDJAdapter extends BaseAdapter implements
		ContenItems {

	protected Context context;
	protected List<?> xsds;
	protected LayoutInflater lf;
	protected String djlx;

	/**
	 * One flag per row, index-aligned with xsds and sized at construction.
	 */
	protected boolean[] itemStatus;

	public EditModeDJAdapter(List<?> xsds, LayoutInflater lf, String djlx,
			Context context) {
		this.xsds = xsds;
		this.lf = lf;
		this.djlx = djlx;
		this.context = context;

		itemStatus = new boolean[xsds.size()];
	}

	/**
	 * 点击全选或全不选
	 * 
	 * @param _isTotal
	 *            传入boolean值
	 */
	public void toggleTotal(boolean _isTotal) {
		// Loops up to getCount, so it relies on the list being no longer than itemStatus.
		for (int i = 0; i < this.getCount(); i++) {
			if (_isTotal)
				itemStatus[i] = true;
			else
				itemStatus[i] = false;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return xsds.size();
	}

	@Override
	public Object getItem(int position) {
		return xsds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 根据传入索引值切换itemStatus数组中的选择状态
	 * 
	 * @param index
	 */
	public void toggle(int index) {
		// Flips the flag, so false becomes true and true becomes false, then redraws so a bound
		// checkbox shows the new state.
		if (itemStatus[index])
			itemStatus[index] = false;
		else
			itemStatus[index] = true;

		notifyDataSetChanged();
	}

	/**
	 * 判断itemStatus数组中是否存在true
	 * 
	 * @return boolean
	 */
	public boolean getSelectedItemIndexes() {
		// Despite its name, this returns only whether at least one row is selected. It returns
		// false for a null or empty array.
		if (itemStatus == null || itemStatus.length == 0)
			return false;
		for (boolean b : itemStatus) {
			if (b)
				return true;
		}
		return false;
	}

	/**
	 * 返回itemStatus数组
	 * 
	 * @return boolean[]
	 */
	public boolean[] getBooleanIndexes() {
		// Returns the live field rather than a copy, so writes by the caller change the selection.
		return itemStatus;
	}

	/*
	 * checkbox选择框改变监听器，记录对应位置的选择状态
	 */
	public class MyCheckBoxChangedListener implements
			CompoundButton.OnCheckedChangeListener {
		int position;

		public MyCheckBoxChangedListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Only records the new state and does not call notifyDataSetChanged; the checkbox
			// itself already shows the change.
			if (isChecked) {
				itemStatus[position] = true;
			} else {
				itemStatus[position] = false;
			}
		}
	}

	/*
	 * 类EditMode中文字显示 内部类，用来避免每次重新setText
	 */
	public static class ViewHolderEdit {
		public TextView dh;

		public TextView khbh;

		public TextView khmc;

		public TextView zsl;

		public TextView zje;
		public CheckBox checkBox;
	}
	
	
}
