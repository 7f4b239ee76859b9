/*
 * Downloads sales history day by day into a local table named by the value stored under
 * "XSLSDBNAME". It resumes from the date stored under "xsls" and stops at the server's end date.
 * For each day it asks how many pages exist, then requests pages by number; each request also
 * sends the uni of the last record received, both carried on the shared SocketCon. After a day's
 * pages are stored, its next date is saved through SetKHZLService as the resume point.
 * onProgressUpdate reads the csrq, newrq and itemssl fields that getDown keeps current.
 */
package com.selnonia.AsyncTask;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.Download;
import com.selnonia.model.AsyncTaskUI;
import com.selnonia.model.DownResult;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.model.XSLS;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SetXSLSService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.GetTime;
import com.bravedex.Dbgain;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步下载 获取服务器销售历史信息数据
 */
public class DownXsls extends GetDownAsyncTask implements Download {
	private SetXSLSService xslsservice;
	private KHzlAsyncTaskModel model;
	/**
	 * Records stored from all completed pages. zshssl adds the count of the page in progress.
	 */
	private int itemssl = 0;
	private int zshssl = 0;
	private String csrq;
	private String newrq;
	
	public DownXsls(AsyncTaskUI ui, NotificationManager nm, Context context,
			SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}

	/**
	 * Gives the worker thread a Looper before the download runs. The null check matters because
	 * Looper.prepare throws if the thread already has one.
	 */
	@Override
	protected Integer doInBackground(KHzlAsyncTaskModel... params) {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

		return super.doInBackground(params);
	}

	/**
	 * Returns 0 when all days are stored, -1 on an empty or "失败" reply or after five failures in
	 * one day, and -2 on invalid JSON. Pages already written remain.
	 */
	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel config, File db) {
		this.model = config;
		Sysset xslssysset = null;
		xslssysset = SyssetService.find("xsls", db);
		xslsservice = new SetXSLSService(context, db);
		con.setUni("");

		SetKHZLService khzlservice = new SetKHZLService(context,
				con.getUseruni());
		// 清空页码,服务器中的销售历史更新日期初始化,UNI清空,获取服务器销售历史数据库名称列表
		con.setPage("1");
		// Page "1" goes only with the date-range request; the page loop later sets its own numbers
		// starting from 0.
		con.setOption("xslsdbtime");
		List<String> stringDbtime = SocketConn.getsocketConn(con, context, true);
		if ((stringDbtime.size() == 0)
				|| (stringDbtime.get(0).equals("失败"))) {
			return -1;
		}
		// 索取服务器存在库名,判断本地用户需存库标识.
		String[] aa = stringDbtime.get(0).split(";");
		// aa[0] is the server's end date, used as the loop bound and the final resume value. aa[1]
		// is the start used when no "xsls" date is stored.
		csrq = aa[1];
		newrq = GetTime.getNextDate(aa[1]);

		// A stored date overrides the server's start, so the fetch resumes at the day saved after
		// the last completed one.
		if (xslssysset != null) {
			csrq = xslssysset.getcValue();// 从哪天更新开始
			newrq = GetTime.getNextDate(csrq);// 一天数据
		}
		// 创建销售历史数据库内表IDM_XSLS和销售历史临时Copy数据表
		String dbname = SyssetService.find("XSLSDBNAME", 0L, "xsls", db)
				.getcValue();
		// The tables are created under the stored name, and the index is created before the day
		// loop writes any rows.
		xslsservice.CreateDBXSLS(dbname, db);
		// 开始创建UNI创建表索引
		xslsservice.CreateKHBHXSLS(db);
		while (GetTime.getTime(csrq, aa[0])) {
			publishProgress(new Integer[] { -3 });
			// 开始Socket数据
			con.setOption("xslsitem");
			con.setDatetime(csrq);
			con.setSyssetccrq(newrq);
			List<String> stringXSLSItem = SocketConn.getsocketConn(con, context,
					true);
			if ((stringXSLSItem.size() > 0)
					&& (!(stringXSLSItem.get(0).split(";")[0]
							.equals("0")))
					&& (!(stringXSLSItem.get(0).equals("失败")))) {
				// 获取每次更新的一天数据
				DownResult result = getItem(stringXSLSItem.get(0).toString());
				// Counts failures across every page of the day, so five failures on different
				// pages also end the task.
				int cs = 0;
				for (int j = 0; j < result.getHh(); j++) {
					publishProgress(new Integer[] { -2 });
					LinkedList<XSLS> xslss = new LinkedList<XSLS>();
					// Cursor before this page. It is put back on failure so the retried page
					// number is sent with the same uni.
					String pageuni = con.getUni();
					con.setOption("xsls");
					con.setDatetime(csrq);
					con.setSyssetccrq(newrq);
					// result.getPage() is passed as the item value and j as the page number. For
					// example, with getHh() of 3 the pages sent are 0, 1 and 2, and a failed page
					// is sent again.
					con.setItem(result.getPage());
					con.setPage(j + "");
					List<String> result1 = SocketConn.getsocketConn(con,
							context, true);
					try {
						Date old = new Date();
						for (String item : result1) {
							if (!(item.equals("失败"))
									&& !(item.equals(""))) {
								JSONObject object = new JSONObject(item);

								XSLS xsls = new XSLS();
								Iterator<?> it = object.keys();
								HashMap<String, Field> fromap = Dbgain
										.getField(XSLS.class);
								while (it.hasNext()) {
									String key = (String) it.next();
									String value = object.getString(key);
									Dbgain.getfind(fromap, key, value, xsls);
								}
								xslss.add(xsls);
								// Storing each record's uni on con makes the last one the cursor
								// sent with the next page.
								con.setUni(xsls.getUni());
								publishProgress(new Integer[] { xslss.size() });

							} else if (item.equals("失败")) {
								// On a failure line the partial page is dropped and j is stepped
								// back, so the same page number is requested again. After 5
								// failures the run ends with -1.
								if (++cs >= 5) {
									return -1;
								}
								j--;
								xslss.clear();
								con.setUni(pageuni);
								break;

							}
						}
						Date news = new Date();
						if (xslss.size() > 0) {
							Date nowDate = new Date();
							// isOne selects transactionXsls or transactionXslsNOSW and also gates
							// the progress display.
							if (config.isOne()) {
								xslsservice.transactionXsls(xslss, db);
							} else {
								xslsservice.transactionXslsNOSW(xslss, db);
							}
							publishProgress(new Integer[] { -1 });
							itemssl += xslss.size();
						}
					} catch (JSONException e) {
						return -2;
					}
				}
				khzlservice.SaveUni("xsls", newrq, db);
				csrq = newrq;
				newrq = GetTime.getNextDate(csrq);
				// The uni cursor is cleared so the next day's first page goes out without one.
				// Days with no records skip this because they never set it.
				con.setUni("");
			} else if ((stringXSLSItem.size() > 0)
					&& (!(stringXSLSItem.get(0).equals("失败")))) {
				khzlservice.SaveUni("xsls", newrq, db);
				csrq = newrq;
				newrq = GetTime.getNextDate(csrq);
			} else if ((stringXSLSItem.size() == 0)
					|| (stringXSLSItem.get(0).equals("失败"))) {
				return -1;
			}
		}
		// The server's end date is saved as the resume point once the loop ends.
		khzlservice.SaveUni("xsls", aa[0], db);

		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) { // 更新销售流水UI
		if (values[0] == -1) {

		} else if (values[0] == -2) {

		} else if (values[0] == -3) {

		} else {
			// Example: with itemssl 500 after five pages of 100, the 12th record of the sixth page
			// shows 512.
			zshssl = itemssl + values[0];
		}
		if (model.isOne()) {
			ui.getXsls().setVisibility(View.VISIBLE);
			ui.getXsls().setText(
					"更新从" + "\r\n" + csrq + "\r\n到" + "\r\n" + newrq
							+ "\r\n的销售历史信息数据!下载" + zshssl + "条" + "\r\n"
							+ (values[0] == -1 ? "当天数据保存成功" : "")
							+ (values[0] == -2 ? "下载资料中" : "")
							+ (values[0] == -3 ? "与服务器连接中" : ""));
		}

	}

}
