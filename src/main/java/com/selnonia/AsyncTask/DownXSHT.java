/*
 * Downloads contract records from the server one day at a time into a local table. It resumes from
 * the date stored under "xsht" and stops at the server's end date. getDown first asks for the date
 * range. For each day it then asks how many batches exist and fetches each batch, chaining batches
 * by passing the last record's uni back through the shared SocketCon. Once a day's batches are
 * stored, its next date is saved through SetKHZLService as the resume point. onProgressUpdate
 * reads the csrq, newrq and itemssl fields that getDown keeps current.
 */
package com.selnonia.AsyncTask;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.Download;
import com.selnonia.model.AsyncTaskUI;
import com.selnonia.model.DownResult;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.model.XSHT;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SetXSLSService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.GetTime;
import com.bravedex.Dbgain;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步下载 获取服务器合同资料系统的信息数据
 */
public class DownXSHT extends GetDownAsyncTask implements Download {
	/**
	 * Start date of the day being fetched. newrq is the day after it; it is sent as the end date
	 * and recorded once the day is stored.
	 */
	private String csrq;
	private String newrq;
	/**
	 * Records stored from all completed batches. zshssl adds the running count of the batch in
	 * progress, for display.
	 */
	private int itemssl = 0;
	private int zshssl = 0;
	private SetXSLSService xslsservice;
	// 更新UI
	private KHzlAsyncTaskModel model;

	public DownXSHT(AsyncTaskUI ui, NotificationManager nm, Context context,
			SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}

	/**
	 * Returns 0 when every day up to the server's end date is stored. Returns -1 on an empty or
	 * "失败" reply, or after five failures in one day, and -2 when a record is not valid JSON.
	 * Batches already written stay in the table on an early return.
	 */
	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel config, File db) {
		this.model = config;
		Sysset xshtsysset = null;
		xshtsysset = SyssetService.find("xsht", db);
		xslsservice = new SetXSLSService(context, db);
		SetKHZLService khzlservice = new SetKHZLService(context,
				con.getUseruni());
		// 清空页码,服务器中的合同更新日期初始化,UNI清空
		con.setUni("");
		con.setDatetime("");
		con.setSyssetccrq("");
		con.setPage("0");
		// con is reused for every request in this method, so uni, date, end date and page are
		// cleared first and no earlier values are sent with the range request.
		con.setOption("xshtdbtime");
		List<String> stringDbtime = SocketConn.getsocketConn(con, context, true);
		if ((stringDbtime.size() == 0)
				|| (stringDbtime.get(0).equals("失败"))) {
			return -1;
		}

		// The first reply line holds the server's end date before the ";" and the start date after
		// it. aa[0] bounds the loop and becomes the final resume date; aa[1] is the first day when
		// nothing is stored yet.
		String[] aa = stringDbtime.get(0).split(";");
		csrq = aa[1];
		newrq = GetTime.getNextDate(aa[1]);

		// A stored "xsht" date overrides the server's start, so the fetch resumes at the day saved
		// after the last completed one.
		if (xshtsysset != null) {
			csrq = xshtsysset.getcValue();// 从哪天更新开始
			newrq = GetTime.getNextDate(csrq);// 一天数据
		}

		// 创建合同临时表
		xslsservice.CreateDBXSHT();
		// Each pass handles one day and runs while GetTime.getTime returns true for the current
		// day against the server's end date.
		while (GetTime.getTime(csrq, aa[0])) {
			publishProgress(new Integer[] { -3 });
			// 开始Socket数据

			con.setOption("xshtitem");
			con.setDatetime(csrq);
			con.setSyssetccrq(newrq);
			List<String> stringXSLSItem = SocketConn.getsocketConn(con, context,
					true);
			// A first field of "0" means the day has no records, and the next branch just advances
			// the day. An empty reply ends the task with -1, like a failure line.
			if ((stringXSLSItem.size() > 0)
					&& (!(stringXSLSItem.get(0).split(";")[0]
							.equals("0")))
					&& (!(stringXSLSItem.get(0).equals("失败")))) {
				// 获取每次更新的一天数据
				DownResult result = getItem(stringXSLSItem.get(0).toString());
				// Paging cursor: empty for the first batch of a day, then the uni of the last
				// record received, which is sent with the next batch request.
				String olduni = "";
				// Counts failures for the whole day, not per batch, so five failures spread over
				// several batches also end the task.
				int cs = 0;
				for (int j = 0; j < result.getHh(); j++) {
					publishProgress(new Integer[] { -2 });
					LinkedList<XSHT> xshts = new LinkedList<XSHT>();
					// Cursor at the start of this batch. It is restored on failure so the retry
					// asks with the same uni.
					String batchuni = olduni;

					con.setOption("xsht");
					con.setDatetime(csrq);
					con.setSyssetccrq(newrq);
					con.setUni(olduni);

					List<String> result1 = SocketConn.getsocketConn(con,
							context, true);
					try {
						for (String item : result1) {
							if (!(item.equals("失败"))
									&& !(item.equals(""))) {
								JSONObject object = new JSONObject(item);

								XSHT xsht = new XSHT();

								Iterator<?> it = object.keys();
								// Each JSON key is looked up in the field map built from XSHT, and
								// its string value is assigned to the matching field through
								// Dbgain.
								HashMap<String, Field> fromap = Dbgain
										.getField(XSHT.class);

								while (it.hasNext()) {
									String key = (String) it.next();
									String value = object.getString(key);
									Dbgain.getfind(fromap, key, value, xsht);
								}
								xshts.add(xsht);
								olduni = xsht.getUni();
								publishProgress(new Integer[] { xshts.size() });
							} else if (item.equals("失败")) {
								// When a failure line arrives, the partial batch is dropped and j
								// is stepped back, so the same batch is requested again. After 5
								// failures the run ends with -1.
								if (++cs >= 5) {
									return -1;
								}
								j--;
								xshts.clear();
								olduni = batchuni;
								break;
							}
						}
						if (xshts.size() > 0) {
							// isOne chooses between transactionXsht and transactionXshtNOSW; the
							// same flag decides whether progress is shown.
							if (config.isOne()) {
								xslsservice.transactionXsht(xshts, db);
							} else {
								xslsservice.transactionXshtNOSW(xshts, db);
							}
							publishProgress(new Integer[] { -1 });
							itemssl += xshts.size();
						}
					} catch (JSONException e) {
						return -2;
					}
				}
				// The day is recorded only after all its batches are stored, so an interrupted run
				// starts that whole day again.
				khzlservice.SaveUni("xsht", newrq, db);
				csrq = newrq;
				newrq = GetTime.getNextDate(csrq);

			} else if ((stringXSLSItem.size() > 0)
					&& (!(stringXSLSItem.get(0).equals("失败")))) {
				khzlservice.SaveUni("xsht", newrq, db);
				csrq = newrq;
				newrq = GetTime.getNextDate(csrq);
			} else if ((stringXSLSItem.size() == 0)
					|| (stringXSLSItem.get(0).equals("失败"))) {
				return -1;
			}
		}
		// After the loop the server's end date is stored as the resume point.
		khzlservice.SaveUni("xsht", aa[0], db);
		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (values[0] == -1) {

		} else if (values[0] == -2) {

		} else if (values[0] == -3) {

		} else {
			// Example: after two stored batches of 100 (itemssl 200), the 37th record of the third
			// batch gives zshssl 237. Negative codes keep the previous total and only choose the
			// status line.
			zshssl = itemssl + values[0];
		}
		if (model.isOne()) {
			ui.getXsht().setVisibility(View.VISIBLE);
			ui.getXsht().setText(
					"更新从" + "\r\n" + csrq + "\r\n到" + "\r\n" + newrq
							+ "\r\n的合同资料信息数据!下载" + zshssl + "条" + "\r\n"
							+ (values[0] == -1 ? "当天数据保存成功" : "")
							+ (values[0] == -2 ? "下载资料中" : "")
							+ (values[0] == -3 ? "与服务器连接中" : ""));
		}
	}
}
