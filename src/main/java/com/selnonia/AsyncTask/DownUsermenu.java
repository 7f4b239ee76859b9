/*
 * Downloads Usermenu rows for the current user in one request and saves each one through
 * UserMenuConn.UserMenuSave as it is parsed. It reads the sync time under useruni+"usermenu" and
 * also an entry under useruni+"usermenuerror". A failed run writes that entry as "datetime;uni",
 * and its parts are sent back as syssetccrq and uni. On failure the entry is rewritten with the
 * new datetime and the current uni. Success saves the new datetime, deletes the error entry and
 * publishes the completion code.
 */
package com.selnonia.AsyncTask;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.db.SyssetConn;
import com.selnonia.db.UserMenuConn;
import com.selnonia.interfaces.Download;
import com.selnonia.model.AsyncTaskUI;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.model.Usermenu;
import com.selnonia.service.SyssetService;
import com.selnonia.service.UserMenuService;
import com.bravedex.Dbgain;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载服务器用户权限表
 */
public class DownUsermenu extends GetDownAsyncTask implements Download {
	private int zhs;
	private KHzlAsyncTaskModel model;

	public DownUsermenu(AsyncTaskUI ui, NotificationManager nm,
			Context context, SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);

	}

	/**
	 * 下载用户权限
	 */
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File f) {
		// Returns 0 on success, -1 on a 失败 line and -2 on invalid JSON; empty lines are skipped.
		this.model = model;
		con.setOption("usermenu");// 获得共享数据
		Sysset sysset = SyssetService.find(con.getUseruni()
				+ "usermenu", f);

		Sysset sysseterror = SyssetService.find(con.getUseruni()
				+ "usermenuerror", f);
		if (sysset != null) {
			con.setDatetime(sysset.getcValue());
		} else {
			con.setDatetime("");
		}

		// A value "A;B" splits into two parts, so syssetccrq becomes A and uni B. A value "A"
		// gives one part, which sets only syssetccrq and leaves uni as con held it.
		if (sysseterror != null && !sysseterror.getcValue().equals("")) {

			if (sysseterror.getcValue().split(";").length < 2) {
				con.setSyssetccrq(sysseterror.getcValue().split(";")[0]);
			} else {
				con.setUni(sysseterror.getcValue().split(";")[1]);
				con.setSyssetccrq(sysseterror.getcValue().split(";")[0]);
			}
		} else {
			// With no error entry both are cleared, so no earlier value on con is sent.
			con.setSyssetccrq("");
			con.setUni("");
		}

		List<String> zykString = SocketConn.getsocketConn(con, context,
				true);
		if (zykString.size() > 0) {
			for (String string : zykString) {
				if (!string.equals("失败") && !string.equals("")) {

					try {

						// A UserMenuService is set up for this user and file for each non-empty
						// line.
						UserMenuService usermenuservice = new UserMenuService();
						usermenuservice.onCreate(con.getUseruni(), f);
						JSONArray array = new JSONArray(string);
						for (int j = 0; j < array.length(); j++) {
							zhs++;
							JSONObject item = array.getJSONObject(j);
							Usermenu usermenu = new Usermenu();
							Iterator<?> it = item.keys();
							HashMap<String, Field> map = Dbgain
									.getField(usermenu.getClass());
							while (it.hasNext()) {
								String key = (String) it.next();
								String value = item.getString(key);
								Dbgain.getfind(map, key, value, usermenu);
							}
							// Rows are saved one by one, so rows before an error stay stored.
							UserMenuConn.UserMenuSave(usermenu, context,
									con.getUseruni(), f);
							publishProgress(0,zhs);

						}

					} catch (JSONException e) {
						// uni is not changed during parsing, so the error entry repeats the uni
						// that was sent with the request.
						SyssetConn.syssetSave(con.getUseruni()
								+ "usermenuerror", 0l, model.getNewdatetime()
								+ ";" + con.getUni(), context, f);

						return -2;
					}

				} else {
					if (string.equals("失败")) {
						SyssetConn.syssetSave(con.getUseruni()
								+ "usermenuerror", 0l, model.getNewdatetime()
								+ ";" + con.getUni(), context, f);
						return -1;
					}
				}
			}
		}
		// The usermenu time advances only after all lines parsed, and only then is the error entry
		// deleted.
		SyssetConn.syssetSave(con.getUseruni() + "usermenu",
				0l, model.getNewdatetime(), context, f);

		SyssetService.delete(con.getUseruni() + "usermenuerror", f);

		publishProgress(1,zhs);
		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (model.isOne()) {
			ui.getXtzl().setVisibility(View.VISIBLE);
			switch (values[0]) {
			case 0:
				ui.getXtzl().setText("用户权限模块正在下载第" + values[1] + "条");
				break;
			case 1:
				// The final total is the size of UserMenuService.findList for this user.
				ui.getXtzl().setText(
						"用户权限模块下载完成,共"
								+ UserMenuService.findList(con.getUseruni()).size()
								+ "条");
				break;
			}

		}
	}

}
