/*
 * Downloads Part records for the current user in one request and saves them together with
 * PartConn.PartSave. Each non-empty reply line is parsed as a JSON array of objects, and Dbgain
 * maps each object onto a Part by field name. The request sends the time stored under
 * useruni+"kw". On success that key is overwritten with model.getNewdatetime(), the value
 * DownTime's getDown puts in the model. Progress code 0 carries the running count and code 1 marks
 * the end.
 */
package com.selnonia.AsyncTask;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.PartConn;
import com.selnonia.db.SocketConn;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.Download;
import com.selnonia.model.AsyncTaskUI;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.Part;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.PartService;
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
 * 库位下载任务
 */
public class DownKw extends GetDownAsyncTask implements Download {
	/**
	 * Count of parsed objects across all arrays, passed as the progress value.
	 */
	private int zhs;
	private KHzlAsyncTaskModel model;

	public DownKw(AsyncTaskUI ui, NotificationManager nm,
			Context context, SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);

	}

	/**
	 * 下载库位
	 */
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File f) {
		// Returns 0 on success, -1 on a 失败 line and -2 on invalid JSON, and skips empty lines.
		// Nothing is saved after an error because the batch save only runs after the loop.
		this.model = model;
		con.setOption("kw");// 获得共享数据
		Sysset sysset = SyssetService.find(con.getUseruni()
				+ "kw", f);
		if (sysset != null) {
			con.setDatetime(sysset.getcValue());
		} else {
			con.setDatetime("");
		}
		List<String> zykString = SocketConn.getsocketConn(con, context,
				true);
		List<Part> parts= new ArrayList<Part>();
		if (zykString.size() > 0) {
			for (String string : zykString) {
				if (!string.equals("失败") && !string.equals("")) {
					// A PartService is set up for this user and file for each non-empty line
					// before that line is parsed.
					PartService partservice = new PartService();
					partservice.onCreate(con.getUseruni(), f);
					try {
						JSONArray array = new JSONArray(string);
						for (int j = 0; j < array.length(); j++) {
							zhs++;
							JSONObject item = array.getJSONObject(j);
							Part kw = new Part();
							Iterator<?> it = item.keys();
							HashMap<String, Field> map = Dbgain.getField(kw
									.getClass());
							while (it.hasNext()) {
								String key = (String) it.next();
								String value = item.getString(key);
								Dbgain.getfind(map, key, value, kw);
							}
							parts.add(kw);
							publishProgress(0,zhs);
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
			// Runs only when the reply had lines; an empty reply still advances the stored kw time
			// below.
			PartConn.PartSave(parts, con.getUseruni(), f);
		}

		SyssetConn.syssetSave(con.getUseruni() + "kw",
				0l, model.getNewdatetime(), context, f);
		publishProgress(1,zhs);
		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (model.isOne()) {
			ui.getXtzl().setVisibility(View.VISIBLE);
			// values[0] picks the message: 0 shows values[1] as the item being downloaded, and 1
			// shows the total that PartService.findSize counts locally.
			switch (values[0]) {
			case 0:
			ui.getXtzl().setText("库位模块正在下载第" + values[1] + "条");
				break;
			case 1:
				ui.getXtzl().setText(
						"库位模块下载完成,共" + PartService.findSize(con.getUseruni())
								+ "条");
				break;
			}

		}
	}

}
