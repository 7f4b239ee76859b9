/*
 * Offers a Gregorian leap-year test on a year string, plus two identical builders of untitled
 * dialogs that show a given picker view full-width at the bottom of the screen with the
 * view_animation window animation.
 */
package com.selnonia.rewriteView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.selnonia.Activity.R;

@SuppressWarnings("deprecation")
public class TimeDialog{
	public static boolean isLeapYear(String year) {
		// Integer.parseInt throws NumberFormatException for text that is not a whole number.
		Integer tempYear = Integer.parseInt(year);
		// For example, 1900 is divisible by 100 but not 400, so false; 2000 gives true; 2024 gives
		// true.
		return ((tempYear % 4 == 0) && (tempYear % 100 != 0))
				|| (tempYear % 400 == 0);
	}

	public static Dialog startTime(Context context, View timePickerView) {
		Dialog dialog = new Dialog(context);
		// requestWindowFeature has to come before setContentView, otherwise Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(timePickerView);
		Window window = dialog.getWindow();// 得到对话框窗口
		window.setGravity(Gravity.BOTTOM); // 底部

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the picker
		// view.
		window.setLayout(-1, -2); // 设置窗口大小
		window.setWindowAnimations(R.style.view_animation);// 添加动画

		return dialog;
	}

	public static Dialog endTime(Context context, View timePickerView) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(timePickerView);
		Window window = dialog.getWindow();// 得到对话框窗口
		window.setGravity(Gravity.BOTTOM); // 底部
		window.setLayout(-1, -2); // 设置窗口大小
		window.setWindowAnimations(R.style.view_animation);// 添加动画

		return dialog;
	}

}
