/*
 * Downloads product categories ("cplb") for the current user since the last stored sync time. Each
 * JSON row is parsed into a Cplb through list(), and the batch is saved with SetCPZLService.
 * Progress code 0 reports rows parsed and code 1 the stored total. The method returns 0, -1 when
 * the first row is the failure marker, or -2 on bad JSON.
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
import com.selnonia.model.Cplb;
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

@SuppressWarnings({"rawtypes"})
public class DownCplb extends GetDownAsyncTask implements Download {
	private SetCPZLService cpzlservice;
	private KHzlAsyncTaskModel model;
	public DownCplb(AsyncTaskUI ui, NotificationManager mnm, Context context,
			SocketCon br, MyApplication myapplication) {
		super(ui, mnm, context, br, myapplication);
	}

	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File dida) {
		this.model=model;
		con.setOption("cplb");
		// The sync key is scoped per user by prefixing getUseruni(); an empty datetime is sent
		// when nothing is stored.
		Sysset sysset=SyssetService.find( con.getUseruni()+"cplb", dida);
		if(sysset!=null){
			con.setDatetime(sysset.getcValue());
		}else{
			con.setDatetime("");
		}
		List<String> list=SocketConn.getsocketConn(con, context,true);
		List<Cplb> clist=new ArrayList<Cplb>();
		cpzlservice=new SetCPZLService(context);
		// Only the first row is checked for the empty or failure marker; when it is empty, nothing
		// is saved but the sync time below is still updated.
		if(list.size()>0&&!(list.get(0).equals("")||list.get(0).equals("失败")||list.get(0).equals(""))){
			for (String string : list) {
				try {
					clist.add(list(string));
				} catch (JSONException e) {
					return -2;
				}
				publishProgress(0,clist.size());
			}
			// Here the save variant depends on whether ui is null, not on model.isOne().
			if(ui==null){
			  cpzlservice.transactionNOSWLB(clist,dida);
			}else{
			  cpzlservice.transactionLB(clist, dida);
			}
		}else if(list.size()>0&&list.get(0).equals("失败")){
			return -1;
		}
		
		publishProgress(1,clist.size());
		SyssetConn.syssetSave( con.getUseruni()+"cplb", 0, model.getNewdatetime(), context, dida);
		return 0;
	}
	// Builds one Cplb by setting each JSON key's string value through the reflection field map
	// from Dbgain.
	public Cplb list(String string) throws JSONException{
		Cplb lb = new Cplb();
		JSONObject item = new JSONObject(string);
		Iterator <String>keys=item.keys();
		HashMap<String, Field> fmap=Dbgain.getField(Cplb.class);
		while (keys.hasNext()) {
			String key = (String) keys.next();
			String value=item.getString(key);
			Dbgain.getfind(fmap, key, value, lb);
		}
		return lb;
	}
	
	@Override
	protected void onProgressUpdate(Integer...values) {
		if(model.isOne()){
			ui.getCpzl().setVisibility(View.VISIBLE);
			switch(values[0]){
			case 0:
				ui.getCpzl().setText("产品类别正在下载第"+values[1]+"条");
				break;
			case 1:
				// The total is read back with findcplb(), so it counts all stored categories, not
				// only the rows from this download.
				ui.getCpzl().setText("产品类别下载完成,共"+cpzlservice.findcplb().size()+"条");
				break;
			}
		}
	}
	
}
