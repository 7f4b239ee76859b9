/*
 * Looks up this device's server settings in the android table through OfflineData. getVPN builds a
 * lookup query keyed on the local MAC. getSocket passes its string to OfflineData.read and turns
 * the result array into Android rows. When exactly one row comes back, it wraps that row in an
 * IPPost and records the link time. sqlLiteral quotes every value put into SQL.
 */
package com.selnonia.socket;

import android.content.Context;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Android;
import com.selnonia.model.IPPost;
import com.selnonia.utils.StreamTool;
import com.bravedex.Dbgain;
import com.bravedex.OfflineData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilSocket implements Variables {

	/**
	 * Copies each JSON object's keys into a new Android through Dbgain's field map. On a parse or
	 * null error, the rows built so far are returned.
	 */
	private static List<Android> readAndroid(String json) {
		List<Android> androids = new ArrayList<Android>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Android android = new Android();
				Iterator<?> key = item.keys();
				HashMap<String, Field> fn = Dbgain.getField(Android.class);
				while (key.hasNext()) {
					String n = (String) key.next();
					String d = item.getString(n);
					Dbgain.getfind(fn, n, d, android);
				}
				androids.add(android);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return androids;

	}

	public static Object getSocket(String json, Context c) {
		Object o = null;
		String ss = OfflineData.read(json);
		try {
			JSONObject jo = new JSONObject(ss);
			// Only status "100" is read further; any other status or a JSON error returns null.
			if (jo.getString("status").equals("100")) {
				String n = jo.getString("result");
				List<Android> as = readAndroid(n);
				// Requires exactly one row; zero or several matches leave the result null and skip
				// the update.
				if (as.size() != 0 && as.size() <= 1) {
					o = new IPPost();
					((IPPost) o).setIp(as.get(0).getIp());
					((IPPost) o).setPort(as.get(0).getPort());
					((IPPost) o).setCommunicationMode(as.get(0).getCstype());
					((IPPost) o).setMyAndroidConfig(as.get(0));
					OfflineData
							.read(String
									.format("update android set linkdt = getdate() where username = '%s' and pass = '%s' and mac = '%s'",
											sqlLiteral(as.get(0).getUsername()), sqlLiteral(as.get(0).getPass()), sqlLiteral(StreamTool.getLocalMacAddress(c))));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	// 获取设备信息
	public static String getVPN(Context context) {
		String s = "select android.* from android ,(select username,pass from android where mac = '%s') as a where android.username = a.username and android.pass = a.pass and DATEDIFF(Dy,erq,getdate()) <= 0 and bz = 1";
		// With no current user name the query matches by MAC alone. Otherwise a username filter is
		// appended before formatting, so both placeholders are filled in order.
		if(MyApplication.getUs().equals("")){
			s = String.format(s, sqlLiteral(StreamTool.getLocalMacAddress(context)));
		}else{
			s+=" and android.username = '%s'";
			s = String.format(s, sqlLiteral(StreamTool.getLocalMacAddress(context)),sqlLiteral(MyApplication.getUs()));
		}
		return s;
	}

	/**
	 * Doubles single quotes so a value stays one literal, e.g. O'Neil becomes O''Neil; null
	 * becomes the text null.
	 */
	private static String sqlLiteral(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
}
