/*
 * Downloads document settings ("dh") from the server into local storage, starting from the sync
 * point stored under "dh". Each reply string is a JSON array. Its objects are mapped by reflection
 * onto DH and saved one by one, with progress shown in the UI. doInBackground first runs DownTime
 * to fetch the server time, then runs getDown.
 */
package com.selnonia.AsyncTask;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.DHConn;
import com.selnonia.db.SocketConn;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.Download;
import com.selnonia.model.AsyncTaskUI;
import com.selnonia.model.DH;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.DhService;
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

public class DownDh extends GetDownAsyncTask implements Download {

	/**
	 * Running count of DH objects processed, sent as progress. It is never reset, so it grows
	 * across repeated getDown calls on the same instance.
	 */
	private int zhs ;
	
	public DownDh(File f, SocketCon con, AsyncTaskUI ui) {
		super(f, con, ui);
	}
	public DownDh(AsyncTaskUI ui, NotificationManager nm, Context context, SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}
	
	@Override
	public int getDown(AsyncTaskUI ui,KHzlAsyncTaskModel model,File f){
		this.model = model;
		con.setOption("dh");
		
		Sysset ni = SyssetService.find("dh",f);
		if(ni!=null){
			con.setDatetime(ni.getcValue());
		}else{
			// With no stored sync point, an empty datetime is sent.
			con.setDatetime("");
		}
		
		List<String> dhString = SocketConn.getsocketConn(con, context,true);
		if(dhString.size()>0){
			for(String item : dhString){
				// A "失败" element anywhere returns -1 at once. Rows saved from earlier elements
				// stay stored, and the "dh" sync point is not advanced.
				if(item.equals("失败")){
					return -1;
				}else if(item.equals("")){
					continue;
				}else{
					try {
						JSONArray jsonArr = new JSONArray(item);
						for(int i=0; i<jsonArr.length(); i++){
							zhs++;
							JSONObject jsonObject = jsonArr.getJSONObject(i);
							DH dh = new DH();
							Iterator<?> iterator = jsonObject.keys();
							HashMap<String, Field> hashFiled = Dbgain.getField(DH.class);
							while( iterator.hasNext() ){
								String key = (String) iterator.next();
								String value = jsonObject. getString(key);
								// Each JSON value is read as a string, and Dbgain assigns it to
								// the DH field whose name matches the key.
								Dbgain.getfind(hashFiled, key, value, dh);
							}
							publishProgress(0, zhs);
							DHConn.DHSave(dh,f);
						}
					} catch (JSONException e) {
						// On a parse error, rows already saved stay stored, but the sync point is
						// not updated.
						return -2;
					}
				}
			}
		}
		publishProgress(1, zhs);
		SyssetConn.syssetSave("dh", 0, model.getNewdatetime(), context,f);
		return 0;
	}
	
	@Override
	protected Integer doInBackground(KHzlAsyncTaskModel... params) {
		model = params[0];
		DownTime dtime = new DownTime(ui, nm, context, con, myapplication);
		// DownTime runs with a null file, and its result goes through getswtich before the main
		// download.
		int down = dtime.getDown(ui, model,null);
		getswtich(down, "获取当前服务器时间");
		return getDown(ui,model,f);
	}
	
    @Override
    protected void onProgressUpdate(Integer... values) {
    	if(model!=null){
	    	if(model.isOne()){
	    		ui.getXtzl().setVisibility(View.VISIBLE);
	    		switch (values[0]) {
				case 0:
					ui.getXtzl().setText("单据设置正在下载第"+values[1]+"条");
					break;
				case 1:
					// The completed count comes from querying stored DH rows, not from zhs.
					ui.getXtzl().setText("单据设置下载完成,共"+DhService.find().size()+"条");
					break;
				}
	    	}
    	}
    }
}
