/*
 * Downloads JXPH records from the date saved under "jxph" up to model.getNewdatetime() and stores
 * them in one call through SetCPZLService. It then saves that upper date as the next start. Each
 * reply line is one JSON object, turned into a JXPH by list(). The result is 0 on success, -1 when
 * the first line is "失败" and -2 on bad JSON.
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
import com.selnonia.model.JXPH;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.SetCPZLService;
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

public class DownJXPH extends GetDownAsyncTask implements Download {
	private KHzlAsyncTaskModel model;
	private SetCPZLService cpzlService;
	public DownJXPH(AsyncTaskUI ui, NotificationManager nm, Context context, SocketCon con,
			MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}

	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File f) {
		this.model = model;
		con.setOption("jxph");
		Sysset sysset = SyssetService.find("jxph", f);
		if (sysset != null) {
			con.setDatetime(sysset.getcValue());
		} else {
			// With no saved date, an empty datetime is sent.
			con.setDatetime("");
		}
		con.setSyssetccrq(model.getNewdatetime());
		List<String> jxphs = SocketConn.getsocketConn(con, context, true);
		List<JXPH> batchRecord = new ArrayList<JXPH>();
		cpzlService = new SetCPZLService(context);
		// An empty reply or an empty first line stores nothing, yet still reaches the date save
		// below.
		if (jxphs.size() > 0 && !jxphs.get(0).equals("失败")
				&& !jxphs.get(0).equals("")) {
			for (String string : jxphs) {
				try {
					batchRecord.add(list(string));
				} catch (JSONException e) {
					return -2;
				}
				publishProgress(new Integer[] { 0, batchRecord.size() });
			}
			// The batch is written only after every line parses, so a JSON error stores nothing.
			// transactionJXPH is used when model.isOne() and transactionNOSWJXPH otherwise.
			if (model.isOne()) {
				cpzlService.transactionJXPH(batchRecord, f);
			} else {
				cpzlService.transactionNOSWJXPH(batchRecord, f);
			}
		} else if (jxphs.size() > 0 && jxphs.get(0).equals("失败")) {
			return -1;
		}
		publishProgress(new Integer[] { 1, batchRecord.size() });
		SyssetConn.syssetSave("jxph", 0, model.getNewdatetime(), context, f);
		return 0;
	}
	
	/**
	 * Each key of the object is looked up in Dbgain's field map for JXPH, and its value, read with
	 * getString, is written through Dbgain.getfind.
	 */
	public JXPH list(String string) throws JSONException{
		JXPH jxph = new JXPH();
		JSONObject item = new JSONObject(string);
		@SuppressWarnings("unchecked")
		Iterator<String> it = item.keys();

		HashMap<String, Field> map = Dbgain.getField(JXPH.class);
		while (it.hasNext()) {
			String key = it.next();
			String value = item.getString(key);
			Dbgain.getfind(map, key, value, jxph);
		}
		return jxph;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		if (model.isOne()) {
			ui.getKhzl().setVisibility(View.VISIBLE);
			// Phase 0 shows the running count while parsing; phase 1 shows the final batch size.
			switch (values[0]) {
			case 0:
				ui.getXtzl().setText("客户类别正在下载第" + values[1] + "条");
				break;
			case 1:
				ui.getXtzl().setText("客户类别下载完成,共" + values[1] + "条");
				break;
			}
		}
	}

}
