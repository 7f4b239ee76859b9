/*
 * Downloads department (bm) records over the socket connection and saves each one locally. Before
 * the request, it sets the connection's datetime from the value stored under the user key plus
 * "bm", or to empty when there is none. Each returned JSON string is parsed, and each object's
 * keys are copied onto a BM by reflection through Dbgain and saved. Progress is published per row.
 * On success, the model's new datetime is stored under the same key for the next run.
 */
package com.selnonia.AsyncTask;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.BMConn;
import com.selnonia.db.SocketConn;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.Download;
import com.selnonia.model.AsyncTaskUI;
import com.selnonia.model.BM;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.BMService;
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

public class DownBm extends GetDownAsyncTask implements Download {
	public DownBm(AsyncTaskUI ui, NotificationManager nm, Context context,
			SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}

	/**
	 * Running count of rows saved, used in the progress messages. It is not reset between calls on
	 * the same instance.
	 */
	private int zhs;
	private KHzlAsyncTaskModel model;

	// 下载部门数据
	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File f) {
		this.model = model;
		this.con.setOption("bm");
		// 根据用户编码拼接"bm",读取库中保存的日期时间
		Sysset sysset = SyssetService.find(this.con.getUseruni() + "bm", f);
		if (sysset != null)
			this.con.setDatetime(sysset.getcValue());
		else
			this.con.setDatetime("");

		List<String> zykString = SocketConn.getsocketConn(con, context, true);

		if (zykString.size() > 0) {
			for (String string : zykString) {

				// Empty strings are skipped. The literal "失败" returns -1 and malformed JSON
				// returns -2; in both cases the stored sync time is left unchanged.
				if (!string.equals("失败") && !string.equals("")) {
					BMService b = new BMService();
					b.onCreate(this.con.getUseruni(), f);

					try {
						JSONArray array = new JSONArray(string);
						for (int i = 0; i < array.length(); i++) {
							zhs++;
							JSONObject item = array.getJSONObject(i);
							BM bm = new BM();
							Iterator<?> it = item.keys();
							HashMap<String, Field> map = Dbgain
									.getField(BM.class);
							while (it.hasNext()) {
								String key = (String) it.next();
								String value = item.getString(key);
								Dbgain.getfind(map, key, value, bm);
							}

							// Publishes (0, count) before each save; the final (1, count) below
							// switches the message to the completion text.
							this.publishProgress(0, zhs);
							BMConn.BMSave(bm, this.con.getUseruni(), f);
						}

					} catch (JSONException e) {
						return -2;
					}
				} else if (string.equals("失败")) {
					return -1;
				}
			}
		}
		this.publishProgress(1, zhs);
		SyssetConn.syssetSave(this.con.getUseruni() + "bm", 0L,
				model.getNewdatetime(), context, f);
		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// The text is updated only when model.isOne() is true. Case 1 re-reads the saved list to
		// report its size, which can differ from zhs.
		if (model.isOne()) {
			// 显示进度
			this.ui.getXtzl().setVisibility(View.VISIBLE);
			int i = values[0];
			switch (i) {
			case 0:
				this.ui.getXtzl().setText(
						"全部部门正在下载第" + values[1] + "条");
				break;
			case 1:
				this.ui.getXtzl().setText(
						"全部部门下载完成,共"
								+ BMService.findList(this.con.getUseruni())
										.size() + "条");
				break;

			default:
				break;
			}
		}
	}

}
