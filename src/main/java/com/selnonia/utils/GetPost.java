/*
 * Pulls setup data from a server through SocketConn and writes it to local tables. Each public get
 * method fills a SocketCon with the address, an option word and zt, then hands the first reply
 * string to a private writer. That writer parses a JSON array and saves each record. A reply
 * counts as missing when the list is empty or its first string is empty, and errors are printed
 * rather than rethrown.
 */
package com.selnonia.utils;

import android.content.Context;
import android.os.Environment;

import com.selnonia.db.LimitConn;
import com.selnonia.db.SocketConn;
import com.selnonia.db.SyssetConn;
import com.selnonia.db.XTUSERConn;
import com.selnonia.db.XTZTConn;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.Limitmount;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.LimitService;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XTUSERService;
import com.selnonia.service.XTZTService;
import com.bravedex.Dbgain;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPost implements Variables{

	public boolean getXTZT(IPPost ippost,String zt,Context context) {
		boolean cg=false;
		SocketCon con=new SocketCon();
		con.setIppost(ippost);
		con.setOption("xtzt");
		con.setZt(zt);
		List<String> dbname= SocketConn.getsocketConn(con, context,true);
		if (dbname.size()>0&&!dbname.get(0).equals("")) {
			List<String> jsons=new ArrayList<String>();
			try {
				// Each array item must carry a foxgoinandroid string, or parsing throws and the
				// method returns false.
				JSONArray json=new JSONArray(dbname.get(0));
				for (int i = 0; i < json.length(); i++) {
					jsons.add(json.getJSONObject(i).getString("foxgoinandroid"));
				}
				File dbFile=new File(Environment.getExternalStorageDirectory().getPath()+"/swgl/"+zt+".db");
				// Position decides the target: item 0 rebuilds the system list, item 1 rebuilds
				// the user table in dbFile, and any later items are skipped.
				for (int i = 0; i < jsons.size(); i++) {
					switch (i) {
					case 0:
						dbXTZT(jsons.get(i));
						break;
					case 1:
						dbXTUSER(jsons.get(i),dbFile);
						break;

					default:
						break;
					}
				}
				cg=true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cg;
	}

	public boolean getPost(IPPost ippost,String zt,Context context) {
		// Starts as true, so the result only shows whether a non-empty reply arrived; dbSavePORT
		// catches its own parse errors.
		boolean cg=true;
		SocketCon con=new SocketCon();
		con.setIppost(ippost);
		con.setOption("post");
		con.setZt(zt);
		List<String> dbname= SocketConn.getsocketConn(con, context,true);
		try {
			if (dbname.size()>0&&!dbname.get(0).equals("")) {
				dbSavePORT(dbname.get(0),context);
			}else {
				cg=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cg;
	}
	
	public boolean getLimit(IPPost ippost,String zt,Context context,File dbFile) {
		// As in getPost, true means a non-empty reply came back, and writelimit handles its own
		// errors.
		boolean cg=true;
		SocketCon con=new SocketCon();
		con.setIppost(ippost);
		con.setZt(zt);
		con.setOption("limit");
		List<String> dbname= SocketConn.getsocketConn(con, context,true);
		try {
			if (dbname.size()>0&&!dbname.get(0).equals("")) {
				writelimit(dbname.get(0),context,dbFile);
			}else {
				cg=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cg;
	}
	
	public boolean getPart(IPPost ippost,String zt,Context context,String lbcode,File dbFile) {
		boolean cg=true;
		Limitmount limitmount=LimitService.find("QYPART");
		// The server is asked only when the QYPART limit exists with a non-zero bit value;
		// otherwise the method returns true without a request.
		if (limitmount!=null&&limitmount.getBitvalue()!=0) {
			SocketCon con=new SocketCon();
			con.setIppost(ippost);
			con.setOption("part");
			con.setUsername(lbcode);
			con.setZt(zt);
			List<String> dbname= SocketConn.getsocketConn(con, context,true);
			// Only the exact reply "1" grants access; an empty list or any other text gives false.
			if(dbname.size()>0&&dbname.get(0).equals("1")){
				cg=true;
			}else {
				cg=false;
			}
		}
		return cg;
	}
	

	public void writelimit(String json,Context context,File dbFile){
		try {
			JSONArray limitjs=new JSONArray(json);
			HashMap<String, Field> findField = null;
			for (int i = 0; i < limitjs.length(); i++) {
				JSONObject js=limitjs.getJSONObject(i);
				Iterator<?> keys = js.keys();
				Limitmount limitmount=new Limitmount();
				// Each object becomes a new Limitmount: Dbgain matches every JSON key to a field
				// and sets it from the string value, then the record is saved to dbFile. A failure
				// stops the loop, and records saved before it stay saved.
				findField = Dbgain.getField(Limitmount.class);
				while (keys.hasNext()) {
					String key=(String) keys.next();
					String jsonStr=js.getString(key);
					Dbgain.getfind(findField, key, jsonStr, limitmount);
				}
				LimitConn.LimitSave(limitmount,dbFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void dbXTZT(String json){
		// The table is cleared before parsing, so a malformed reply leaves it empty.
		XTZTService.delete();
		try {
			JSONArray limitjs=new JSONArray(json);
			for (int i = 0; i < limitjs.length(); i++) {
				JSONObject js= limitjs.getJSONObject(i);
				String uni=js.getString("uni");
				String sysname=js.getString("sysname");
				String dataname=js.getString("dataname");
				XTZTConn.SystemsetSave(uni, sysname, dataname);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void dbSavePORT(String json, Context context) {
		if (!json.equals("")) {
			try {
				JSONArray portjs=new JSONArray(json);
				for (int i = 0; i < portjs.length(); i++) {
					JSONObject js= portjs.getJSONObject(i);
					String name=js.getString("name");
					int port=js.getInt("port");
					// Each name and port pair is stored through SyssetConn with an empty text
					// value and the XT value from Variables.
					SyssetConn.syssetSave(name, port, "", context, XT);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void dbXTUSER(String json,File dbFile){
		// Users are cleared before parsing, so a malformed reply leaves dbFile with no users.
		XTUSERService.deleteuser(dbFile);
		Sysset sysset=SyssetService.find("DATABASEDB", 0L, "", dbFile);
		// databasedb keeps the original semicolon list, while sysset's copy is cut down below to
		// the entries that no received user claims.
		String databasedb=sysset.getcValue();
		try {
			JSONArray limitjs=new JSONArray(json);
			FoxkingsetUserpass userpass=null;
			for (int i = 0; i < limitjs.length(); i++) {
				JSONObject js= limitjs.getJSONObject(i);
				userpass=new FoxkingsetUserpass();
				userpass.setUni(js.getString("uni"));
				userpass.setPassword(js.getString("usercode"));
				userpass.setUsername(js.getString("username"));
				userpass.setSystype(js.getString("systype"));
				userpass.setSysname(js.getString("sysname"));
				userpass.setUserforzl(js.getString("userforzl"));
				userpass.setUserphone(js.getString("userphone"));
				userpass.setNdj(js.getInt("ndj"));
				userpass.setGdj(js.getInt("gdj"));
				XTUSERConn.SystemsetSave(userpass, dbFile);
				// Strips this user's uni and, when set, its userforzl, so that what remains names
				// only entries absent from the reply.
				sysset.setcValue(sysset.getcValue().replace(userpass.getUni()+";",""));
				if (!userpass.getUserforzl().equals("")) {
					sysset.setcValue(sysset.getcValue().replace(userpass.getUserforzl()+";",""));
				}
			}
			// Example: if the stored value is "a;b;c;" and users a and c arrive, "b;" is left
			// over, so databasedb becomes "a;c;" and is saved back.
			String[] deleteuser=sysset.getcValue().split(";");
			for (String string : deleteuser) {
				if (!string.equals("")) {
					databasedb=databasedb.replace(string+";","");
				}
			}
			SyssetConn.syssetSave("DATABASEDB", 0L, databasedb, null, dbFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
