/*
 * Downloads KhorGysLB records since the date saved under "khlb" and stores them in one call
 * through SetKHZLService. It then saves model.getNewdatetime() as the next start. Each reply line
 * is one JSON object, turned into a record by list(). The result is 0 on success, -1 when the
 * first line is "失败" and -2 on bad JSON.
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
import com.selnonia.model.KhorGysLB;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.SetKHZLService;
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

public class DownKhlb extends GetDownAsyncTask implements Download {

	private SetKHZLService khzlservice;
	private KHzlAsyncTaskModel model;
	public DownKhlb(AsyncTaskUI ui, NotificationManager nm, Context context, SocketCon con,
			MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}

	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File f) {
		this.model = model;
		con.setOption("khlb");
		Sysset sysset = SyssetService.find("khlb", f);
		if (sysset != null) {
			con.setDatetime(sysset.getcValue());
		} else {
			con.setDatetime("");
		}
		List<String> khlb = SocketConn.getsocketConn(con, context, true);
		List<KhorGysLB> khlbList = new ArrayList<KhorGysLB>();
		// The service is built before the reply is checked, so onProgressUpdate can query it even
		// when nothing was downloaded.
		khzlservice = new SetKHZLService(context,
				con.getUseruni());
		// An empty reply or an empty first line skips storing but still saves the new date.
		if (khlb.size() > 0 && !khlb.get(0).equals("失败")
				&& !khlb.get(0).equals("")) {
			for (String string : khlb) {
				try {
					khlbList.add(list(string));
				} catch (JSONException e) {
					return -2;
				}
				publishProgress(new Integer[] { 0, khlbList.size() });
			}
			// Both transactionLB and transactionNOSWLB receive the full parsed list; model.isOne()
			// picks which one runs.
			if (model.isOne()) {
				khzlservice.transactionLB(khlbList, f);
			} else {
				khzlservice.transactionNOSWLB(khlbList, f);
			}
		} else if (khlb.size() > 0 && khlb.get(0).equals("失败")) {
			return -1;
		}
		publishProgress(new Integer[] { 1, khlbList.size() });
		SyssetConn.syssetSave("khlb", 0, model.getNewdatetime(), context, f);
		return 0;
	}

	/**
	 * Maps each JSON key to a KhorGysLB field through Dbgain's field map and writes its value as
	 * read by getString.
	 */
	public KhorGysLB list(String string) throws JSONException {
		KhorGysLB khLb = new KhorGysLB();
		JSONObject item = new JSONObject(string);
		@SuppressWarnings("unchecked")
		Iterator<String> it = item.keys();

		HashMap<String, Field> map = Dbgain.getField(KhorGysLB.class);

		while (it.hasNext()) {
			String key = it.next();
			String value = item.getString(key);
			Dbgain.getfind(map, key, value, khLb);
		}
		return khLb;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (model.isOne()) {
			ui.getKhzl().setVisibility(View.VISIBLE);
			switch (values[0]) {
			case 0:
				ui.getKhzl().setText("客户类别正在下载第" + values[1] + "条");
				break;
			case 1:
				// The total shown is the size of the list khzlservice.findkhlb() returns, not the
				// batch size passed in values[1].
				ui.getKhzl().setText(
						"客户类别下载完成,共" + khzlservice.findkhlb().size() + "条");
				break;
			}
		}
	}
}
