/*
 * Builds plain GET requests from a host, a port and the fixed "/vedio" path. One getLastWare
 * returns the first JSON item's DATANAME and DATAPWD joined by a semicolon. The other sends
 * stock-download parameters and reports only whether the server answered 200. getzhangT logs in
 * and maps each returned JSON item to a Systemset. All requests set a 5000 ms read timeout.
 */
package com.selnonia.db;

import com.selnonia.model.StockDown;
import com.selnonia.model.Systemset;
import com.selnonia.utils.StreamTool;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBConn {
	public static String getLastWare(String server, String post)
			throws Exception {
		String path = "http://" + server.trim() + ":" + post.trim() + "/vedio"
				+ "/v/list.do?format=dbname";
		System.out.println(path);
		return Conn(path);
	}
	public static boolean getLastWare(StockDown stockdown,String pageFashion,String visit
			,String server, int post)
			throws Exception {
		// pageFashion names the .do page and visit fills the method parameter; neither is
		// URL-encoded, unlike the supplier fields.
		StringBuilder sb = new StringBuilder("http://" + server + ":"
				+ String.valueOf(post) + "/vedio"+"/"+pageFashion+"" + ".do?" + "method"
				+ '=' + visit);
		// String.valueOf turns a null supplier into the text "null" before encoding.
		sb.append("&supplier=").append(URLEncoder.encode(String.valueOf(stockdown.getSupplier()), "UTF-8")); //供货商号码
		sb.append("&supplierName=").append(URLEncoder.encode(String.valueOf(stockdown.getSupplierName()), "UTF-8")); //供货商名称
		sb.append("&numberId=").append(stockdown.getNumberId()); //下载版本号
		sb.append("&storageId=").append(stockdown.getStorageId());//下载仓储
		System.out.println(sb.toString());
		URL url = new URL(sb.toString());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(5000);
		conn.setRequestMethod("GET");
		// The body is never read: a 200 status returns true, any other status returns false, and
		// connection errors throw.
		if (conn.getResponseCode() == 200) {
			return true;
		}
		return false;
		
	}

	// 根据方法名来获取帐套
	public static List<Systemset> getzhangT(String server, String post,
			String visitMode, String username, String password)
			throws Exception {
		List<Systemset> sysstemsets = new ArrayList<Systemset>();
		String path = "http://" + server + ":" + post + "/vedio"
				+ "/";
		StringBuilder sb = new StringBuilder(path + "v/list.do?format=json&");
		sb.append("visitMode").append('=').append(visitMode)
				.append('&');
		sb.append("username")
				.append('=')
				.append(URLEncoder.encode(username, "UTF-8")).append('&');
		sb.append("password").append('=');
		// Records where the encoded password starts, so the log line can be cut off before it.
		int passwordStart = sb.length();
		// Encoded, so a password holding '&', '#' or a space arrives whole.
		sb.append(URLEncoder.encode(password, "UTF-8"));
		// 日志中不输出密码
		System.out.println("zt-----------"+sb.substring(0, passwordStart)+"***");
		URL url = new URL(sb.toString());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(5000);
		conn.setRequestMethod("GET");
		// getInputStream throws for error statuses, so a rejected login surfaces as an exception
		// rather than as an empty list.
		InputStream inStream = conn.getInputStream();
		byte[] data = StreamTool.readInputStream(inStream);
		String json = new String(data);
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// getString throws if an item lacks sysname or dataname, and that aborts the whole
			// list.
			String sysname = item.getString("sysname");
			String dataname = item.getString("dataname");
			sysstemsets.add(new Systemset(sysname, dataname));
		}
		return sysstemsets;
	}

	private static String Conn(String sb) throws Exception {
		URL url = new URL(sb.toString());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(5000);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		byte[] data = StreamTool.readInputStream(inStream);
		String json = new String(data);
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			String dbname = item.getString("DATANAME");
			String dbpass = item.getString("DATAPWD");
			// Returns from inside the loop, so only element 0 is used; an empty array yields null.
			return dbname + ";" + dbpass;
		}
		return null;
	}
}
