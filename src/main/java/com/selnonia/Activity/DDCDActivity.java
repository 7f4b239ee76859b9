/*
 * Fetches the transfer documents for the location in the "cxkw" extra and lets the user pick one.
 * onCreate shows a waiting dialog and starts a thread that queries the server through SocketConn,
 * using option "dcddh" and the date from "rq". The thread posts one message to MyHandler, which
 * runs on the thread that created the activity and either fills the list or shows an error.
 * Tapping a row returns that row's record string to the caller as "dh" with RESULT_OK.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.extend.activity.ConnetActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.SocketCon;
import com.selnonia.utils.Util;
import com.selnonia.utils.WIFIOrGPRS;

import java.util.List;

/**
 * 选择调仓单
 * 
 * @ClassName: DDCDActivity
 * 
 */
public class DDCDActivity extends ConnetActivity {
	private ListView dhlistView;
	private KHDDAdapter adapter;
	private AlertDialog log;
	private IPPost ippost;
	private String cxkw;
	private String rq;
	private MyHandler handler = new MyHandler();
	private FoxkingsetUserpass userpass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UI();
		log = Util.getlog("正在获取" + cxkw + "的调仓单", getLayoutInflater(), this);
		// A null result means no address was resolved; the thread then reports failure without
		// connecting.
		ippost = WIFIOrGPRS.getNameOrPort(this, false, 2);
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				Bundle b = new Bundle();

				if (ippost != null) {
					SocketCon con = new SocketCon();
					con.setIppost(ippost);
					con.setZt(MyApplication.getZt());
					con.setKhbh(cxkw);
					con.setItem(1);
					con.setPage("0");
					con.setOption("dcddh");
					con.setDatetime(rq);
					con.setScfs(2);
					// Only the first string of the reply is used, because it holds every record
					// and the handler splits it. A null or empty reply becomes the failure marker
					// "失败".
					List<String> qqqk = SocketConn.getsocketConn(con, DDCDActivity.this, true);
					if (qqqk != null && qqqk.size() > 0) {
						b.putString("khdh", qqqk.get(0));
					} else {
						b.putString("khdh", "失败");
					}
				} else {
					b.putString("khdh", "失败");
				}
				msg.setData(b);
				// All UI work is left to the handler because this code runs off the main thread.
				handler.sendMessage(msg);
			}
		}).start();

		dhlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DDCDActivity.this, CxtbActivity.class);
				// Sends the whole record string, commas and all, not just its first field.
				intent.putExtra("dh", adapter.getItem(position) + "");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	@Override
	protected ViewGroup getView() {
		return null;
	}

	// 面板
	@Override
	protected void ContentView() {
		setContentView(R.layout.client);
	}
	@Override
	protected void Intent() {
		super.Intent();
		cxkw = getIntent().getStringExtra("cxkw");
		rq = getIntent().getStringExtra("rq");
		userpass=MyApplication.getUserpass();
	}
	private void UI() {
		dhlistView = (ListView) findViewById(R.id.client_list);
	}
	/**
	 * listview的adapter
	 * 
	 * @ClassName: KHDDAdapter
	 */
	class KHDDAdapter extends BaseAdapter {
		private String[] khdds;
		private LayoutInflater lf;
		public KHDDAdapter(String[] khdds, LayoutInflater lf) {
			this.khdds = khdds;
			this.lf = lf;
		}
		public int getCount() {
			return khdds.length;
		}
		public Object getItem(int position) {
			return khdds[position];
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = lf.inflate(R.layout.client_item, null);
			TextView khdd = (TextView) view.findViewById(R.id.client_item_lxrEdit);
			TextView rq = (TextView) view.findViewById(R.id.client_item_khmcEdit);
			TextView ec = (TextView) view.findViewById(R.id.client_item_lxdhEdit);
			ec.setVisibility(View.GONE);
			khdd.setVisibility(View.GONE);
			String[] nr = khdds[position].split(",");
			if (nr.length > 2)
				rq.setText(nr[0] + "\t" + nr[1] + "\n本单备注:" + nr[2]);
			else
				rq.setText(nr[0] + "\t" + nr[1]);
			return view;
		}
	}
	class MyHandler extends Handler {
		public MyHandler() {
		}
		public MyHandler(Looper L) {
			super(L);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String khdh = b.getString("khdh");
			// The fetch thread never sets "dh", so its message falls into case 0.
			int dh = b.getInt("dh", 0);
			String cpbh = b.getString("cpbh");
			switch (dh) {
			case 1:
				Toast.makeText(DDCDActivity.this, "获取成功", Toast.LENGTH_SHORT).show();
				DDCDActivity.this.setResult(61);
				DDCDActivity.this.finish();
				break;
			case 2:
				Toast.makeText(DDCDActivity.this, "获取成功,检测到本单有您无权使用的产品,以自动过滤掉" + cpbh + "编号", Toast.LENGTH_SHORT).show();
				DDCDActivity.this.setResult(61);
				DDCDActivity.this.finish();
				break;
			case 0:
				// null, "-1" and the failure marker all count as failure. An empty string is a
				// successful reply with no documents. Any other reply is split into records on
				// ";".
				if (khdh != null && !khdh.equals("-1") && !khdh.equals("失败")) {
					if (khdh.equals("")) {
						Toast.makeText(DDCDActivity.this, "此仓库无调仓单", Toast.LENGTH_SHORT).show();
					} else {
						adapter = new KHDDAdapter(khdh.split(";"), getLayoutInflater());
						dhlistView.setAdapter(adapter);
					}
				} else {
					Toast.makeText(DDCDActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			try {
				// Any exception from dismissing the dialog is swallowed so the handler still
				// completes.
				log.dismiss();
			} catch (Exception e) {
			}
		}
	}
}
