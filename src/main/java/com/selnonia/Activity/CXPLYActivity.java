/*
 * Loads the CXPLY rows for the CXGS passed in the "cxgs" extra and shows them in a list through
 * CXCPAdapter. The first load runs on a worker thread behind a modal dialog. The worker stores the
 * rows in the cxplys field and sends only their count to MyHandler, which builds the adapter on
 * the main thread and closes the dialog. The menu key opens ADDCXZPitem for a result. A result
 * with code 25 reloads cxplys, either from LSXSD.cxcp or by querying again with the returned
 * filter type and text.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.CXCPAdapter;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.CXGS;
import com.selnonia.model.CXPLY;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.service.SetCXXXService;

import java.util.ArrayList;
import java.util.List;

public class CXPLYActivity extends KeyMenuActivity {
	private List<CXPLY> cxplys;
	/**
	 * Created while the activity is being constructed, so the no-argument Handler binds to that
	 * thread's looper, the main thread, and handleMessage may touch views.
	 */
	private MyHandler handler = new MyHandler();
	private LayoutInflater lf;
	/**
	 * Shown in onCreate and dismissed in handleMessage whether or not any rows came back.
	 */
	private AlertDialog log;
	private ListView lv;
	private CXGS cxgs;
	private FoxkingsetUserpass userpass;
	private CXCPAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.cxply);
		lf = this.getLayoutInflater();
		cxgs = (CXGS)this.getIntent().getSerializableExtra("cxgs");
		lv = (ListView)this.findViewById(R.id.cxply_lv);
		userpass = MyApplication.getUserpass();
		View view = lf.inflate(R.layout.ysddialog, (ViewGroup) this
				.findViewById(R.id.dialog));
		TextView tx = (TextView) view.findViewById(R.id.ysddialog_tx);
		tx.setText("正在整理数据....");
		log = new AlertDialog.Builder(this)
				.setView(view).show();
		// Touches outside the dialog don't close it, so the list stays blocked until the first
		// load finishes.
		log.setCanceledOnTouchOutside(false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The first load passes empty content and tj 0; onActivityResult later passes the
				// user's text and filter type instead.
				cxplys =getcxply(cxgs.getDh(),userpass.getUni(),"",0,false);
				Message msg = new Message();
				Bundle b = new Bundle();
				// Only the count crosses threads; handleMessage reads the rows back from the
				// cxplys field.
				b.putInt("length", cxplys.size());
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}).start();
		lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Lets the selected row's children take focus, so its edit field can receive the
				// cursor.
				lv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				EditText ed = (EditText) view
						.findViewById(R.id.cxply_item_dglEdit);
				ed.requestFocus();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// With nothing selected, the list again takes focus before its rows.
				lv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

			}

		});
	}
	
	class MyHandler extends Handler{

		public MyHandler() {
			super();
		}
		
		public MyHandler(Looper L){
			super(L);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int length = msg.getData().getInt("length");
			// With zero rows no adapter is set, so the list stays empty, but the dialog is still
			// dismissed below.
			if(length>0){
				adapter = new CXCPAdapter(cxplys,lf,CXPLYActivity.this,
						lv);
				lv.setAdapter(adapter);
			}
			log.dismiss();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Intent intent = new Intent(CXPLYActivity.this, ADDCXZPitem.class);
		intent.putExtra("variables", "CXPLY");
		// Each time the framework asks for the options menu, the filter screen opens instead.
		// Returning false means no menu is shown.
		this.startActivityForResult(intent, 1);
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int tjpd = -1;
		String content = "";
		// Only result code 25 is handled. A missing "tjpd" extra falls back to -1, which shows the
		// full list.
		switch (resultCode) {
		case 25:
			tjpd = data.getIntExtra("tjpd", -1);
			content = data.getStringExtra("content");
			switch(tjpd){
			case -1:
				//全显示。
				cxplys = new ArrayList<CXPLY>();
				try {
					// Reuses the list held in LSXSD.cxcp instead of querying again. Any exception
					// here closes the activity.
					cxplys = LSXSD.cxcp;
					adapter = new CXCPAdapter(cxplys,lf,this,
							lv);
					lv.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
				break;
			// Cases 1 to 3 run the same query with the returned content and tjpd. Other tjpd
			// values, such as 0, leave the list unchanged.
			case 1:
				cxplys = new ArrayList<CXPLY>();
				try {
					cxplys = getcxply(cxgs.getDh(),userpass.getUni(),content,tjpd,false);
					adapter = new CXCPAdapter(cxplys,lf,this,
							lv);
					lv.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
				break;
			case 2:
				cxplys = new ArrayList<CXPLY>();
				try {
					cxplys = getcxply(cxgs.getDh(),userpass.getUni(),content,tjpd,false);
					adapter = new CXCPAdapter(cxplys,lf,this,
							lv);
					lv.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
				break;
			case 3:
				cxplys = new ArrayList<CXPLY>();
				try {
					cxplys = getcxply(cxgs.getDh(),userpass.getUni(),content,tjpd,false);
					adapter = new CXCPAdapter(cxplys,lf,this,
							lv);
					lv.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
				break;
			}
			break;
		}
	}
	
	/**
	 * Runs the service query on the caller's thread: the worker thread for the first load, the
	 * main thread in onActivityResult.
	 */
	private List<CXPLY> getcxply(String dh,String uni,String content,int tj,boolean _isLike){
		List<CXPLY> cxplys = SetCXXXService.getCxply(dh,uni,content,tj,_isLike);
		return cxplys;
	}
	
}
