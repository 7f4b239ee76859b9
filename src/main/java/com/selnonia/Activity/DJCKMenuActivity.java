/*
 * Shows a three-column grid of document-type icons and labels and opens DJCKActivity for the type
 * the user taps. MyApplication.getBbsb() picks the set: 1 gives the six-cell XHX set, and any
 * other value gives the twelve-cell set. onCreate fills parallel image and label lists and stores
 * the matching code table in position. A click maps the cell index through that table, and Goto
 * resolves the code with XSCKClass.findvariables.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.MainAdapter;
import com.selnonia.utils.XSCKClass;

import java.util.ArrayList;

public class DJCKMenuActivity extends KeyMenuActivity {

	private TextView datetime;

	private GridView gridView;

	private LayoutInflater lf;
	/**
	 * Code table chosen in onCreate and indexed by grid cell, so it must hold one code per cell,
	 * in the same order as the image and label arrays.
	 */
	private int[] position;
	/**
	 * Six codes for the six-cell set; for example cell 2 maps to code 3, and that code is what
	 * Goto passes to XSCKClass.findvariables and DJCKActivity.
	 */
	private int[] xhxposition = new int[] { 0, 2, 3, 26, 4, 13 };

	private int[] fkposition = new int[] { 0, 1, 2, 22, 23, 25, 3, 26, 4, 5, 6,
			13 };

	/**
	 * Images here and labels in tThumbIds are parallel: index i of each fills the same cell, so
	 * both must keep the same length and order as fkposition.
	 */
	private Integer[] mThumbIds = { R.drawable.djcx_xsck, R.drawable.djcx_khdd,
			R.drawable.djcx_xsth, R.drawable.djcx_qtck, R.drawable.djcx_qtrk,
			R.drawable.djcx_xld, R.drawable.djcx_ysd, R.drawable.djcx_yscgdd,
			R.drawable.djcx_cgth, R.drawable.djcx_dcd, R.drawable.djcx_dbd,
			R.drawable.djcx_ckpd };

	private String[] tThumbIds = { "销售出库", "客户订单", "销售退货", "其他出库", "其它入库",
			"虚拟单", "验收单", "验收采购订单", "采购退货", "调仓单", "调拨单", "仓库盘点" };

	private Integer[] mThumbIdsXHX = { R.drawable.djcx_xsck,
			R.drawable.djcx_xsth, R.drawable.djcx_ysd,
			R.drawable.djcx_yscgdd, R.drawable.djcx_cgth,
			R.drawable.djcx_ckpd };

	private String[] tThumbIdsXHX = { "销售出库", "销售退货", "验收单", "验收采购订单", "采购退货",
			"仓库盘点" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main);

		lf = getLayoutInflater();
		gridView = (GridView) findViewById(R.id.gridview);
		datetime = (TextView) findViewById(R.id.main_datetime);
		datetime.setVisibility(View.GONE);

		gridView.setNumColumns(3);

		ArrayList<Integer> lstImageItem = new ArrayList<Integer>();
		ArrayList<String> tx = new ArrayList<String>();
		// A value of 1 selects the shorter XHX arrays; every other value falls through to the full
		// twelve-cell set.
		switch (MyApplication.getBbsb()) {
		case 1:
			for (int i = 0; i < mThumbIdsXHX.length; i++) {
				lstImageItem.add(mThumbIdsXHX[i]);
				tx.add(tThumbIdsXHX[i]);
			}
			position = xhxposition;
			break;

		default:
			for (int i = 0; i < mThumbIds.length; i++) {
				lstImageItem.add(mThumbIds[i]);
				tx.add(tThumbIds[i]);
			}
			position = fkposition;
			break;
		}
		MainAdapter adapter = new MainAdapter(lstImageItem, tx, lf);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * 项目点击事件
	 */
	private void Goto(int position) {
		int variables = position;
		// An empty type string means the code has no document type, and the click then does
		// nothing; otherwise both the type and the raw code go to DJCKActivity.
		String djlx = XSCKClass.findvariables(position);
		if (!djlx.equals("")) {
			Intent intent = new Intent(DJCKMenuActivity.this,
					DJCKActivity.class);
			intent.putExtra("djlx", djlx);
			intent.putExtra("variables", variables);
			startActivity(intent);
		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent,// The AdapterView where the
													// click happened
				View view, // The view within the AdapterView that was clicked
				int position, // The position of the view in the adapter
				long id // The row id of the item that was clicked
		) {
			DJCKMenuActivity.this.Goto(DJCKMenuActivity.this.position[position]);
		}
	}

}
