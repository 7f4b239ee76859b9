/*
 * Downloads SKFS (收款方式) records in one request, parses each non-empty reply line as a JSON array
 * and maps every object onto an SKFS by field name through Dbgain. The records are collected into
 * one list and saved together. On a first download (model.isOne()) that save uses
 * SetSKFSService.transaction, otherwise transactionNOSW. The time stored under useruni+"skfs" is
 * sent, and success overwrites it with model.getNewdatetime().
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
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SKFS;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.SetSKFSService;
import com.selnonia.service.SyssetService;
import com.bravedex.Dbgain;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载收款方式
 */
public class DownSkfs extends GetDownAsyncTask implements Download {
	/**
	 * Count of parsed objects, published with each record and at the end.
	 */
	private int zhs;
	private KHzlAsyncTaskModel model;

	public DownSkfs(AsyncTaskUI ui, NotificationManager nm,
			Context context, SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);

	}

	/**
	 * 下载收款方式
	 */
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File f) {
		// Returns 0 on success, -1 on a 失败 line and -2 on invalid JSON; empty lines are skipped.
		this.model = model;
		con.setOption("skfs");// 获得共享数据
		Sysset sysset = SyssetService.find(con.getUseruni()
				+ "skfs", f);
		if (sysset != null) {
			con.setDatetime(sysset.getcValue());
		} else {
			con.setDatetime("");
		}
		List<String> skfsString = SocketConn.getsocketConn(con, context,
				true);
		List<SKFS> skfss = new ArrayList<SKFS>();
		if (skfsString.size() > 0) {
			for (String string : skfsString) {
				if (!string.equals("失败") && !string.equals("")) {

					try {
						JSONArray array = new JSONArray(string);
						for (int j = 0; j < array.length(); j++) {
							zhs++;
							JSONObject item = array.getJSONObject(j);
							SKFS skfs = new SKFS();
							Iterator<?> it = item.keys();
							HashMap<String, Field> map = Dbgain
									.getField(skfs.getClass());
							while (it.hasNext()) {
								String key = (String) it.next();
								String value = item.getString(key);
								Dbgain.getfind(map, key, value, skfs);
							}
							publishProgress(0,zhs);
							skfss.add(skfs);
						}
					} catch (JSONException e) {
						return -2;
					}
				} else {
					if (string.equals("失败")) {
						return -1;
					}
				}
			}

			// Saved only after every line parsed, so an error return leaves the local table
			// unchanged.
			if (model.isOne()) {
				SetSKFSService.transaction(skfss, f);
			} else {
				SetSKFSService.transactionNOSW(skfss, f);
			}
		}
		// An empty reply skips the save but still advances the stored skfs time.
		publishProgress(1,zhs);
		SyssetConn.syssetSave(con.getUseruni() + "skfs", 0l,
				model.getNewdatetime(), context, f);
		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (model.isOne()) {
			ui.getXtzl().setVisibility(View.VISIBLE);
			switch (values[0]) {
			case 0:
				ui.getXtzl().setText("收款方式模块正在下载第" + values[1] + "条");
				break;
			case 1:
				ui.getXtzl().setText(
						"收款方式模块下载完成,共" + SetSKFSService.find().size()
								+ "条");
				break;
			}

		}
	}

}
