/*
 * Downloads Zyk records changed since the user's stored "zyk" checkpoint in a single socket
 * request, parses each JSON line into a Zyk and saves the list through SetZykService. Progress
 * goes to the Xtzl label. The checkpoint is advanced to the model's new datetime only after the
 * write, so a failed run starts again from the old value.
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
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.model.Zyk;
import com.selnonia.service.SetZykService;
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

public class DownZyks extends GetDownAsyncTask implements Download {
	private int zhs;
	private KHzlAsyncTaskModel model;

	public DownZyks(AsyncTaskUI ui, NotificationManager nm, Context context,
			SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}

	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File path) {
		this.model = model;
		con.setOption("zyk");
		Sysset s = SyssetService.find(con.getUseruni() + "zyk", path);
		if (s != null) {
			con.setDatetime(s.getcValue());
		} else {
			con.setDatetime("");
		}
		// Empty lines are skipped, while the failure marker anywhere in the reply returns -1 and a
		// malformed JSON line returns -2, both before any rows are saved.
		List<String> zykString = SocketConn.getsocketConn(con, context, true);
		List<Zyk> zyks = new ArrayList<>();
		if (zykString.size() > 0) {
			for (String string : zykString) {
				if (string.equals("失败")) {
					return -1;
				} else if (!string.equals("")) {
					zhs++;
					try {
						JSONObject item = new JSONObject(string);
						Zyk zyk = new Zyk();
						Iterator<?> it = item.keys();
						HashMap<String, Field> map = Dbgain
								.getField(Zyk.class);
						while (it.hasNext()) {
							String key = (String) it.next();
							String value = item.getString(key);
							Dbgain.getfind(map, key, value, zyk);
						}
						publishProgress(0, zhs);
						zyks.add(zyk);
					} catch (JSONException e) {
						return -2;
					}
				}
			}

			// An empty reply writes nothing but still reaches the checkpoint save below.
			if (model.isOne()) {
				SetZykService.transaction(zyks, path);
			} else {
				SetZykService.transactionNOSW(zyks, path);
			}
		}
		// The saved checkpoint is the model's new datetime, not a value returned by the server.
		publishProgress(1, zhs);
		SyssetConn.syssetSave(con.getUseruni() + "zyk", 0l,
				model.getNewdatetime(), context, path);
		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is the stage and values[1] the running count; stage 1 reports the size of
		// SetZykService.findList(null).
		if (model.isOne()) {
			ui.getXtzl().setVisibility(View.VISIBLE);
			switch (values[0]) {
			case 0:
				ui.getXtzl().setText("常用备注模块正在下载完成第" + values[1] + "条");
				break;
			case 1:
				ui.getXtzl()
						.setText(
								"常用备注模块下载完成,共" + SetZykService.findList(null).size()
										+ "条");
				break;

			}

		}

	}
}
