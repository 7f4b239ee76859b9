package com.selnonia.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

/**
 * dp与px换算,输入框长度限制
 */
public class Dip2px {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px转dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 输入框内容超过最大长度时提示,并还原内容
	 * 
	 * @param context
	 * @param et
	 *            输入框
	 * @param maxLength
	 *            最大长度
	 * @param message
	 *            超长时的提示
	 * @param content
	 *            原来的内容
	 * @param _isOld
	 *            true 还原为原来的内容(content),false 截取前maxLength个字
	 * @return true 超长
	 */
	public static boolean lengthFilter(Context context, EditText et, int maxLength, String message,
			String content, boolean _isOld) {
		String text = et.getText().toString();
		if (text.length() <= maxLength) {
			return false;
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		// 原内容也超长时只能截取,否则setText会再次触发监听
		if (_isOld && content.length() <= maxLength) {
			et.setText(content);
		} else {
			et.setText(text.substring(0, maxLength));
		}
		et.setSelection(et.getText().length());
		return true;
	}
}
