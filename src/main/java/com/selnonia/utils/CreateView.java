package com.selnonia.utils;

import android.content.Context;

import com.selnonia.db.SocketConn;
import com.selnonia.model.SocketCon;
import com.selnonia.service.GetSQLdatebase;
import com.selnonia.service.SetCPZLService;

import java.io.File;
import java.util.List;

/**
 * 创建视图
 *
 */
public class CreateView {
	
	/**
	 * 创建视图
	 * @param file File 要创建视图的数据库地址，为空表示创建到系统数据库
	 * @param mod SocketCon 服务器配置信息
	 * @param context 上下文
	 * @return 	<b>-1 </b>连接服务器失败	
	 * <br><b>0 </b>成功
	 */
	public static int createView(File file,SocketCon mod,Context context){
		// Only the first reply is used; "失败" means the server could not be reached.
		List<String> res = SocketConn.getsocketConn(mod, context, true);
		int stare = -1;
		if(res.size()>0){
			if(res.get(0).equals("失败")){
				return -1;
			}else{
				// A null file sends the view to the system database.
				if(file == null)
					GetSQLdatebase.createView(mod.getUsername(), SetCPZLService.createView(res.get(0)));
				else
					GetSQLdatebase.createView(file,mod.getUsername(), SetCPZLService.createView(res.get(0)));
				stare = 0;
			}
		}
		// An empty reply list also returns -1, because stare only becomes 0 after the view is
		// created.
		return stare;
	}
	
	/**
	 * 创建视图
	 * @param mod SocketCon 服务器配置信息
	 * @param context 上下文
	 * @return 	<b>-1 </b>连接服务器失败	
	 * <br><b>0 </b>成功
	 */
	public static int createView(SocketCon mod,Context context){
		return createView(null, mod, context);
	}
	
}
