/*
 * Downloads supplier records (gyszl) page by page for the current user. A "gyszlitem" request
 * returns a summary that getItem turns into a page count, page size and server datetime. Each page
 * is fetched with option "gyszl", mapped by reflection onto Gyszl and written in one service call
 * per page. The last received id is kept in con.uni for error records. When model.isOne() is true,
 * indexes are created first and a server-supplied view definition is applied last. Success stores
 * the summary datetime as the sync point, removes the error key and returns the number of rows
 * processed.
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
import com.selnonia.model.DownResult;
import com.selnonia.model.Gyszl;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.DBOpenHelper;
import com.selnonia.service.GetSQLdatebase;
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

public class DownGyszl extends GetDownAsyncTask implements Download {
	
	private SetGyszlService gyszlservice;
	private KHzlAsyncTaskModel model;
	private int zhs = 0;
	/**
	 * A zero-length array used only as a monitor for the view step. It is per instance, so it
	 * serializes only callers sharing this object.
	 */
	private byte[] lock = new byte[0];
	
	public DownGyszl(AsyncTaskUI ui, NotificationManager nm, Context context,
			SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
    	if(model.isOne()){
    		ui.getXiaoxi().setVisibility(View.GONE);
    		ui.getGyszl().setVisibility(View.VISIBLE);
    		// The text shows the zhs field, not the values passed to publishProgress.
    		ui.getGyszl().setText("供应商资料下载："+zhs+"条");
    	}
	}
	
	/**
	 * 创建索引
	 */
	public  static void CreateIndex(File file){
		// Index columns for the GYSZL table. The map is keyed by table name, so DBOpenHelper can
		// receive several tables in one call.
		String[] gyszlmain = new String[]{"uni","khbh","khmc","pym","zjm"};
		
		HashMap<String,String[]> map = new HashMap<String,String[]>();
		
		map.put("GYSZL", gyszlmain);
		
		DBOpenHelper.CreateIndex(file, map);
	}
	
	@Override
	public int getDown(AsyncTaskUI ui ,KHzlAsyncTaskModel model,File f) {
		this.model = model;
		gyszlservice = new SetGyszlService(context, con.getUseruni());
		Sysset sysset = SyssetService.find(con.getUseruni()+"gyszl",f);
		if(model.isOne()){
		CreateIndex(f);
		}
		if(sysset!=null){
			// Semicolons are stripped because the error record written below joins datetime and
			// last id with ';'.
			String systesetdate = sysset.getcValue().replace(";", "");
			con.setDatetime(systesetdate);
		}else{
			con.setDatetime("");
		}
		// Clears the last-id value, so the first page request carries no previous id.
		con.setUni("");
		con.setOption("gyszlitem");
		List<String> khzlitem = SocketConn.getsocketConn(con, context,true);
		if(khzlitem.size()==0||khzlitem.get(0).equals("失败")){
			return -1;
		}
		DownResult result = getItem(khzlitem.get(0));
		// getHh() gives the loop count. Each request sends getPage() as item and the loop index as
		// page, so with getHh() = 3 the pages sent are 0, 1 and 2.
		for(int i=0;i<result.getHh();i++){
			List<Gyszl> gyszllist = new ArrayList<Gyszl>();
			con.setItem(result.getPage());
			con.setPage(i+"");
			con.setOption("gyszl");
			con.setSyssetccrq(result.getDatetime());
			List<String> khzl = SocketConn.getsocketConn(con, context,false);
			if(khzl.size()>0){
				for(String string:khzl){
					Gyszl gyszl = null;
					if(string.equals("失败")){
						// The error record stores datetime;lastId. An example value is a datetime,
						// a semicolon, then 57 when the last saved id was 57.
						SyssetConn.syssetSave(con.getUseruni()+"gyszlerror", 0, result.getDatetime()+";"+con.getUni(), context,f);
						return -1;
					}else{
						zhs++;
						try {
							JSONObject jsonObject = new JSONObject(string);
							gyszl = new Gyszl();
							Iterator<?> iterator = jsonObject.keys();
							HashMap<String, Field> hashFiled = Dbgain.getField(Gyszl.class);
							while( iterator.hasNext() ){
								String key = (String) iterator.next();
								String value =  jsonObject.getString(key);
								Dbgain.getfind(hashFiled, key, value, gyszl);
							}
							gyszllist.add(gyszl);
						} catch (JSONException e) {
							SyssetConn.syssetSave(con.getUseruni()+"gyszlerror", 0, result.getDatetime()+";"+con.getUni(), context,f);
							return -2;
						}
						// The id of each parsed row becomes the cursor, used by later requests and
						// by any error record.
						con.setUni(gyszl.getId()+"");
						publishProgress(zhs);
					}
				}
				List<Gyszl> newGyszl = new ArrayList<Gyszl>();
				// The page rows are copied before the write, and gyszllist is cleared.
				newGyszl.addAll(gyszllist);
				gyszllist.clear();
				if(model.isOne()){
					gyszlservice.transaction(newGyszl,f);
				}else{
					gyszlservice.transactionNOSW(newGyszl,f);
				}
			}
		}
		if(model.isOne()==true){
			try {
				// Waits one second before requesting the view definition. An interrupt ends the
				// wait early and is ignored.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			synchronized(lock){
				con.setOption("gyszlview");
				List<String> gyszlview = SocketConn.getsocketConn(con, context,true);
				if(gyszlview.size()>0){
					if(gyszlview.get(0).equals("失败")){
						SyssetConn.syssetSave(con.getUseruni()+"gyszlerror", 0, result.getDatetime()+";"+con.getUni(), context,f);
						return -1;
					} else {
						// The first reply element is passed unchanged to GetSQLdatebase.createView
						// together with the user name.
						GetSQLdatebase.createView(con.getUsername(),gyszlview.get(0));
					}
				}
			}
		}
		SyssetConn.syssetSave(con.getUseruni()+"gyszl", 0, result.getDatetime(), context,f);
		SyssetService.delete(con.getUseruni()+"gyszlerror",f);
		// Returns the row count, not 0, so any caller that checks the result must treat positive
		// values as success.
		return zhs;
	}
}
