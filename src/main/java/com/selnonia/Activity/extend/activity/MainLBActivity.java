/*
 * Shows a grid menu of icons and labels and turns a tap into the launch of another screen.
 * onCreate builds a MainAdapter from the parallel arrays mThumbIds and tThumbIds. The click
 * listener passes the tapped index through the position array to get a menu code for Goto. For
 * most codes Goto checks the user's menu right through isGoto, then picks the target activity,
 * stores the code in the application and closes this screen. GotoXSD prepares the sales-order
 * launch, and dialog asks for confirmation before deleting the current user's data.
 */
package com.selnonia.Activity.extend.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.selnonia.Activity.BzwSellupActivity;
import com.selnonia.Activity.DBDActivity;
import com.selnonia.Activity.JSTHActivity;
import com.selnonia.Activity.KHXZActivity;
import com.selnonia.Activity.KeyMenuActivity;
import com.selnonia.Activity.R;
import com.selnonia.Activity.ReportActivity;
import com.selnonia.Activity.SellUpActivity;
import com.selnonia.Activity.SetupActivity;
import com.selnonia.Activity.XSCKPadActivity;
import com.selnonia.Activity.Ysd_YSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.MainAdapter;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Limitmount;
import com.selnonia.model.Part;
import com.selnonia.model.Sysset;
import com.selnonia.model.Usermenu;
import com.selnonia.service.JgfsxhService;
import com.selnonia.service.LimitService;
import com.selnonia.service.PartService;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.service.UserMenuService;
import com.selnonia.utils.FileUtils;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.XSCKClass;

import java.util.ArrayList;

public class MainLBActivity extends KeyMenuActivity {
	private GridView gridView;
	/**
	 * Icon resource ids in grid order. This array, and tThumbIds at least as long, must be
	 * assigned before onCreate reaches the copy loop.
	 */
	protected Integer[] mThumbIds;
	protected String[] tThumbIds;
	private LayoutInflater lf;
	protected FoxkingsetUserpass userpass;
	/**
	 * Maps grid index i to the menu code position[i] that Goto switches on, so the grid order need
	 * not follow the codes.
	 */
	protected int[] position;
	private SetKHZLService khzl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main);
		lf = getLayoutInflater();
		// The user record supplies the uni prefix that names the per-user tables used by the
		// lookups below.
		userpass = MyApplication.getUserpass();
		khzl = new SetKHZLService(this, userpass);

		gridView = (GridView) findViewById(R.id.gridview);

		ArrayList<Integer> lstImageItem = new ArrayList<Integer>();
		ArrayList<String> tx = new ArrayList<String>();
		// Copies index by index for the adapter. Extra labels in tThumbIds are ignored, and a
		// shorter label array throws.
		for (int i = 0; i < mThumbIds.length; i++) {
			lstImageItem.add(mThumbIds[i]);
			tx.add(tThumbIds[i]);
		}
		MainAdapter adapter = new MainAdapter(lstImageItem, tx, lf);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickListener());
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Passes the code, not the raw grid index, so the same code works wherever its icon
			// sits in the grid.
			Goto(MainLBActivity.this.position[position]);
		}

	}

	/**
	 * Fills the intent for codes 0 and 1 according to the device type that
	 * MyApplication.getPdaOrPhone reports. Types 0 and 1 go to customer selection. Type 2 goes
	 * straight to the pad sales screen with the stored defaults.
	 */
	private void GotoXSD(Intent intent, int position) {
		Client client;
		Jgfsxh jgfsx;
		Part part;
		switch (MyApplication.getPdaOrPhone()) {
		case 0:
		case 1:
			intent.setClass(MainLBActivity.this, KHXZActivity.class);
			intent.putExtra("variables", position);
			break;
		case 2:
			intent.setClass(MainLBActivity.this, XSCKPadActivity.class);
			intent.putExtra("variables", position);
			// Reads the default customer (MRKH), price scheme (MRJGFSXH, with -1 as the fallback
			// number) and location (MRKW) from the user's uni + "sysset" table.
			Sysset mrkh = SyssetService.find("MRKH", 0, "", MyApplication
					.getF(), this.userpass.getUni() + "sysset");
			Sysset mrjgfs = SyssetService.find("MRJGFSXH", -1, "",
					MyApplication.getF(), this.userpass.getUni() + "sysset");
			Sysset mrkw = SyssetService.find("MRKW", 0, "", MyApplication
					.getF(), this.userpass.getUni() + "sysset");
			if (!mrkh.equals("") && mrjgfs.getnValue() != -1
					&& mrkw.getcValue() != "") {
				client = khzl.findList(mrkh.getcValue());
				if (client == null) {
					Toast.makeText(MainLBActivity.this, "查询不到您的默认客户,请重新设置", 0)
							.show();
					// Each failed default lookup shows its own toast and redirects to
					// SetupActivity, so several toasts can appear for one tap.
					intent.setClass(MainLBActivity.this, SetupActivity.class);
				} else {
					intent.putExtra("client", client);
				}

				jgfsx = JgfsxhService.find(mrjgfs.getnValue() + "", this.userpass
						.getUni());
				if (jgfsx == null) {
					Toast.makeText(MainLBActivity.this, "查询不到您的默认价格方案,请重新设置", 0)
							.show();
					intent.setClass(MainLBActivity.this, SetupActivity.class);
				} else {
					intent.putExtra("priceFA", jgfsx);
				}

				part = PartService.find(mrkw.getcValue());
				if (part == null) {
					Toast.makeText(MainLBActivity.this, "查询不到您的默认库位,请重新设置", 0)
							.show();
					intent.setClass(MainLBActivity.this, SetupActivity.class);
				} else {
					((MyApplication) getApplication()).setKw(part);
				}
			} else {
				intent.setClass(MainLBActivity.this, SetupActivity.class);
			}

			break;
		}
	}

	/**
	 * Returns true without any lookup when getBbsb() is 1. Otherwise the user needs a menu row for
	 * djbz whose right string contains userqx.
	 */
	private boolean isGoto(String djbz, String flmc, String userqx) {
		boolean b = true;
		if (MyApplication.getBbsb() != 1) {
			Usermenu usermenu = UserMenuService.find(djbz, this.userpass
					.getUni());
			if (usermenu == null || usermenu.getUserqx().indexOf(userqx) < 0) {
				Toast.makeText(MainLBActivity.this, "您无权操作" + flmc, 0).show();
				b = false;
			}
		}
		return b;
	}

	protected void Goto(int position) {

		// 定义Intent
		Intent intent = new Intent();

		Limitmount limit;

		String djbz, flmc, usex;

		// 权限判断
		switch (position) {
		// These codes skip the right check. Code 16 still falls to the final default branch and
		// stops there.
		case 7:
		case 8:
		case 12:
		case 13:
		case 16:
		case 18:
		case 19:
		case 20:
			/*
			 * 以上项无需判断权限
			 */
			break;
		default:
			// Every other code is checked, even codes with no screen. For example, code 9 passes
			// this check and then ends at the "not developed" toast.
			djbz = XSCKClass.findvariables(position);
			flmc = XSCKClass.findvariablesFlmc(position);
			usex = "增加";
			if (!isGoto(djbz, flmc, usex)) {
				return;
			}
			break;
		}

		switch (position) {
		case 0:
		case 1:
			// If the BYDDTOXSD limit is unset or its bit is 0, both codes open the order screen.
			// Otherwise code 0 also needs cxkw to be 1, while code 1 always proceeds.
			limit = LimitService.find("BYDDTOXSD");
			int cxkw = ((MyApplication) getApplication()).getCxkw();
			if (limit == null || limit.getBitvalue() == 0) {
				GotoXSD(intent, position);
			} else {
				switch (position) {
				case 0:
					if (cxkw == 1) {
						GotoXSD(intent, position);
					} else {
						Toast
								.makeText(
										MainLBActivity.this,
										"您后台设置的是先开订单\n如果您是车销模式请去显示设置中设置",
										0).show();
						return;
					}
					break;
				case 1:
					GotoXSD(intent, position);
					break;
				}
			}
			break;
		case 2:
			intent.setClass(MainLBActivity.this, KHXZActivity.class);
			intent.putExtra("variables", 2);
			break;
		case 3:
			intent.setClass(MainLBActivity.this, KHXZActivity.class);
			intent.putExtra("variables", 3);
			break;
		case 4:
			intent.setClass(MainLBActivity.this, KHXZActivity.class);
			intent.putExtra("variables", 4);
			break;

		case 5:
			intent.setClass(MainLBActivity.this, SellUpActivity.class);
			intent.putExtra("variables", 5);
			break;
		case 6:
			intent.setClass(MainLBActivity.this, DBDActivity.class);
			intent.putExtra("variables", 6);
			break;
		case 7:
			intent.setClass(MainLBActivity.this, Ysd_YSActivity.class);
			intent.putExtra("variables", 7);
			break;
		case 8:
			intent.setClass(MainLBActivity.this, Ysd_YSActivity.class);
			intent.putExtra("variables", 8);
			break;
		case 12:
			// Code 12 skipped the right check, so this version test is its only gate. When
			// getBbsb() is 1 it shows a toast and launches nothing.
			switch (MyApplication.getBbsb()) {
			case 1:
				Toast.makeText(this, "此版本为星河软件所有", 0).show();
				return;
			default:
				intent.setClass(MainLBActivity.this, KHXZActivity.class);
				intent.putExtra("variables", 12);
				break;
			}
			break;
		case 13:
			intent.setClass(MainLBActivity.this, KHXZActivity.class);
			intent.putExtra("variables", 13);
			// Code 13 reuses customer selection and also passes djjm 4 for the screen to read.
			intent.putExtra("djjm", 4);
			break;
		case 18:
			/*
			 * 报表
			 */
			intent.setClass(MainLBActivity.this, ReportActivity.class);
			break;
		case 19:
			intent.setClass(MainLBActivity.this, BzwSellupActivity.class);
			intent.putExtra("variables", 19);
			break;
		case 20:
			intent.setClass(MainLBActivity.this, SetupActivity.class);
			intent.putExtra("variables", 20);
			break;
		case 22:
			intent.setClass(MainLBActivity.this, KHXZActivity.class);
			intent.putExtra("variables", 22);
			break;
		case 23:
			intent.setClass(MainLBActivity.this, KHXZActivity.class);
			intent.putExtra("variables", 23);
			break;
		case 24:
			intent.setClass(MainLBActivity.this, JSTHActivity.class);
			intent.putExtra("variables", 24);
			break;
		case 25:
			intent.setClass(MainLBActivity.this,KHXZActivity.class);
			intent.putExtra("variables", 25);
			break;
		// Unlisted codes return here, before the application variable is set or this activity is
		// finished.
		default:
			Toast.makeText(MainLBActivity.this, "暂未开发！", 0).show();
			return;
		}

		((MyApplication) getApplication()).setVariables(position);
		this.startActivityForResult(intent, 0);
		// This menu finishes right after starting the target, so it is not kept on the back stack.
		this.finish();
	}

	/**
	 * A non-cancelable confirmation dialog for deleting the current user's data. Only the confirm
	 * button starts the deletion.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainLBActivity.this);

		builder.setCancelable(false);
		builder.setMessage("用户名:" + this.userpass.getUsername() + "\r\n "
				+ "是否清除该用户数据");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The deletion is logged to the operation record before it runs, so a failed
				// attempt is logged too.
				FileUtils.storages(GetTime.getDate(2) + "--您通过MainLBActivity(229)删除了"
						+ userpass.getUsername() + "该用户", "操作记录", true);
				if(LSXSD.PBHT==0){//设置预防多次删除
					LSXSD.PBHT=1;
					// Closes the menu only when the delete transaction on LSXSD.F reports success.
					// A failure leaves the screen open with a retry toast.
					if (khzl.transactiondeleteDB(LSXSD.F)) {
						MainLBActivity.this.finish();
					} else {
						Toast.makeText(MainLBActivity.this, "您本次并未删除数据,请重试",
								0).show();
					}
					// The flag is reset after both outcomes, so a later confirmation can try
					// again.
					LSXSD.PBHT=0;
				}
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		builder.create().show();
	}

}
