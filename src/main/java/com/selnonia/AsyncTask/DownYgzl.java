/*
 * Downloads employee records (Ygzl) in pages from the server and stores them locally, showing
 * progress on the AsyncTaskUI. getDown loads two per-user Sysset values into the shared SocketCon:
 * the last completed sync time and a "date;uni" error record left by an interrupted run. A
 * "ygzlitem" request returns the batch descriptor, then one "ygzl" request per page is parsed and
 * written. Success advances the checkpoint and clears the error record, while a failure saves a
 * resume point and returns -1 or -2.
 */
package com.selnonia.AsyncTask;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.Download;
import com.selnonia.model.AsyncTaskUI;
import com.selnonia.model.DownResult;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.model.Ygzl;
import com.selnonia.service.SetYgzlService;
import com.selnonia.service.SyssetService;
import com.bravedex.Dbgain;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownYgzl extends GetDownAsyncTask implements Download {
	private SetYgzlService ygzlservice;
	private KHzlAsyncTaskModel model;
	/**
	 * Counts parsed rows across all pages; onProgressUpdate reads this field directly rather than
	 * the published value.
	 */
	private int zhs = 0; // 总共下载条数

	public DownYgzl(AsyncTaskUI ui, NotificationManager nm, Context context,
			SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}

	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File f) {
		this.model = model;
		ygzlservice = new SetYgzlService();
		Sysset sysset = SyssetService.find(con.getUseruni() + "ygzl", f);
		Sysset sysseterror = SyssetService.find(con.getUseruni() + "ygzlerror",
				f);
		if (sysset != null) {
			con.setDatetime(sysset.getcValue());
		} else {
			con.setDatetime("");
		}
		if (sysseterror != null && !sysseterror.getcValue().equals("")) {// 错误说明，有条目未下载成功
			// The error value has the form "date;uni"; with a single part, e.g. "X", only the date
			// is restored and con keeps its current uni.
			if (sysseterror.getcValue().split(";").length < 2) {// 有错误日期，无错误uni
				con.setSyssetccrq(sysseterror.getcValue().split(";")[0]);
			} else {
				con.setSyssetccrq(sysseterror.getcValue().split(";")[0]);
				con.setUni(sysseterror.getcValue().split(";")[1]);
			}
		} else {
			con.setSyssetccrq("");
			con.setUni("");
		}

		con.setOption("ygzlitem");
		List<String> ygzlitem = SocketConn.getsocketConn(con,
				context, true);
		// An empty reply, or the failure marker as its first element, aborts before anything is
		// written, so both stored values stay as they were.
		if (ygzlitem.size() == 0 || ygzlitem.get(0).equals("失败")) {
			return -1;
		}
		DownResult result = getItem(ygzlitem.get(0));
		List<Ygzl> ygzls = new ArrayList<>();
		// getHh() is the page count; with 3, requests go out with page "0", "1", "2", each
		// carrying the descriptor's datetime.
		for (int i = 0; i < result.getHh(); i++) {
			con.setItem(result.getPage());
			con.setPage(i + "");
			con.setOption("ygzl");
			con.setSyssetccrq(result.getDatetime());// 封装所需的字段

			List<String> ygzljson = SocketConn.getsocketConn(con,// 获取json
					context, false);

			if (ygzljson.size() > 0) {
				ygzlservice.CreateDB(con.getUsername(), f);
				for (String string : ygzljson) {
					if (!string.equals("失败")) {
						zhs++;
						try {
							JSONObject item = new JSONObject(string);
							Ygzl ygzl = new Ygzl();
							Iterator<?> it = item.keys();
							HashMap<String, Field> map = Dbgain
									.getField(Ygzl.class);
							while (it.hasNext()) {
								String key = (String) it.next();
								String value = item.getString(key);
								Dbgain.getfind(map, key, value, ygzl);
							}

							ygzls.add(ygzl);
							// Recording each parsed row's uni means a later failure saves the date
							// plus the uni of the last good row, which the next run restores as
							// the resume point.
							con.setUni(ygzl.getUni());
							publishProgress(0, zhs);
						} catch (JSONException e) {
							SyssetConn.syssetSave(con.getUseruni() + "ygzlerror",
									0l, result.getDatetime() + ";"
											+ con.getUni(), context, f);
							return -2;
						}
					} else {

						SyssetConn.syssetSave(con.getUseruni() + "ygzlerror", 0l,
								result.getDatetime() + ";" + con.getUni(),
								context, f);
						return -1;
					}
				}
				// isOne selects one of the two service write paths; the same flag gates the UI
				// updates.
				if (model.isOne()) {
					ygzlservice.transaction(ygzls,
							con.getUseruni(), f);
				} else {
					ygzlservice.transactionNOSW(ygzls,
							con.getUseruni(), f);
				}
			}
		}

		// Reached only when every page succeeded: the descriptor's datetime becomes the new
		// checkpoint and the error record is removed.
		SyssetConn.syssetSave(con.getUseruni() + "ygzl", 0l,
				result.getDatetime(), context, f);
		SyssetService.delete(con.getUseruni() + "ygzlerror", f);
		publishProgress(1, zhs);
		return 0;

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Progress is shown only when isOne; stage 0 shows the running count and stage 1 the total
		// rows now stored for this user.
		if (model.isOne()) {
			ui.getYgzl().setVisibility(View.VISIBLE);
			switch (values[0]) {
			case 0:
				ui.getYgzl().setText("员工资料正在下载第" + zhs + "条");
				break;

			case 1:
				ui.getYgzl().setText(
						"员工资料下载完成,共"
								+ SetYgzlService.findSize(con.getUseruni()) + "条");
				break;
			}

		}

	}

}
