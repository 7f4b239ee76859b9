/*
 * Downloads promotion data in four dependent rounds through the shared connection object con. The
 * first round fetches promotion headers ("cxxx"); the next three use the collected header numbers
 * to fetch promotion products, gift products and gift fees. Each round fills model objects from
 * JSON rows by reflection via Dbgain and hands the list to SetCXXXService, which picks the
 * transaction variant from model.isOne(). Progress goes out as (round, count) pairs that
 * onProgressUpdate shows in four TextViews. The "cxxx" sync time is stored only when no round
 * fails; the method returns 0, -1 on a failure row, or -2 on bad JSON.
 */
package com.selnonia.AsyncTask;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.Download;
import com.selnonia.model.AsyncTaskUI;
import com.selnonia.model.CXCP;
import com.selnonia.model.CXZSCP;
import com.selnonia.model.CXZSFY;
import com.selnonia.model.Cxxx;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.SetCXXXService;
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

@SuppressWarnings("rawtypes")
public class DownCX extends GetDownAsyncTask implements Download {
	/**
	 * Set at the start of getDown so that onProgressUpdate can check isOne().
	 */
	private KHzlAsyncTaskModel model;
	public DownCX(AsyncTaskUI ui, NotificationManager mnm, Context context,
			SocketCon br, MyApplication myapplication) {
		super(ui, mnm, context, br, myapplication);
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model,File dida) {
		this.model=model;
		// Khbh is "1" when isOne() is true and empty otherwise; the same flag later chooses
		// between the transaction and NOSW save methods.
		if(model.isOne()){
			con.setKhbh("1");	
		}else{
			con.setKhbh("");
		}

		// The last stored "cxxx" value becomes the datetime sent with the request; when no row is
		// stored, an empty string is sent.
		Sysset sysset = SyssetService.find("cxxx", dida);
		if (sysset != null) {
			con.setDatetime(sysset.getcValue());
		} else {
			con.setDatetime("");
		}
		con.setOption("cxxx");
		List<String> list = SocketConn.getsocketConn(con, context,true);
		// Collects each header's dh as a quoted, comma-separated list, so dh values A and B give
		// 'A','B', which the later rounds send as their datetime parameter.
		StringBuilder cxdhList=new StringBuilder();
		// Counts header rows; the three detail rounds run only when it is above zero.
		int hs=0;
		try {

			List<Cxxx> clist = new ArrayList<Cxxx>();
			for (String string : list) {				
				// A "失败" row aborts the download with -1 before this round's list is saved, while
				// empty rows are skipped.
				if(string.equals("失败")||string.equals("")){
				  if(string.equals("失败")){
					return -1;  
				  }else{
					continue;  
				  }
				}
				JSONObject item = new JSONObject(string);
				Cxxx c = new Cxxx();
				Iterator<String> keys = item.keys();
				// Field map for the target class, looked up for each row; Dbgain.getfind receives
				// each JSON key with its string value and sets it on the object.
				HashMap<String, Field> fmap = Dbgain.getField(Cxxx.class);
				while (keys.hasNext()) {
					String key = (String) keys.next();
					String value = item.getString(key);
					Dbgain.getfind(fmap, key, value, c);
				}
				clist.add(c);
				cxdhList.append("'"+c.getDh()+"',");
				hs++;
				publishProgress(0,clist.size());
			}
			SetCXXXService cxxxservice = new SetCXXXService();
			if(model.isOne()){
				cxxxservice.transactionCxxx(clist, dida,cxdhList.toString());
			}else{
				cxxxservice.transactionCxxxNOSW(clist, dida,cxdhList.toString());
			}
			clist=null;
			if(hs>0){
			  // Strips the trailing comma, so 'A','B', becomes 'A','B'; this runs only when hs is
			  // above zero, so the builder holds at least one entry.
			  cxdhList.delete(cxdhList.toString().length()-1, cxdhList.toString().length());
			  // Reuses con with a new option, and the header numbers travel in the datetime field
			  // for this request and the next two.
			  con.setOption("cxcp");
			  con.setDatetime(cxdhList.toString());
			  list.clear();
			  list=SocketConn.getsocketConn(con, context,true);
			  List<CXCP> cxcplist=new ArrayList<CXCP>();
			  for (String string : list) {				
				if(string.equals("失败")||string.equals("")){
				  if(string.equals("失败")){
					return -1;  
				  }else{
					continue;  
				  }
				}
				JSONObject item = new JSONObject(string);
				CXCP c=new CXCP();
				Iterator<String> keys = item.keys();
				HashMap<String, Field> fmap = Dbgain.getField(CXCP.class);
				while (keys.hasNext()) {
					String key = (String) keys.next();
					String value = item.getString(key);
					Dbgain.getfind(fmap, key, value, c);
				}
				cxcplist.add(c);
				// Round 1 progress; a "失败" row in this round or a later one returns -1 after the
				// earlier rounds have already been written.
				publishProgress(1,cxcplist.size());
			  }
			if(model.isOne()){
			  cxxxservice.transactionCxcp(cxcplist, dida);
			}else{
			  cxxxservice.transactionCxcpNOSW(cxcplist, dida);
			}
			  cxcplist=null;
			  
			  // Gift products round, using the same parse-and-save pattern with progress code 2.
			  con.setOption("cxzscp");
			  con.setDatetime(cxdhList.toString());
			  list.clear();
			  list=SocketConn.getsocketConn(con, context,true);
			  List<CXZSCP> cxzscplist=new ArrayList<CXZSCP>();
			  for (String string : list) {				
				if(string.equals("失败")||string.equals("")){
				  if(string.equals("失败")){
					return -1;  
				  }else{
					continue;  
				  }
				}
				JSONObject item = new JSONObject(string);
				CXZSCP c=new CXZSCP();
				Iterator<String> keys = item.keys();
				HashMap<String, Field> fmap = Dbgain.getField(CXZSCP.class);
				while (keys.hasNext()) {
					String key = (String) keys.next();
					String value = item.getString(key);
					Dbgain.getfind(fmap, key, value, c);
				}
				cxzscplist.add(c);
				publishProgress(2,cxzscplist.size());
			  }
			if(model.isOne()){
			  cxxxservice.transactionCxzscp(cxzscplist, dida);
			}else{
			  cxxxservice.transactionCxzscpNOSW(cxzscplist, dida);				
			}
			  cxzscplist=null;
			  
			  // Gift fees round, with progress code 3.
			  con.setOption("cxzsfy");
			  con.setDatetime(cxdhList.toString());
			  list.clear();
			  list=SocketConn.getsocketConn(con, context,true);
			  List<CXZSFY> cxzsfylist=new ArrayList<CXZSFY>();
			  for (String string : list) {				
				if(string.equals("失败")||string.equals("")){
				  if(string.equals("失败")){
					return -1;  
				  }else{
					continue;  
				  }
				}
				JSONObject item = new JSONObject(string);
				CXZSFY c=new CXZSFY();
				Iterator<String> keys = item.keys();
				HashMap<String, Field> fmap = Dbgain.getField(CXZSFY.class);
				while (keys.hasNext()) {
					String key = (String) keys.next();
					String value = item.getString(key);
					Dbgain.getfind(fmap, key, value, c);
				}
				cxzsfylist.add(c);
				publishProgress(3,cxzsfylist.size());
			  }
			if(model.isOne()){
			  cxxxservice.transactionCxzsfy(cxzsfylist, dida);
			}else{
			  cxxxservice.transactionCxzsfyNOSW(cxzsfylist, dida);
			}
			  cxzsfylist=null;
			}
		} catch (JSONException e) {
			return -2;
		}
		
		
		// Also reached when no headers came back, in which case only the sync time is updated.
		SyssetConn.syssetSave("cxxx", 0, this.model.getNewdatetime(), context, dida);
		return 0;
	}

	
	@Override
	protected void onProgressUpdate(Integer...values) {
		if(model.isOne()){
			TextView cxxx=ui.getCxxx();
			TextView cxcp=ui.getCxcp();
			TextView cxzscp=ui.getCxzscp();
			TextView cxzsfy=ui.getCxzsfy();
			switch(values[0]){
			  case 0:
				  if(cxxx!=null){
					  cxxx.setVisibility(View.VISIBLE);
					  cxxx.setText("促销信息下载"+values[1]+"条");
				  }
			     break;
			  case 1:
				  if(cxcp!=null){
					  cxcp.setVisibility(View.VISIBLE);
					  cxcp.setText("促销产品下载"+values[1]+"条");
				  }
			     break;
			  case 2:
				  if(cxzscp!=null){
					  cxzscp.setVisibility(View.VISIBLE);
					  cxzscp.setText("促销赠送产品下载"+values[1]+"条");
				  }
			     break;
			  case 3:
				  if(cxzsfy!=null){
					  cxzsfy.setVisibility(View.VISIBLE);
					  cxzsfy.setText("促销赠送费用下载"+values[1]+"条");
				  }
			     break;
			}		
				
		}
	} 

}
