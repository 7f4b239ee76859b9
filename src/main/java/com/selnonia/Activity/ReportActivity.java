/*
 * Shows a three-column grid of report entries on the shared main layout, with its date view
 * hidden. Tapping an entry opens ReportYWBBActivity and passes the tapped position as "bblx".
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

import java.util.ArrayList;

public class ReportActivity extends Activity implements Variables{

	//定义gridview变量
	private GridView gridView;
	/**
	 * Icons and titles are paired by index, and the loop uses this array's length to index both,
	 * so the two arrays must stay the same length.
	 */
	private Integer[] mThumbIds = {
			R.drawable.ywbb//业务报表
	};
	private String[] tThumbIds = {"业务报表"};
	private LayoutInflater inflater;        //动态界面载入
	private TextView datetime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.main);
		/**
		 * 动态载入
		 */
		inflater = getLayoutInflater();
		
		gridView = (GridView)findViewById(R.id.gridview);
		datetime = (TextView) findViewById(R.id.main_datetime);
		datetime.setVisibility(View.GONE);
		/**
		 * 开始加载布局
		 */
		gridView.setNumColumns(3);
		
		ArrayList<Integer> lstImageItem = new ArrayList<Integer>();
		ArrayList<String> tx = new ArrayList<String>();
		for(int i = 0; i < mThumbIds.length;i++){
			lstImageItem.add(mThumbIds[i]);
			tx.add(tThumbIds[i]);
		}

		MainAdapter adapter = new MainAdapter(lstImageItem,tx,inflater);
		gridView.setAdapter(adapter);
		//注册监听事件  
		gridView.setOnItemClickListener(new ItemClickListener());
	}
	
/*************************************************************************
 *  
 * 自定义gridview监听事件Listener
 *
 */
 class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Intent intent = new Intent(ReportActivity.this,ReportYWBBActivity.class);
			// The position is the only thing that tells the report screen which entry was picked,
			// and here it is always 0.
			intent.putExtra("bblx", position);
			startActivity(intent);
		}
	}
}
