/*
 * Downloads supplier categories (gyslb) for the current user. The sync point is stored under the
 * user's uni plus "gyslb". getDown requests rows changed since that point and parses each JSON
 * string into a KhorGysLB through list(). It writes them all in one service call and then stores
 * the model's new datetime as the sync point. onProgressUpdate reads the row count from the
 * service built in getDown, so getDown must run before progress is shown.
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
import com.selnonia.service.SetGyszlService;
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

public class DownGyslb extends GetDownAsyncTask implements Download {
	
	private SetGyszlService gyszlservice;
	private KHzlAsyncTaskModel model;
	
	public DownGyslb(AsyncTaskUI ui, NotificationManager nm, Context context,
			SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}

	@Override
	public int getDown(AsyncTaskUI ui ,KHzlAsyncTaskModel model,File f) {
		this.model = model;
		con.setOption("gyslb");
		
		Sysset sysset = SyssetService.find(con.getUseruni()+"gyslb",f);
		if(sysset!=null){
			con.setDatetime(sysset.getcValue());
		}else{
			con.setDatetime("");
		}
		List<String> khlb = SocketConn.getsocketConn(con, context,true);
		List<KhorGysLB> gyslb = new ArrayList<KhorGysLB>();
		gyszlservice = new SetGyszlService(context, con.getUseruni());
		// Only a first element that is neither empty nor "失败" counts as data. An empty first
		// element skips to the success path, which still advances the sync point.
		if(khlb.size()>0&&!khlb.get(0).equals("")&&!khlb.get(0).equals("失败")&&!khlb.get(0).equals("")){
			for(String string:khlb){
				try {
					gyslb.add(list(string));
				} catch (JSONException e) {
					// A parse error returns -2 before anything is written, so no categories from
					// this reply are stored.
					return -2;
				}
				publishProgress(0,gyslb.size());
			}
			// The write path depends on whether a UI is attached: transactionNOSWLB without one,
			// transactionLB with one.
			if(ui==null){
				gyszlservice.transactionNOSWLB(gyslb,f);
			}else{
				gyszlservice.transactionLB(gyslb,f);
			}
		}else if(khlb.size()>0&&khlb.get(0).equals("失败")){
			return -1;
		}
		publishProgress(1,gyslb.size());
		SyssetConn.syssetSave(con.getUseruni()+"gyslb", 0, model.getNewdatetime(), context,f);
		return 0;
	}

	/**
	 * Builds one KhorGysLB from a JSON object string. Each key's value is read as a string and
	 * handed to Dbgain with the class's field map. A malformed string throws JSONException to the
	 * caller.
	 */
	public KhorGysLB list(String string) throws JSONException {
		KhorGysLB gyslb = new KhorGysLB();
		JSONObject jsonObject = new JSONObject(string);
		Iterator<?> iterator = jsonObject.keys();
		HashMap<String, Field> hashFiled = Dbgain.getField(KhorGysLB.class);
		while( iterator.hasNext() ){
			String key = (String) iterator.next();
			String value = jsonObject. getString(key);
			Dbgain.getfind(hashFiled, key, value, gyslb);
		}
		return gyslb;
	}
	
    @Override
	protected void onProgressUpdate(Integer... values) {
    	if(model.isOne()){
    		ui.getGyszl().setVisibility(View.VISIBLE);
    		switch (values[0]) {
			case 0:
				ui.getGyszl().setText("供应商类别正在下载第"+values[1]+"条");
				break;
			case 1:
				// The final count is the service's stored size, not the number downloaded in this
				// run.
				ui.getGyszl().setText("供应商类别下载完成,共"+gyszlservice.findSize()+"条");
				break;
			}
    	}
	}
}
