/*
 * Applies server-issued deletions to the local database. getDown picks a sync point from stored
 * settings and asks the server for delete instructions. It turns each JSON instruction into one or
 * more DELETE statements, or removes a whole user for USERPASS entries. It runs the statements in
 * a single service call and copies them into MyApplication.deletezl. On success it records the
 * "deletecx" sync point and clears "deletecxerror". On failure it stores "deletecxerror" so the
 * next run restarts from that point.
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
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XTUSERService;
import com.selnonia.utils.FileUtils;
import com.selnonia.utils.GetTime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownDelete extends GetDownAsyncTask implements Download {
	
	private KHzlAsyncTaskModel model;
	
	public DownDelete(AsyncTaskUI ui, NotificationManager nm, Context context,
			SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}
    
	@Override
	public int getDown(AsyncTaskUI ui ,KHzlAsyncTaskModel model,File f) {
		this.model = model;
		con.setOption("deletecx");
		// Each later assignment replaces this one. The effective datetime is the "deletecxerror"
		// value if present, else the "deletecx" value, else the model's new datetime.
		con.setDatetime(GetTime.getNextDate(model.getNewdatetime(),-1));
		Sysset sysset = SyssetService.find("deletecx",f);
		Sysset sysseterror = SyssetService.find("deletecxerror",f);
		con.setSyssetccrq(model.getNewdatetime());
		if(sysset!=null){
			con.setDatetime(sysset.getcValue());
		}else{
			con.setDatetime(model.getNewdatetime());
		}
		if(sysseterror!=null){
			con.setDatetime(sysseterror.getcValue());
		}
		List<String> dolist = new ArrayList<String>();
		SetKHZLService khzlservice = new SetKHZLService(context,con.getUseruni());
		try {
			// The first element tells the outcome: "失败" means the request failed, an empty string
			// means no deletions, and anything else is a list of JSON objects.
			List<String> deletezl = SocketConn.getsocketConn(con, context,true);
			if(deletezl.size()>0&&!deletezl.get(0).equals("失败")&&!deletezl.get(0).equals("")){
			    for(String string:deletezl){
			    	// A missing closing brace is appended before parsing, so a string like
			    	// {"maintb":"KHZL","forexpr":"id=1" still parses.
			    	if(!string.substring(string.length()-1).equals("}")){
			    		string = string + "}";
			    	}
			        JSONObject jsonObject = new JSONObject(string);
			        String maintb = jsonObject.getString("maintb");//操作表名
			        // forexpr is placed as-is after WHERE in every statement built below.
			        String forexpr = jsonObject.getString("forexpr");//语句
			        
			        
			        if(maintb.equals("CPZL")){//产品资料
			        	String dosql = "Delete FROM cpzl where "+forexpr;
			        	dolist.add(""+dosql);
			        }else if(maintb.equals("KHZL")){//客户资料
			        	String dosql = "Delete FROM khzl where "+forexpr;
			        	dolist.add(""+dosql);
			        }else if(maintb.equals("KW")){
			        	String dosql = "Delete FROM "+con.getUseruni()+"part where "+forexpr;
			        	dolist.add(""+dosql);
			        	dosql = "Delete FROM part where "+forexpr;
			        	dolist.add(""+dosql);
			        }else if(maintb.equals("BM")){
			        	String dosql = "Delete FROM "+con.getUseruni()+"bm where "+forexpr;
			        	dolist.add(""+dosql);
			        	dosql = "Delete FROM bm where "+forexpr;
			        	dolist.add(""+dosql);
			        }else if(maintb.equals("GYSZL")){//供应商资料
			        	String dosql = "Delete FROM gyszl where "+forexpr;
			        	dolist.add(""+dosql);
			        }else if(maintb.equals("CPLB")){//产品类别
			        	String dosql = "Delete FROM cplb where "+forexpr;
			        	dolist.add(""+dosql);
			        }else if(maintb.equals("GYSLB")){//供应商类别
			        	String dosql = "Delete FROM gyslb where "+forexpr;
			        	dolist.add(""+dosql);
			        }else if(maintb.equals("KHLB")){//客户类别
			        	String dosql = "Delete FROM khlb where "+forexpr;
			        	dolist.add(""+dosql);
			        }else if(maintb.equals("USERPASS")){//用户密码
			        	try{
			        		// Takes the text from after the first single quote up to the last
			        		// character. For example, uni='abc' gives first=4 and substring(5, 9)
			        		// = abc.
			        		int first = forexpr.indexOf('\'');
							String uni = forexpr.substring(first+1, forexpr.length()-1);
							FileUtils.storages(GetTime.getDate(2)+"--"+"您通过GetKhzlAsyncTask(106)删除了"+uni+"该用户", "操作记录", true);
							
							XTUSERService user = new XTUSERService();
							// The reassigned service also runs the batch delete after the loop,
							// once a USERPASS entry has been seen.
							khzlservice = new SetKHZLService(context,uni);
							if(user.deleteuser(uni,f)==1){
								khzlservice.transactiondeleteDB(f);
								// The four user lists in the model are parallel, so the same index
								// is removed from each to keep them aligned.
								for(int j=0; j<model.getUserdb().size();j++){
									if(model.getUserdb().get(j).equals(uni)){
										model.getUserdb().remove(j);
										model.getUserdbname().remove(j);
										model.getUserdbtime().remove(j);
										model.getUserfilename().remove(j);
									}
								}
							}
			        	}catch(Exception e){
			        		e.printStackTrace();
			        	}
			        }
			    }
			}else if(deletezl.size()>0&&deletezl.get(0).equals("失败")){
				SyssetConn.syssetSave("deletecxerror", 0, model.getNewdatetime(), context,f);
				GetUpIpAsyncTask upipasync = new GetUpIpAsyncTask(context);
				upipasync.execute();
				return -1;
			}
		} catch (Exception e) {
			SyssetConn.syssetSave("deletecxerror", 0, model.getNewdatetime(), context,f);
			e.printStackTrace();
			return -1;
		}
		// The batch and the recorded list are written only when at least one statement was built.
		// An empty or no-op reply still marks the sync as done below.
		if(dolist.size()>0){
			khzlservice.transactiondelete(dolist,f);
			MyApplication.deletezl = new ArrayList<String>();
			for(String s:dolist){
				MyApplication.deletezl.add(s);
			}
		    dolist.clear();
		}
		SyssetConn.syssetSave("deletecx", 0, model.getNewdatetime(), context,f);
		SyssetService.delete("deletecxerror",f);
		return 0;
	}
    @Override
    protected void onProgressUpdate(Integer... values) {
    	// The progress text appears only when model.isOne() is true, and values[0] is shown as the
    	// total.
    	if(model.isOne()){
    		ui.getXiaoxi().setVisibility(View.GONE);
    		ui.getXtzl().setVisibility(View.VISIBLE);
    		ui.getXtzl().setText("全部部门下载完成,共"+values[0]+"条");
    	}
    }
}
