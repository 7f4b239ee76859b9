/*
 * Downloads freight templates for the current user, sending the date stored under the user uni
 * plus "kwbm". Each parsed Kmbm record is saved as soon as it is read. After all lines are
 * handled, the new date from the task config is stored under the same per-user key.
 */
package com.selnonia.AsyncTask;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.KmbmConn;
import com.selnonia.db.SocketConn;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.Download;
import com.selnonia.model.AsyncTaskUI;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.Kmbm;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.KmbmService;
import com.selnonia.service.SyssetService;
import com.bravedex.Dbgain;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 异步下载 获取运费模块数据
 */
public class DownYfmb extends GetDownAsyncTask implements Download {

	// 更新UI
	private KHzlAsyncTaskModel model;

	public DownYfmb(AsyncTaskUI ui, NotificationManager nm, Context context,
			SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}

	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel config, File db) {
		this.model = config;
		Sysset syssetCfg = null;
		con.setOption("kwbm");
		// The key includes the user uni, so each user keeps a separate resume date.
		syssetCfg = SyssetService.find(con.getUseruni() + "kwbm", db);
		if (syssetCfg != null) {
			con.setDatetime(syssetCfg.getcValue());
		} else {
			con.setDatetime("");
		}
		List<String> stringKwbms = SocketConn
				.getsocketConn(con, context, true);
		try {
			for (int i = 0; i < stringKwbms.size(); i++) {
				// Blank lines and "{}" are skipped. Because each record is saved inside the loop,
				// a later "失败" line returns -1 but leaves earlier records stored.
				if (!(stringKwbms.get(i).equals("失败"))
						&& !(stringKwbms.get(i).equals(""))
						&& !(stringKwbms.get(i).equals("{}"))) {
					JSONObject object = new JSONObject(stringKwbms.get(i));
					Kmbm kmbm = new Kmbm();
					Iterator<?> it = object.keys();
					HashMap<String, Field> fromap = Dbgain
							.getField(Kmbm.class);
					while (it.hasNext()) {
						String key = (String) it.next();
						String value = object.getString(key);
						Dbgain.getfind(fromap, key, value, kmbm);
					}
					// values[1] is the line index i, counted from 0 and including skipped lines.
					publishProgress(new Integer[] { 0, i });
					KmbmConn.kmbmSave(kmbm, db);
				} else if ((stringKwbms.size() == 0)
						|| (stringKwbms.get(i).equals("失败"))) {
					return -1;
				}
			}
		} catch (Exception e) {
			// Any exception, from parsing or saving, returns -2 after printing the stack trace,
			// and the new date is then not stored.
			e.printStackTrace();
			return -2;
		}
		// Code 1 reports completion; its second value is not read by onProgressUpdate.
		publishProgress(new Integer[] { 1, 1 });
		SyssetConn.syssetSave(con.getUseruni() + "kwbm", 0L,
				config.getNewdatetime(), context, db);
		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (model.isOne()) {
			ui.getKmbm().setVisibility(View.VISIBLE);
			switch (values[0]) {
			case 0:
				ui.getKmbm().setText("运费模板正在下载第" + values[1] + "条");
				break;
			case 1:
				// The total shown comes from KmbmService.findSize() once all lines are handled.
				ui.getKmbm().setText("运费模板下载完成,共" + KmbmService.findSize() + "条");
				break;
			}
		}
	}

}
