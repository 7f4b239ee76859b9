/*
 * Shows a portrait grid of saved report entries of type "YWBB" from ReportService, plus a final
 * "增加" cell. Tapping an entry opens ReportFormActivity with that entry's value as "bblx". Tapping
 * the last cell opens TjfsActivity for a result, and the grid is reloaded when that activity
 * returns RESULT_OK.
 */
package com.selnonia.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.selnonia.adapter.MainAdapter;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Report;
import com.selnonia.service.ReportService;

import java.util.ArrayList;
import java.util.List;

public class ReportYWBBActivity extends Activity implements Variables {
	/** 相关控件声明 */
	private GridView gridView;
	private LayoutInflater inflater;
	private List<Report> reports;
	private TextView datetime;
	private Integer[] mThumbIds = null;
	private String[] tThumbIds = null;
	private String bblx;

	/** 调入报表类型 */
	private void getBBlx(int bblx) {
		// Only 0 maps to "YWBB". onCreate defaults a missing extra to 1, which leaves bblx null.
		switch (bblx) {
		case 0:
			this.bblx = "YWBB";
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main);
		inflater = getLayoutInflater();
		getBBlx(getIntent().getIntExtra("bblx", 1));
		// 初始化UI
		gridView = (GridView) findViewById(R.id.gridview);
		datetime = (TextView) findViewById(R.id.main_datetime);
		datetime.setVisibility(View.GONE);
		getYW();
		// 注册监听事件
		gridView.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * 查询报表以及配置gridView
	 */
	private void getYW() {
		// Every entry gets the same ywbb icon, with its getMs text as the label.
		reports = ReportService.find(XT, bblx);
		mThumbIds = new Integer[reports.size()];
		tThumbIds = new String[reports.size()];
		for (int i = 0; i < reports.size(); i++) {
			mThumbIds[i] = R.drawable.ywbb;
			tThumbIds[i] = reports.get(i).getMs();
		}
		gridView.setNumColumns(3);
		ArrayList<Integer> lstImageItem = new ArrayList<Integer>();
		ArrayList<String> tx = new ArrayList<String>();
		for (int j = 0; j < mThumbIds.length; j++) {
			lstImageItem.add(mThumbIds[j]);
			tx.add(tThumbIds[j]);
		}
		// The add cell is appended after all reports, so its position equals reports.size(), which
		// is what the click listener checks.
		lstImageItem.add(R.drawable.ywbb);
		tx.add("增加");
		MainAdapter adapter = new MainAdapter(lstImageItem, tx, inflater);
		gridView.setAdapter(adapter);
	}

	// 点击gridItem后触发的动作
	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent intent = new Intent();
			if (reports.size() == position) {
				intent.setClass(ReportYWBBActivity.this, TjfsActivity.class);
				intent.putExtra("bblx", bblx);
				startActivityForResult(intent, 0);
			} else {
				intent.setClass(ReportYWBBActivity.this,
						ReportFormActivity.class);
				intent.putExtra("bblx", reports.get(position).getValue());
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; the requestCode is ignored.
		switch (resultCode) {
		case RESULT_OK:
			getYW();
			break;
		}
	}
}
