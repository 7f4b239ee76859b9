/*
 * Downloads assembly headers and then their detail rows in two phases, reporting both through one
 * progress label. A "zzdbtitem" request checks for changes since the stored "zzdbt" checkpoint,
 * and a reply of "0" ends early. A "zzdbt" request fetches the headers, which are saved; local
 * details for each header's Dh are then deleted and fetched again with one "zzd" request listing
 * those Dh values. The checkpoint advances only after both phases.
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
import com.selnonia.model.ZZMB;
import com.selnonia.service.SetZZMBzlService;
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

public class DownZzmb extends GetDownAsyncTask implements Download {
	private SetZZMBzlService zzmbzlservice;
	private KHzlAsyncTaskModel model;
	private int zhs = 0;
	/**
	 * Header total cached in phase 1 so the phase 2 progress text can still show it.
	 */
	private int zzdbtsize = 0;

	public DownZzmb(AsyncTaskUI ui, NotificationManager nm, Context context,
			SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}

	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File path) {
		this.model = model;
		zzmbzlservice = new SetZZMBzlService();
		con.setOption("zzdbtitem");
		Sysset sysset = SyssetService.find(con.getUseruni() + "zzdbt",
				path);// 组装表头
		if (sysset != null) {
			con.setDatetime(sysset.getcValue());
		} else {
			con.setDatetime("");
		}
		List<String> zzmbbtitem = SocketConn.getsocketConn(con, context,
				true);// 获取更新条数
		if (zzmbbtitem.size() == 0 || zzmbbtitem.get(0).equals("失败")) {
			return -1;
		}
		// A count of "0" returns success without touching the checkpoint.
		if (zzmbbtitem.get(0).equals("0")) {
			return 0;
		}
		List<ZZMB> zzmbs = new ArrayList<>();
		con.setOption("zzdbt");
		// The date field is cleared for the header request; the checkpoint is sent only with the
		// count request above.
		con.setDatetime("");
		List<String> khzl = SocketConn.getsocketConn(con,
				context, true); // 获取更新数据
		if (khzl.size() > 0) {
			StringBuilder zzmbname = new StringBuilder();
			zzmbzlservice.CreateDB(path);
			for (String string : khzl) {
				if (string.equals("失败")) {
					return -1;
				} else if (!string.equals("")) {
					zhs++;
					try {
						JSONObject item = new JSONObject(string);
						ZZMB zzmb = new ZZMB();
						Iterator<?> it = item.keys();
						HashMap<String, Field> map = Dbgain
								.getField(ZZMB.class);
						while (it.hasNext()) {
							String key = (String) it.next();
							String value = item.getString(key);
							Dbgain.getfind(map, key, value, zzmb);
						}
						zzmbs.add(zzmb);
						// Builds a quoted, comma-separated Dh list; headers A and B give
						// "'A','B',", whose trailing comma is cut off below.
						zzmbname.append("'").append(zzmb.getDh()).append("',");
						publishProgress(zhs, 1, 0);
					} catch (JSONException e) {
						return -2;
					}
				}
			}
			if (model.isOne()) {
				zzmbzlservice.transactionBT(zzmbs, path);
			} else {
				zzmbzlservice.transactionNOSWBT(zzmbs, path);
			}
			publishProgress(zhs, 1, 1);

			// Local details of each downloaded header are deleted first, and the list is then
			// cleared so it collects detail rows only.
			if (zzmbs.size() > 0) {
				for (ZZMB zzmb : zzmbs) {
					SetZZMBzlService.delete(zzmb.getDh());
				}
				zzmbname.delete(zzmbname.toString().length() - 1,
						zzmbname.toString().length());
				zzmbs.clear();
				con.setOption("zzd");
				// The Dh list travels in the datetime field of the "zzd" request.
				con.setDatetime(zzmbname.toString());
				khzl = SocketConn.getsocketConn(con, context, true);
				// Unlike phase 1, every detail line is parsed, an empty reply skips the write, and
				// a failure marker counts only when it is the first element.
				if (khzl.size() > 0 && !khzl.get(0).equals("失败")) {
					for (String string : khzl) {
						try {
							JSONObject item = new JSONObject(string);
							ZZMB zzmb = new ZZMB();
							Iterator<?> it = item.keys();
							HashMap<String, Field> map = Dbgain
									.getField(ZZMB.class);
							while (it.hasNext()) {
								String key = (String) it.next();
								String value = item.getString(key);
								Dbgain.getfind(map, key, value, zzmb);
							}
							zzmbs.add(zzmb);
							publishProgress(zzmbs.size(), 2, 0);
						} catch (JSONException e) {
							return -2;
						}
					}
					if (model.isOne()) {
						zzmbzlservice.transaction(zzmbs, path);
					} else {
						zzmbzlservice.transactionNOSW(zzmbs, path);
					}
				} else if (khzl.size() > 0 && khzl.get(0).equals("失败")) {
					return -1;
				}
			}
		}
		publishProgress(zzmbs.size(), 2, 1);
		SyssetConn.syssetSave(con.getUseruni() + "zzdbt", 0l, model.getNewdatetime(),
				context, path);
		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (model.isOne()) {
			ui.getKhzl().setVisibility(View.VISIBLE);
			// values is (count, phase, stage): phase 1 is headers and phase 2 details, stage 0 a
			// running count and stage 1 the stored total.
			switch (values[1]) {
			case 1:// 组装产品表头
				switch (values[2]) {
				case 0:
					ui.getZzmb().setText("组装产品表头资料正在下载第" + values[0] + "条");
					break;
				case 1:
					zzdbtsize = SetZZMBzlService.findzzdbtSize();
					ui.getZzmb().setText(
							"组装产品表头资料下载完成,共"
									+ zzdbtsize + "条");
					break;
				}
				break;
			case 2:// 组装产品
				switch (values[2]) {
				case 0:
					ui.getZzmb().setText(
							"组装产品表头资料下载完成,共"
									+ zzdbtsize + "条\n组装产品资料正在下载第"
									+ values[0] + "条");
					break;
				case 1:
					ui.getZzmb().setText(
							"组装产品资料资料下载完成,共"
									+ SetZZMBzlService.findzzdSize() + "条");
					break;
				}
				break;
			}

		}

	}

}
