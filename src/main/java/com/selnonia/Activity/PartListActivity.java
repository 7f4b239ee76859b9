/*
 * Shows BM records as code and name rows and hands the tapped one back to the caller. onCreate
 * loads the records from BMService.findList, using the user's uni when the conn extra is 0 and an
 * empty string when it is 1. It then drops records named "---" from both the list and the adapter
 * data. onListItemClick returns the record with RESULT_OK in an intent whose target class depends
 * on the dbd extra.
 */
package com.selnonia.Activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.selnonia.Application.MyApplication;
import com.selnonia.model.BM;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.service.BMService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PartListActivity extends ListActivity {
	/**
	 * Holds only the records that are shown once onCreate has run, so a list position indexes it
	 * directly.
	 */
	private List<BM> parts;
	private int dbd;
	private int conn;
	private FoxkingsetUserpass userpass;
	@Override
	protected void onCreate(Bundle s) {
		super.onCreate(s);
		//强制竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.partlist);
		Intent intent=getIntent();
		userpass=MyApplication.getUserpass();
		// An absent dbd gives -1, which takes the PartActivity branch in onListItemClick.
		dbd=intent.getIntExtra("dbd", -1);
		// The default is the field's own initial value of 0, so a missing extra behaves like conn
		// 0 and filters by the user's uni.
		conn=intent.getIntExtra("conn", conn);
		switch (conn) {
		case 0:
			parts=BMService.findList(userpass.getUni());
			break;
		case 1:
			parts=BMService.findList("");
		}
		List<HashMap<String, String>> partsList=new ArrayList<HashMap<String,String>>();
		// An explicit Iterator lets matching records be removed from parts while walking it;
		// removing inside a for-each loop would throw ConcurrentModificationException.
		for (Iterator<BM> it = parts.iterator(); it.hasNext();) {
			BM part = it.next();
			HashMap<String, String> items=new HashMap<String, String>();
			// Parts named "---" are not shown, and leave parts so a row's position is its index there.
			if(!"---".equals(part.getLbname())){
				items.put("partlist_item_lbcode", part.getLbcode());
				items.put("partlist_item_lbname", part.getLbname());
				partsList.add(items);
			} else {
				it.remove();
			}
		}
		// The two keys map by array position onto the two TextViews in partlist_item.
		SimpleAdapter simpleAdapter=new SimpleAdapter(
				this, partsList , R.layout.partlist_item, 
				new String[]{"partlist_item_lbcode","partlist_item_lbname"}, 
				new int[]{R.id.partlist_item_lbcode,R.id.partlist_item_lbname});
		setListAdapter(simpleAdapter);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		BM part=parts.get(position);
		Intent intent=new Intent();
		// dbd 1 targets DBDActivity and also passes conn along; any other value, including the -1
		// default, targets PartActivity.
		switch (dbd) {
		case 1:
			intent.setClass(this, DBDActivity.class);
			intent.putExtra("conn", conn);
			break;

		default:
			intent.setClass(this, PartActivity.class);
			break;
		}
		// The intent is only handed back through setResult and is not started here; the record
		// travels under the key "part".
		intent.putExtra("part", part);
		setResult(RESULT_OK, intent);
		finish();
	}
	
}
