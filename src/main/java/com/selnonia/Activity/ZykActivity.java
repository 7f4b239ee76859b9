/*
 * Lists every category returned by SetZykService.findList(null) and lets the user pick one. The
 * list is drawn by ZykBaseAdapter, which puts each row's lbname into a zyk_item view. Tapping a
 * row sends that lbname back to the activity that started this one, under result code 16, and
 * closes the screen.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.interfaces.ContenItems;
import com.selnonia.model.Zyk;
import com.selnonia.service.SetZykService;

import java.util.List;

/**
 *Function:  类别列表，选中后把 lbname 返回给调用页面
 */
public class ZykActivity extends KeyMenuActivity implements ContenItems{
    
	private ListView zyk_lv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BEHIND keeps the same orientation as the activity below this one in the stack.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		// Android accepts window features only before setContentView, so this call must stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zyk);
		// Must run before zyk_lv is used when the adapter is set.
		UI();// getView
		// Declared final so the click listener can look up the tapped row by position.
		final List<Zyk> zyks = SetZykService.findList(null);
		ZykBaseAdapter baseAdapter = new ZykBaseAdapter(zyks);
		zyk_lv.setAdapter(baseAdapter);
		// 监听查询项
		zyk_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The caller reads the extra "lbname" in its onActivityResult with resultCode 16.
				Intent intent = new Intent(ZykActivity.this, DJBZActivity.class);
				intent.putExtra("lbname", zyks.get(position).getLbname());
				setResult(16, intent);
				ZykActivity.this.finish();
			}
		});
		
	}
	
	/**
	 * Function: getView
	 */
	protected void UI() {
		zyk_lv = (ListView) findViewById(R.id.zyk_lv);
	}
	
	
	/**
	 * Reads the list it was given by position; an empty list shows no rows.
	 */
	class ZykBaseAdapter extends BaseAdapter{
		
		private List<Zyk> zyks;
		
		public ZykBaseAdapter(List<Zyk> zyks){
			this.zyks = zyks;
		}
		
		@Override
		public int getCount() {
			return zyks.size();
		}

		@Override
		public Object getItem(int position) {
			return zyks.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View view2 = view;
			// Inflates a new zyk_item only when the list offers no recycled view; otherwise it
			// refills the old one.
			if(view2==null){
				view2 = ZykActivity.this.getLayoutInflater().inflate(R.layout.zyk_item, null);
			}
			TextView lbname = (TextView) view2.findViewById(R.id.zyk_item_lbname);
			Zyk zyk = zyks.get(position);
			lbname.setText(zyk.getLbname());
			return view2;
		}
	}
}
