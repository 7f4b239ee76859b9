package com.selnonia.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;

public class ViewFocus {
	/**
	 *  获得焦点
	 */
	public static void Focus(View view) {
		view.requestFocus();
	}

	/**
	 * 如果当前数大于最大数获得当前的焦点并提示，反之获得另外的焦点
	 * 
	 * @param tag
	 *            当前的数
	 * @param view
	 *            当前的焦点
	 * @param views
	 *            另外的焦点
	 * @param message
	 *            提示信息
	 * @param ctx
	 *            显示activity
	 * @param maxLength
	 *            最大数
	 * @return 获得另外的焦点时返回true
	 */
	public static boolean Focus(int tag, View view, View views,
			String message, Context ctx, int maxLength) {
		boolean viewFocus = false;
		// A value equal to maxLength counts as within the limit.
		if (tag > maxLength) {
			Focus(view);
			Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
		} else {
			Focus(views);
			viewFocus = true;
		}
		return viewFocus;
	}

	/**
	 * 当前页面按键触发
	 * @param page 当前页
	 * @param max  最大页
	 * @param keyCode 按键值
	 * @param ctx activity
	 * @param application application
	 * @return 按键后的页
	 */
	public static int getKeys(int page, int max, int keyCode,
			Context ctx,MyApplication application) {
		application.getLEFT();
		if (keyCode == application.getLEFT()) {
			if (page == 0) {
				Toast.makeText(ctx, "首页", Toast.LENGTH_SHORT).show();
			} else {
				// The page never goes below 0. RIGHT has no upper bound, so the caller must clamp
				// against the last page.
				page--;
			}
		} else if ((keyCode == application.getRIGHT())) {
			page++;
		} else if (keyCode == application.getS1()) {
			page = 0;
		} else if (keyCode == application.getS2()) {
			page = max;
		}
		return page;
	}

	public  static int getKeys(int page, int keyCode,
			Context ctx,MyApplication application) {
		// With max fixed at 0, S2 goes to page 0, the same as S1.
		return getKeys(page, 0, keyCode, ctx, application);
	}
}
