/*
 * Downloads Client records from the server page by page through SocketConn and stores them in the
 * local database file f. getDown reads the last sync time saved under useruni+"khzl" and requests
 * the khzlitem header to learn the page count and server datetime. It then fetches each page, maps
 * every JSON line onto a Client by field name through Dbgain, and saves the page as one batch. On
 * a first download (model.isOne()) it also builds indexes and then fetches and creates a view.
 * Success saves the new datetime and deletes the khzlerror entry, while failure records
 * "datetime;last id" under khzlerror.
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
import com.selnonia.model.Client;
import com.selnonia.model.DownResult;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.DBOpenHelper;
import com.selnonia.service.GetSQLdatebase;
import com.selnonia.service.SetKHZLService;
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

/**
 * 下载客户资料更新任务
 */
public class DownKhzl extends GetDownAsyncTask implements Download {
	/**
	 * Created anew in each getDown for the current useruni; it writes every downloaded page.
	 */
	private SetKHZLService khzlservice;
	private KHzlAsyncTaskModel model;
	/**
	 * Running total of parsed lines across all pages; getDown returns it on success and
	 * onProgressUpdate shows it. It starts at 0 when the task is built, and getDown never resets
	 * it.
	 */
	private int zhs = 0;

	/**
	 * A zero-length array used only as the monitor around the khzlview request.
	 */
	private byte[] lock = new byte[0];

	public DownKhzl(AsyncTaskUI ui, NotificationManager nm,
			Context context, SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);

	}

	/**
	 * 创建新系统客户资料索引
	 */
	public static void CreateIndex(File file) {
		// The map key is the table name and its value the columns to index, so KHZL is indexed on
		// these five columns.
		String[] khzlmain = new String[] { "uni", "khbh", "khmc", "pym", "zjm" };

		HashMap<String, String[]> map = new HashMap<String, String[]>();
		map.put("KHZL", khzlmain);
		DBOpenHelper.CreateIndex(file, map);
	}

	/**
	 * 下载客户资料
	 * 
	 * @return -2证明下载高出现异常，-1表示服务器返回失败字符，
	 */
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File f) {
		// Returns the number of parsed lines. It returns -1 when the header is empty or any reply
		// is 失败, and -2 when a line is not valid JSON.
		this.model = model;

		khzlservice = new SetKHZLService(context, con.getUseruni());
		// The time saved at the end of an earlier successful run, or null before the first one.
		Sysset sysset = SyssetService.find(con.getUseruni() + "khzl", f);
		if (model.isOne()) {
			CreateIndex(f);
		}
		if (sysset != null) {
			// Semicolons are stripped from the stored value before it is sent as the datetime.
			String date = sysset.getcValue().replace(";", "");
			con.setDatetime(date);
		} else {
			con.setDatetime("");
		}
		// Cleared so the header request carries no id; it is then set to each parsed client's id,
		// and the error entry records that id.
		con.setUni("");
		con.setOption("khzlitem");// 获得项头中的有用数据；

		List<String> khzlitem = SocketConn.getsocketConn(con, context, true);

		// An empty reply is handled the same way as 失败.
		if (khzlitem.size() == 0 || khzlitem.get(0).equals("失败")) {
			return -1;
		} else {
			// The header's getHh is the number of pages and getPage the item sent with each page
			// request. getDatetime is sent as syssetccrq and finally saved as the sync time.
			DownResult result = getItem(khzlitem.get(0));
			for (int i = 0; i < result.getHh(); i++) {
				List<Client> clients = new ArrayList<Client>();
				con.setItem(result.getPage());
				// Pages are numbered from 0, so a getHh of 3 requests pages 0, 1 and 2.
				con.setPage(i + "");
				con.setOption("khzl");
				con.setSyssetccrq(result.getDatetime());
				List<String> khzl = SocketConn.getsocketConn(con, context,
						false);
				if (khzl.size() > 0) {
					for (String string : khzl) {
						// A 失败 line stops the whole download, and pages already saved stay in the
						// database.
						if (!string.equals("失败")) {
							zhs++;
							try {
								JSONObject item = new JSONObject(string);
								Client client = new Client();

								Iterator<?> it = item.keys();
								HashMap<String, Field> map = Dbgain
										.getField(client.getClass());
								while (it.hasNext()) {
									String key = (String) it.next();
									String value = item.getString(key);
									Dbgain.getfind(map, key, value, client);
								}
								clients.add(client);
								con.setUni(client.getId() + "");
								publishProgress(zhs);
							} catch (JSONException e) {
								SyssetConn.syssetSave(con.getUseruni()
										+ "khzlerror", 0l, result.getDatetime()
										+ ";" + con.getUni(), context, f);

								return -2;
							}
						} else {
							SyssetConn.syssetSave(con.getUseruni() + "khzlerror",
									0l, result.getDatetime() + ";"
											+ con.getUni(), context, f);
							return -1;
						}
					}
					// The page is handed to the service as a separate list. It uses transaction on
					// a first download and transactionNOSW otherwise.
					List<Client> newClient = new ArrayList<Client>();
					newClient.addAll(clients);
					clients.clear();

					if (model.isOne()) {
						khzlservice.transaction(newClient, f);
					} else {
						khzlservice.transactionNOSW(newClient, f);
					}

				}
			}

			if (model.isOne()) {

				try {
					// Waits one second before asking for the view; an interrupt only ends the wait
					// early.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}

				synchronized (lock) {
					// When khzlview is sent, con still carries the last page's settings and the
					// last client id.
					con.setOption("khzlview");
					List<String> khzlview = SocketConn.getsocketConn(con,
							context, true);
					// An empty view reply is skipped, and the download still counts as successful.
					if (khzlview.size() > 0) {
						if (khzlview.get(0).equals("失败")) {
							SyssetConn.syssetSave(con.getUseruni()
									+ "khzlerror", 0l, result.getDatetime()
									+ ";" + con.getUni(), context, f);
							return -1;
						} else {
							GetSQLdatebase.createView(con.getUsername(),
									khzlview.get(0));
						}
					}
				}
			}
			// Reached only when every page parsed; the server datetime becomes the next run's
			// starting time.
			SyssetConn.syssetSave(con.getUseruni() + "khzl", 0l,
					result.getDatetime(), context, f);
			SyssetService.delete(con.getUseruni() + "khzlerror", f);
		}
		return zhs;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Text is shown only on a first download; values is ignored and the field zhs is read
		// instead.
		if (model.isOne()) {
			ui.getXiaoxi().setVisibility(View.GONE);
			ui.getKhzl().setVisibility(View.VISIBLE);
			ui.getKhzl().setText("客户资料下载：" + zhs + "条");
		}
	}

}
