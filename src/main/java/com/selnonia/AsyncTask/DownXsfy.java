/*
 * Downloads the fee module in one request, sending the date stored under "xsfy", or an empty date
 * when none is stored. Every reply line is parsed into a Fy object, and the whole list is written
 * in a single save call. The new date from the task config is then stored under "xsfy" so the next
 * run sends it.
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
import com.selnonia.model.Fy;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.SetXSFYService;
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

/**
 * 异步读取 获费用模块数据
 */
public class DownXsfy extends GetDownAsyncTask implements Download {
	/**
	 * Count of parsed records, shown as the running number in progress updates.
	 */
	private int zhs;
	// 更新UI
	private KHzlAsyncTaskModel model;

	public DownXsfy(AsyncTaskUI ui, NotificationManager nm, Context context,
			SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}

	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel config, File db) {
		this.model = config;
		con.setOption("xsfy");
		Sysset sysset = SyssetService.find("xsfy", db);
		if (sysset != null) {
			con.setDatetime(sysset.getcValue());
		} else {
			con.setDatetime("");
		}
		List<String> stringXSFY = SocketConn.getsocketConn(con, context, true);
		List<Fy> fys = new ArrayList<Fy>();
		// Records are collected first and saved only after the loop, so a "失败" line or bad JSON
		// returns -1 or -2 with nothing saved. An empty reply skips the save, yet still stores the
		// new date and returns 0.
		if (stringXSFY.size() > 0) {
			for (String item : stringXSFY) {
				if (!(item.equals("失败"))
						&& (!(item.equals("")))) {
					zhs++;
					try {
						JSONObject object = new JSONObject(item);
						Fy fy = new Fy();
						Iterator<?> it = object.keys();
						HashMap<String, Field> fromap = Dbgain
								.getField(Fy.class);
						while (it.hasNext()) {
							String key = (String) it.next();
							String value = object.getString(key);
							Dbgain.getfind(fromap, key, value, fy);
						}
						publishProgress(new Integer[] { 0, zhs });
						fys.add(fy);
					} catch (JSONException e) {
						return -2;
					}
				} else if (item.equals("失败")) {
					return -1;
				}
			}
			// isOne picks transaction or transactionNOSW and also decides whether progress is
			// displayed.
			if (config.isOne()) {
				SetXSFYService.transaction(fys, db);
			} else {
				SetXSFYService.transactionNOSW(fys, db);
			}
		}
		publishProgress(new Integer[] { 1, zhs });
		SyssetConn.syssetSave("xsfy", 0L, config.getNewdatetime(), context, db);
		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (model.isOne()) {
			ui.getXtzl().setVisibility(View.VISIBLE);
			// Code 0 shows the running count passed in values[1]. Code 1 shows the total returned
			// by SetXSFYService.find() after the save.
			switch (values[0]) {
			case 0:
				ui.getXtzl().setText("费用模块正在下载第" + values[1] + "条");
				break;
			case 1:
				ui.getXtzl().setText(
						"费用模块下载完成,共" + SetXSFYService.find().size() + "条");
				break;
			}
		}
	}

}
