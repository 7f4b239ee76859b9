/*
 * Downloads Jgfsxh records for the current user since the user's saved date and saves each record
 * on its own through JgfsxhConn. Each reply line is a JSON array of objects. A "失败" line returns
 * -1 and bad JSON returns -2. Records from earlier lines stay saved, but the new date is stored
 * only after every line is handled.
 */
package com.selnonia.AsyncTask;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.JgfsxhConn;
import com.selnonia.db.SocketConn;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.Download;
import com.selnonia.model.AsyncTaskUI;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.JgfsxhService;
import com.selnonia.service.SyssetService;
import com.bravedex.Dbgain;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownJgfsxh extends GetDownAsyncTask implements Download {
	
	/**
	 * Running count of saved records, sent to onProgressUpdate after each one.
	 */
	private int zhs;
	private KHzlAsyncTaskModel model;
	public DownJgfsxh(AsyncTaskUI ui, NotificationManager nm, Context context, SocketCon con,
			MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}

	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File f) {
		this.model = model;
		con.setOption("jgfsxh");
		// The Sysset key is prefixed with the user uni, so each user keeps a separate resume date.
		Sysset sysset = SyssetService.find(con.getUseruni() + "jgfsxh", f);
		if (sysset != null) {
			con.setDatetime(sysset.getcValue());
		} else {
			con.setDatetime("");
		}
		List<String> zykString = SocketConn.getsocketConn(con, this.context, true);
		if (zykString.size() > 0) {
			for (String string : zykString) {
				if (!string.equals("失败") && !string.equals("")) {
					try {
						// A new JgfsxhService has onCreate called for each non-empty line before
						// that line's records are saved.
						JgfsxhService j = new JgfsxhService();
						j.onCreate(con.getUseruni(), f);
						JSONArray array = new JSONArray(string);
						for (int i = 0; i < array.length(); i++) {
							zhs++;
							JSONObject item = array.getJSONObject(i);
							Jgfsxh jgfsxh = new Jgfsxh();
							@SuppressWarnings("unchecked")
							Iterator<String> it = item.keys();

							HashMap<String, Field> map = Dbgain
									.getField(Jgfsxh.class);
							while (it.hasNext()) {
								String key = it.next();
								String value = item.getString(key);
								Dbgain.getfind(map, key, value, jgfsxh);
							}
							JgfsxhConn.JgfsxhSave(jgfsxh, this.context,
									con.getUseruni(), f);
							publishProgress(new Integer[] { zhs });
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
		}
		SyssetConn.syssetSave(con.getUseruni() + "jgfsxh", 0, model.getNewdatetime(),
				context, f);
		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (model.isOne()) {
			ui.getXiaoxi().setVisibility(View.GONE);
			ui.getXtzl().setVisibility(View.VISIBLE);
			// The text is refreshed after every record, so it reports completion with the count
			// reached so far.
			ui.getXtzl().setText(
					"价格方案模块下载完成,共" + values[0] + "条");
		}
	}

}
