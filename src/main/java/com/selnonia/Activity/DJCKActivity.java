/*
 * Builds three tabs that host the same document-list activity and differ only in the status string
 * each passes ("1", "0", "-1"). tabTitle and tabHostInt are parallel arrays read with the same
 * index. The hosted class is chosen from the "variables" extra, and the tab colours are refreshed
 * on every tab change.
 */
package com.selnonia.Activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.selnonia.Activity.SelectDJ.SelectDJ_JSJT_Activity;
import com.selnonia.Activity.SelectDJ.SelectDJ_PD_Activity;
import com.selnonia.Activity.SelectDJ.SelectDJ_YSD_Activity;
import com.selnonia.Activity.extend.activity.SelectDJActivity;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.Variables;

/**
 * 主要用于显示：已传单据，未传单据，临时单据
 */
public class DJCKActivity extends TabActivity implements Variables, ContenItems {
	private TabHost tabHost;
	private String[] tabTitle = new String[] { "已传单据", "未传单据", "临时单据" };
	/**
	 * Needs at least as many entries as tabTitle, because the loop indexes both arrays by
	 * tabTitle's length.
	 */
	private String[] tabHostInt = new String[] { "1", "0", "-1" };
	private String djlx;
	private int variables;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
		setContentView(R.layout.xsd);
		// This no-argument getIntent is the framework method; the String overload below builds
		// each tab's content.
		djlx = getIntent().getStringExtra("djlx");
		variables = getIntent().getIntExtra("variables", 0);
		tabHost = getTabHost();
		for (int i = 0; i < tabTitle.length; ++i) {
			// 为Tab按钮添加文字
			TextView view = (TextView) getLayoutInflater().inflate(R.layout.xsd_item, null);
			view.setText(tabTitle[i]);
			tabHost.addTab(tabHost.newTabSpec(tabTitle[i]).setIndicator(view).setContent(getIntent(tabHostInt[i])));
		}
		tabHost.setCurrentTab(0);
		updateTabBackground(tabHost);
		// 设置Tab被选中的时候触发另外一个事件。
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				updateTabBackground(tabHost);
			}
		});
	}
	private void updateTabBackground(TabHost tabHost) {
		// Repaints every tab on each change so the previously selected tab loses its highlight.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View tabView = tabHost.getTabWidget().getChildAt(i);
			if (tabHost.getCurrentTab() == i) {
				tabView.setBackgroundResource(R.color.bluegreen);// 选中后的背景
			} else {
				tabView.setBackgroundResource(R.color.blues); // 非选择的背景
			}
		}
	}

	@SuppressWarnings("rawtypes")
	private Intent getIntent(String status) {
		Intent intent = new Intent();
		Class cls = null;
		switch (variables) {// 根据不同的入口执行其对应单据处理
		case 13:
			cls=SelectDJ_PD_Activity.class;
			break;
		case 26:
			cls=SelectDJ_YSD_Activity.class;
			break;
		case 24:
			cls=SelectDJ_JSJT_Activity.class;
			break;
		}
		if (cls == null) {
			cls = SelectDJActivity.class;
		}
		intent.setClass(this, cls);
		intent.putExtra("status", status);
		intent.putExtra("variables", variables);
		intent.putExtra("djlx", djlx);
		return intent;
	}
}
