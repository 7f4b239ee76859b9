/*
 * Base for screens that read the pz, dh and context extras from the launching Intent and then
 * build their own layout. Intent() runs before ContentView(), so subclasses can already use those
 * fields while setting their layout.
 */
package com.selnonia.Activity.extend.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.selnonia.Activity.KeyMenuActivity;

public abstract class ConnetActivity extends KeyMenuActivity {
	protected int pz;
	protected String dh;
	protected String context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 初始化一些参数（pz dh context）
		Intent();
		ContentView();
	}

	// 加载R.layout文件
	protected abstract void ContentView();

	protected void Intent() {
		// pz defaults to 0 when absent, while dh and context are null when absent.
		pz = getIntent().getIntExtra("pz", 0);
		dh = getIntent().getStringExtra("dh");
		context = getIntent().getStringExtra("context");
	}

	// 获得父容器
	protected abstract ViewGroup getView();

}
