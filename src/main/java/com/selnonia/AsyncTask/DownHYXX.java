/*
 * Downloads HYDJ records from the server one date window at a time and stores them through
 * SetXSLSService. Progress is recorded with SaveUni under "hydj", the same key read from
 * SyssetService at the start to pick the resume date. A header request ("hydjdbtime") gives the
 * end bound and default start. For each window a count request ("hydjitem") gives the page count,
 * and each page ("hydj") is fetched with the last uni of the previous page as its cursor. Every
 * request reuses the one shared SocketCon, so each call first overwrites its option and date
 * fields; the result is 0 when done, -1 on a server failure and -2 on bad JSON.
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
import com.selnonia.model.HYDJ;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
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

public class DownHYXX extends GetDownAsyncTask implements Download {
	private KHzlAsyncTaskModel model;
	private SetXSLSService xslsservice;
	/**
	 * itemssl counts the records committed so far in this run; zshssl is the total shown on
	 * screen, which is itemssl plus the current page's count.
	 */
	private int itemssl = 0, zshssl = 0;
	private String csrq, newrq;

	public DownHYXX(AsyncTaskUI ui, NotificationManager nm, Context context,
			SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}

	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File f) {
		this.model = model;
		Sysset hydjsysset = SyssetService.find("hydj", f);
		xslsservice = new SetXSLSService(context, f);
		SetKHZLService khzlservice = new SetKHZLService(context, con
				.getUseruni());
		// 获取行业地基获取头部的基本参数
		con.setUni("");
		// Together with the uni reset above, this clears values left on the shared SocketCon by
		// earlier requests before the header call.
		con.setDatetime("");
		con.setSyssetccrq("");
		con.setPage("0");
		con.setOption("hydjdbtime");
		List<String> xshtdbtime = SocketConn.getsocketConn(con, context, true);
		if (xshtdbtime.size() != 0 && !xshtdbtime.get(0).equals("失败")) {
			// The header line splits on ";": aa[0] is the bound the loop runs up to, and aa[1] is
			// the start used when no saved value exists.
			String[] aa = xshtdbtime.get(0).split(";");
			csrq = aa[1];
			newrq = GetTime.getNextDate(aa[1], 1);
			if (hydjsysset != null) {// 从上次保存的时间继续
				csrq = hydjsysset.getcValue();
				newrq = GetTime.getNextDate(csrq);
			}
			xslsservice.CreateDBHYDJ();// 创建行业地基表

			// Each pass handles the window csrq..newrq and then moves both forward with
			// GetTime.getNextDate, so the loop stops only when GetTime.getTime(csrq, aa[0]) turns
			// false.
			while (GetTime.getTime(csrq, aa[0])) {

				publishProgress(new Integer[] { -3 });
				// 获取行业地基数据
				con.setOption("hydjitem");
				con.setDatetime(csrq);
				con.setSyssetccrq(newrq);
				List<String> itemsss = SocketConn.getsocketConn(con, context,
						true);

				// A first field of "0" in the count reply takes the second branch, which saves and
				// skips the window without paging.
				if (itemsss.size() > 0
						&& !itemsss.get(0).split(";")[0].equals("0")
						&& !itemsss.get(0).equals("失败")) {
					DownResult result = getItem(itemsss.get(0));
					String olduni = "";
					// cs counts "失败" lines across all pages of this window, so five failures in
					// total, not five per page, end the run.
					int cs = 0;
					for (int j = 0; j < result.getHh(); j++) {
						publishProgress(new Integer[] { -2 });
						// 获取数据
						LinkedList<HYDJ> hydjs = new LinkedList<HYDJ>();
						con.setOption("hydj");
						con.setDatetime(csrq);
						con.setSyssetccrq(newrq);
						con.setUni(olduni);
						// pageuni keeps the cursor this page started from, so a retry asks for the
						// same page even after olduni has moved part way through it.
						String pageuni = olduni;
						List<String> list = SocketConn.getsocketConn(con,
								context, true);
						try {
							for (String string : list) {
								// A "失败" line drops the page and steps j back, so the same page is
								// requested again; after 5 failures the run ends with -1. Empty
								// lines are skipped.
								if (string.equals("失败")
										|| string.equals(""))
									if (string.equals("失败")) {
										if (++cs >= 5) {
											return -1;
										}
										j--;// 重新请求本页
										hydjs.clear();
										olduni = pageuni;
										break;
									} else {
										continue;
									}

								JSONObject item = new JSONObject(string);
								HYDJ hydj = new HYDJ();
								@SuppressWarnings("unchecked")
								Iterator<String> it = item.keys();

								HashMap<String, Field> map = Dbgain
										.getField(HYDJ.class);
								while (it.hasNext()) {
									String key = it.next();
									String value = item.getString(key);
									Dbgain.getfind(map, key, value, hydj);
								}
								hydjs.add(hydj);// 对象添加到集合
								// The last record's uni becomes the cursor for the next page.
								olduni = hydj.getUni();
								publishProgress(new Integer[] { hydjs.size() });
							}
							// A retried page was cleared, so it writes nothing; otherwise the page
							// goes in one call, through transactionHydj when model.isOne() and
							// through transactionHydjNOSW when it is not.
							if (hydjs.size() > 0) {
								if (model.isOne()) {
									xslsservice.transactionHydj(hydjs, f);
								} else {
									xslsservice.transactionHydjNOSW(hydjs, f);
								}
								publishProgress(new Integer[] { -1 });
								itemssl += hydjs.size();
							}
						} catch (JSONException e) {
							return -2;
						}
					}
					// The window end is saved only after every page succeeds. On an early return
					// the older date stays stored, and the window is fetched again on the next
					// run.
					khzlservice.SaveUni("hydj", newrq, f);
					csrq = newrq;
					newrq = GetTime.getNextDate(csrq);

				} else if (itemsss.size() > 0
						&& !itemsss.get(0).equals("失败")) {
					khzlservice.SaveUni("hydj", newrq, f);
					csrq = newrq;
					newrq = GetTime.getNextDate(csrq);

				} else if (itemsss.size() == 0
						|| itemsss.get(0).equals("失败")) {
					// An empty or "失败" count reply ends the run without saving this window.
					return -1;
				}

			}
			// After the last window the header's bound is stored as the next start.
			khzlservice.SaveUni("hydj", aa[0], f);
		} else {
			return -1;
		}
		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// -1, -2 and -3 are status codes; any other value is the current page's count. Example:
		// 300 committed plus 40 read on this page shows 340.
		if (values[0] != -1 && values[0] != -2 && values[0] != -3) {
			zshssl = (itemssl + values[0]);
		}
		if (model.isOne()) {
			ui.getHydj().setVisibility(View.VISIBLE);
			ui
					.getHydj()
					.setText(
							"更新从\r\n"
									+ csrq
									+ "\r\n到\r\n"
									+ newrq
									+ "\r\n"
									+ "的行业资料信息数据!下载"
									+ zshssl
									+ "条"
									+ "\r\n"
									+ (values[0] == -1 ? "当天数据保存成功"
											: "")
									+ (values[0] == -2 ? "下载资料中" : "")
									+ (values[0] == -3 ? "与服务器连接中" : ""));
		}
	}

}
