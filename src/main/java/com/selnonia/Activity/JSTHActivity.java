/*
 * Adapts the receipt-list screen for return orders by hiding the date and delivery-number fields.
 * A customer is picked through ClientActivity, using the query mode from the KHCYCXFS setting.
 * When ClientActivity returns result code 10, a modal dialog is shown while a background thread
 * fetches that customer's document numbers with getdh. MyHandler, running on the main thread, then
 * fills the list or shows a toast, and dismisses the dialog either way. Tapping a row opens
 * JSJTAcceptance for that number and closes this screen.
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
import com.selnonia.adapter.YSDYSAdapter;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Client;
import com.selnonia.model.FJHS;
import com.selnonia.model.Sysset;
import com.selnonia.service.SyssetService;

import java.util.ArrayList;
import java.util.List;

/**
 * 进销退货单
 */
public class JSTHActivity extends Ysd_YSActivity {

	/**
	 * 取得货自定义dialog
	 */
	private AlertDialog log;
	/**
	 * 客户查询方式
	 */
	protected int number = 1;
	/**
	 * 下载的单号数据列表
	 */
	protected List<FJHS> jsthdh = new ArrayList<FJHS>();

	/**
	 * Built with the no-argument constructor during field initialisation, so it binds to the
	 * looper of the thread creating the activity. That is why handleMessage can update views.
	 */
	private MyHandler handler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoneUI();
		Sysset khcycxfs = SyssetService.find("KHCYCXFS", LSXSD.F);
		// A missing setting falls back to query mode 1; the stored value is truncated to int.
		number = (int) (khcycxfs == null ? 1 : khcycxfs.getnValue());
	}

	private void GoneUI() {
		ddGroup.setVisibility(View.GONE);
		ysd_ys_datetime.setVisibility(View.GONE);
		ysd_ys_datetext.setVisibility(View.GONE);
		ysd_ys_shdh.setVisibility(View.GONE);
		ysd_ys_shdhEdit.setVisibility(View.GONE);
		ysd_ys_cgdh.setText("综合查询");
	}

	@Override
	protected void initialize(String conunt) {
		Intent intent = new Intent(JSTHActivity.this, ClientActivity.class);
		intent.putExtra("number", number);
		intent.putExtra("content", conunt);
		intent.putExtra("variables", variables);
		// The request code is 0, but onActivityResult switches only on resultCode.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void ItemClick(int position) {
		// Position indexes jsthdh directly. finish() after startActivity keeps this screen out of
		// the back stack.
		final FJHS dh = jsthdh.get(position);
		Intent intent = new Intent(JSTHActivity.this, JSJTAcceptance.class);
		intent.putExtra("variables", variables);
		intent.putExtra("dh", dh.getDh());
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10 is handled; every other code, including a cancelled pick, is
		// ignored.
		switch (resultCode) {
		case 10:
			final Client client = (Client) data
					.getSerializableExtra("client");
			// 自定义dialog的视图构建
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.ysddialog,
					(ViewGroup) findViewById(R.id.dialog));
			// The dialog is shown before the worker thread starts and cannot be dismissed by
			// touching outside it, which blocks input until the handler dismisses it.
			log = new AlertDialog.Builder(this).setView(layout).show();
			log.setCanceledOnTouchOutside(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// With a null client, jsthdh keeps its previous contents, and the message
					// reports on that old list.
					if (client != null)
						jsthdh = getdh(client.getKhbh());
					// 创建msg对象
					Message msg = new Message();
					// 创建一个Bundle对象，存储name-value对
					Bundle b = new Bundle();
					// 这里的“dh”这个key，一会儿在Handler对象取值的时候会用到
					b.putString("dh", jsthdh.size() > 0 ? "0" : "-1");
					// 将bundle对象给msg
					msg.setData(b);
					// 发送信息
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

		// 接受数据
		@Override
		public void handleMessage(Message msg) {
			// 此处可以更新UI

			super.handleMessage(msg);
			// "0" means the fetched list is non-empty; anything else shows the toast.
			if (msg.getData().getString("dh").equals("0")) {
				// Reads jsthdh, which the worker thread assigned before sending the message.
				adapter = new YSDYSAdapter(jsthdh, lf);
				ysd_ys_lv.setVisibility(View.VISIBLE);
				ysd_ys_lv.setAdapter(adapter);
				ysd_ys_cgddEdit.setText("");
			} else {
				Toast.makeText(JSTHActivity.this, "下载未成功或无此单据请重新搜索",
						Toast.LENGTH_SHORT).show();
			}
			log.dismiss();
		}
	}

}
