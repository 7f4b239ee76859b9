/*
 * Downloads product records page by page. A "cpzlitem" request returns the page count, page size
 * and server datetime, then one "cpzl" request per page yields JSON rows that become Product
 * objects saved through SetCPZLService. For isOne() runs the task builds indexes first and
 * afterwards has CreateView request the "cpzlview" step. On failure the position reached is stored
 * under the user's "cpzlerror" key; on success the "cpzl" sync time is saved and that key is
 * deleted.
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
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.Product;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.DBOpenHelper;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.CreateView;
import com.bravedex.Dbgain;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class DownCpzl extends GetDownAsyncTask implements Download {
	private SetCPZLService cpzlservice;
	// Running count of product rows received across all pages, used for progress and returned when
	// getZys() is 4.
	private int zhs=0;
	private KHzlAsyncTaskModel model;
    // Monitor for the view-creation step; each task instance has its own.
    private byte[] lock=new byte[0];
	public DownCpzl(AsyncTaskUI ui, NotificationManager mnm, Context context,
			SocketCon br, MyApplication myapplication) {
		super(ui, mnm, context, br, myapplication);
	}
	// Indexes the listed CPZL columns through DBOpenHelper.CreateIndex, and getDown calls it only
	// on isOne() runs.
	public static void CreateIndex(File dida){
		String[] cpzlmain={"uni","cd","cpbh","gg","ys","qttm","pm","ysmx","ggmx","keyword","cpsm1","cpsm2","cpsm3","pym"};
		HashMap<String, String[]> maps=new HashMap<String, String[]>();
		maps.put("CPZL", cpzlmain);
		DBOpenHelper.CreateIndex(dida,maps);
	}
	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File dida){
		this.model=model;
		cpzlservice=new SetCPZLService(context);
		Sysset sysset = SyssetService.find(con.getUseruni()+"cpzl",dida);
		if(model.isOne()){
			CreateIndex(dida);
		}
		if (sysset != null) {
			// Semicolons are removed from the stored value before it is sent.
			String date=sysset.getcValue().replace(";","");
			con.setDatetime(date);
		} else {
			con.setDatetime("");
		}
		con.setUni("");
		con.setSyssetccrq("");
		con.setOption("cpzlitem");
		List<String> list_hh = SocketConn.getsocketConn(con, context,true);
		if(list_hh.size()!=0 && !list_hh.get(0).equals("失败")){
			DownResult hh=getItem(list_hh.get(0));
			// Pages are requested by index: with getHh() of 3 the page parameter is "0", "1" and
			// then "2", each sent with item hh.getPage().
			for (int i = 0; i <hh.getHh() ; i++) {
				List<Product> plist = new ArrayList<Product>();
				con.setItem(hh.getPage());
				con.setPage(""+i);
				con.setOption("cpzl");
				con.setSyssetccrq(hh.getDatetime());
				List<String> list = SocketConn.getsocketConn(con, context,false);
				if (list.size() > 0) {
				  for (String string : list) {
					if(string.equals("失败")){
						// Stores datetime;uni, where uni is the id of the last product parsed,
						// then aborts with -1.
						SyssetConn.syssetSave(con.getUseruni()+"cpzlerror", 0, hh.getDatetime()+";"+con.getUni(), context, dida);
						return -1;
					}
					zhs++;
					JSONObject item = null;
					try {
						item = new JSONObject(string);
						Product c = new Product();
						Iterator <String>keys=item.keys();
						HashMap<String, Field> fmap=Dbgain.getField(Product.class);
						while(keys.hasNext()){
							String key = (String) keys.next();
							String value=item.getString(key);
							Dbgain.getfind(fmap, key, value, c);
						}
						c.setStatus(1);
						// When getBbsb() is 1, the buffer is written once it holds more than 1000
						// products, so a batch holds at most 1001; otherwise each page is saved
						// whole after its rows.
						if(MyApplication.getBbsb()==1){
						  if(plist.size() > 1000){
							if(model.isOne()){
						      cpzlservice.transaction(plist, con.getUseruni(),dida);
							}else{
							  cpzlservice.transactionNOSW(plist, con.getUseruni(),dida);	
							}
						      plist.clear();
					      }
						}
					  plist.add(c);
					  c=null;
					  // Tracks the id of the newest buffered product, which becomes the position
					  // written to the error key.
					  con.setUni(String.valueOf(plist.get(plist.size()-1).getId()));
					  publishProgress(zhs);
				    } catch (JSONException e) {
				    	SyssetConn.syssetSave(con.getUseruni()+"cpzlerror", 0, hh.getDatetime()+";"+con.getUni(), context, dida);
				    	return -2;
					}
				  }
				  // The remaining rows are copied to a new list and saved with the variant chosen
				  // by isOne().
				  List<Product> newplist=new ArrayList<Product>();
				  newplist.addAll(plist);
				  plist.clear();
				  plist=null;
				  if(model.isOne()){
					cpzlservice.transaction(newplist, con.getUseruni(),dida);
				  }else{
					cpzlservice.transactionNOSW(newplist, con.getUseruni(),dida);  
				  }
				  newplist=null;
				}
			  }
			if(model.isOne()){
			  try {
		        // Pauses one second before the view step, and an interruption is ignored.
		        Thread.sleep(1000);
			  } catch (InterruptedException e1) {
			  }
			  synchronized (lock) {
				con.setOption("cpzlview");
				int i=CreateView.createView(con, context);
				if(i==-1){
					SyssetConn.syssetSave(con.getUseruni()+"cpzlerror", 0, hh.getDatetime()+";"+con.getUni(), context, dida);
					return i;
				}
			   }
			  }
			  SyssetConn.syssetSave(con.getUseruni()+"cpzl",0,hh.getDatetime(),context,dida);
			  SyssetService.delete(con.getUseruni()+"cpzlerror", dida);
			  // Returns zhs when getZys() is 4, otherwise the stored count from findCpzlCount(0,
			  // user).
			  switch(model.getZys()){
			    case 4:
				  return zhs;
			    default:
			      return SetCPZLService.findCpzlCount(0, con.getUseruni());
			  }
		   }else{
			// Returned when the item request gives no rows or begins with the failure marker.
			return -1; 
	   }
	 }
	@Override
	protected void onProgressUpdate(Integer...values) {
		if(model.isOne()){
			ui.getXiaoxi().setVisibility(View.GONE);
			ui.getCpzl().setVisibility(View.VISIBLE);
			ui.getCpzl().setText("产品资料下载："+zhs+"条");
		}
	}
}
