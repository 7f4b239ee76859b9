/*
 * Fetches the server time with option "time" and stores each non-empty reply line in the model
 * through setNewdatetime, so the last such line wins. DownKw, DownLimit, DownSkfs and DownUsermenu
 * later save model.getNewdatetime() as their sync time.
 */
package com.selnonia.AsyncTask;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.Download;
import com.selnonia.model.AsyncTaskUI;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;

import java.io.File;
import java.util.List;

/**
 * 下载服务器时间任务
 */
public class DownTime extends GetDownAsyncTask implements Download {
	private KHzlAsyncTaskModel model;

	public DownTime(AsyncTaskUI ui, NotificationManager nm,
			Context context, SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);

	}

	/**
	 * 下载时间
	 */
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File f) {
		// Returns 0 when the reply has lines and none is 失败. It returns -1 on 失败 or an empty
		// reply, so a reply of "" and then "t" stores t and returns 0.
		this.model = model;
		con.setOption("time");// 获得时间
		List<String> zykString = SocketConn.getsocketConn(con, context,
				true);
		if (zykString.size() > 0) {
			for (String string : zykString) {
				if (!string.equals("失败") && !string.equals("")) {
					model.setNewdatetime(string);
				} else {
					if (string.equals("失败")) {
						return -1;
					}
				}
			}
			return 0;
		}
		return -1;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// getDown never publishes progress; when this runs, values[0] is shown as the count.
		if (model.isOne()) {
			ui.getXiaoxi().setVisibility(View.GONE);
			ui.getXtzl().setVisibility(View.VISIBLE);
			ui.getXtzl().setText("全部部门下载完成,共" + values[0] + "条");
		}
	}

}
