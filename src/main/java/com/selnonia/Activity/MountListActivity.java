/*
 * Hosts four settings activities as tabs of a portrait, title-less TabActivity and reports back to
 * its caller when Back is pressed.
 */
package com.selnonia.Activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TabHost;

import com.selnonia.interfaces.ContenItems;

/**
 * 系统设置
 */
public class MountListActivity extends TabActivity implements ContenItems {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xsd);
		TabHost tabHost = getTabHost();	
		Intent intent = new Intent();
		intent.setClass(this,MountActivity.class);
		// Each tab gets a tag, a label and an intent; the tab's activity is started inside this
		// host when the tab is shown.
		TabHost.TabSpec spec = tabHost.newTabSpec("Wite");
		spec.setIndicator("网络设置");
		spec.setContent(intent);
		tabHost.addTab(spec);
		
		Intent intent1 = new Intent();
		intent1.setClass(this,MountFileActivity.class);
		spec = tabHost.newTabSpec("File");
		spec.setIndicator("下载设置");
		spec.setContent(intent1);
		tabHost.addTab(spec);
		
		Intent intent2 = new Intent();
		intent2.setClass(this,MountXSActivity.class);
		spec = tabHost.newTabSpec("xs");
		spec.setIndicator("显示设置");
		spec.setContent(intent2);
		tabHost.addTab(spec);
		
		Intent intent3 = new Intent();
		intent3.setClass(this,MountBBActivity.class);
		spec = tabHost.newTabSpec("bb");
		spec.setIndicator("版本设置");
		spec.setContent(intent3);
		tabHost.addTab(spec);
		
		// Index 0 is the first tab added, the network settings tab backed by MountActivity.
		tabHost.setCurrentTab(0);//默认打开哪个
	}
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000; 
	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back sets result code 1 with extra result=1 for whoever started this screen and
			// finishes, then still hands the key to super; other keys go straight to super.
			Intent intent = new Intent(MountListActivity.this,GoinActivity.class);
			intent.putExtra("result", 1);
			setResult(1,intent);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
