/*
 * Turns the inherited screen into a supplier search: it hides the date, delivery-note and list
 * views and relabels the order button. initialize opens ClientActivity with the search text, the
 * search-mode number and variables; a result with code 10 returns a Gyszl, shows a dialog that
 * outside touches cannot dismiss, and looks up that supplier's bills on a background thread. The
 * thread passes "0" or "-1" to MyHandler, which either opens JSJTAcceptance and closes this screen
 * or shows a toast asking for a new search.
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
import android.widget.Toast;

import com.selnonia.Activity.Acceptance.JSJTAcceptance;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Gyszl;
import com.selnonia.model.Sysset;
import com.selnonia.service.SyssetService;

public class CGTHActivity extends Ysd_YSActivity {

	private Gyszl gyszl;

	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	private MyHandler handler = new MyHandler();
	private AlertDialog log;
	protected int number = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoneUI();
		Sysset khcycxfs = SyssetService.find("KHCYCXFS", LSXSD.F);
		// The search mode comes from the KHCYCXFS setting, or 1 when that row is missing; casting
		// to int drops any fraction.
		number = khcycxfs == null ? 1 : (int) khcycxfs.getnValue();
	}

	private void GoneUI() {
		ddGroup.setVisibility(View.GONE);
		ysd_ys_datetime.setVisibility(View.GONE);
		ysd_ys_datetext.setVisibility(View.GONE);
		ysd_ys_shdh.setVisibility(View.GONE);
		ysd_ys_shdhEdit.setVisibility(View.GONE);
		ysd_ys_cgdh.setText("综合查询");
		ysd_ys_lv.setVisibility(View.GONE);
	}

	@Override
	protected void initialize(String conunt) {
		Intent intent = new Intent(this, ClientActivity.class);
		intent.putExtra("number", number);
		intent.putExtra("content", conunt);
		intent.putExtra("variables", variables);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only result code 10 is handled; any other code is ignored.
		switch (resultCode) 
		{
		case 10:

			gyszl = (Gyszl) data.getSerializableExtra("gyszl");

			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.ysddialog, (ViewGroup) findViewById(R.id.dialog));
			log = new AlertDialog.Builder(this).setView(layout).show();
			log.setCanceledOnTouchOutside(false);

			// 后台查询该供应商的单据
			new Thread(new Runnable() {

				@Override
				public void run() {

					// dh 为-1表示失败
					// 查询是否有单并返回状态
					Message msg = new Message();
					Bundle bundle = new Bundle();
					
					// getdh runs here, off the UI thread; a non-empty result maps to "0" and an
					// empty one to "-1".
					bundle.putString("dh", getdh(gyszl.getKhbh()).size() > 0 ? "0" : "-1"); 

					msg.setData(bundle);
					handler.sendMessage(msg);
				}

			}).start();

			break;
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
			// 处理UI
			String dh = msg.getData().getString("dh");

			if (dh.equals("0")) {
				Intent intent = new Intent(CGTHActivity.this, JSJTAcceptance.class);
				intent.putExtra("variables", variables);
				// The dh extra carries the supplier's khbh, not a bill number.
				intent.putExtra("dh", gyszl.getKhbh());
				startActivity(intent);
				CGTHActivity.this.finish();
			}
			else {
				Toast.makeText(CGTHActivity.this, "下载未成功或无此供应商退货产品,请重新搜索", Toast.LENGTH_SHORT).show();
			}
			
			// log is always set before the thread starts, so the dialog is dismissed after either
			// outcome.
			log.dismiss();
		}
	}
}
