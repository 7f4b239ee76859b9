/*
 * Downloads product image records one date window at a time, stores them with
 * SetCPZLService.transactionImage, and then fetches each image file through ImageConn. The header
 * ("imagedate") gives the end bound and the default start. A Sysset saved under "imageDD" or
 * "image" can move the start, and "image" wins when both exist. Each window stores its start date
 * under "image" only if no file download in it failed. The result is 0 when done and -1 on a
 * server failure or any exception.
 */
package com.selnonia.AsyncTask;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.ImageConn;
import com.selnonia.db.SocketConn;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.Download;
import com.selnonia.model.AsyncTaskUI;
import com.selnonia.model.ImageCpzl;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.GetTime;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DownImage extends GetDownAsyncTask implements Download {
	private SetCPZLService cpzlservice;
	private String csrq, newrq;
	private KHzlAsyncTaskModel model;

	public DownImage(AsyncTaskUI ui, NotificationManager nm, Context context,
			SocketCon con, MyApplication myapplication) {
		super(ui, nm, context, con, myapplication);
	}

	@Override
	public int getDown(AsyncTaskUI ui, KHzlAsyncTaskModel model, File f) {
		this.model = model;
		Sysset sysset = SyssetService.find("imageDD", f);
		Sysset imagesysset = SyssetService.find("image", f);
		con.setOption("imagedate");
		cpzlservice = new SetCPZLService(context);
		List<String> imagedate = SocketConn.getsocketConn(con, context, true);
		// 头部信息下载
		if (imagedate.size() != 0 && !imagedate.get(0).equals("失败")) {
			String[] aa = imagedate.get(0).split(";");
			csrq = aa[1];
			newrq = GetTime.getNextDate(aa[1]);
			if (sysset != null) {
				// The "imageDD" value has two ";"-separated fields. It is used only when the
				// second is "image" or "imageitem" and the first is a full day or more after
				// newrq. Example: a value 36 hours after newrq gives -129600000 / 86400000 = -1,
				// so getTime is false and csrq moves to it.
				String[] cvalue = sysset.getcValue().split(";");
				if (cvalue[1].equals("image") || cvalue[1].equals("imageitem")) {
					if (!cvalue[0].equals("")) {
						boolean _isTime = getTime(cvalue[0], newrq);
						if (!_isTime) {
							csrq = cvalue[0];
							newrq = GetTime.getNextDate(csrq);
						}
					}
				}
				// An "image" value overrides any start taken from "imageDD".
				if (imagesysset != null) {
					csrq = imagesysset.getcValue();
					newrq = GetTime.getNextDate(csrq);
				}
			} else {
				if (imagesysset != null) {
					csrq = imagesysset.getcValue();
					newrq = GetTime.getNextDate(csrq);
				}
			}
			try {
				List<ImageCpzl> imagecpzl = new ArrayList<ImageCpzl>();
				// _isTime is cleared when a file download does not return "0", which keeps that
				// window's date from being saved.
				boolean _isTime = true;
				while (getTime(csrq, aa[0])) {
					// 获取一天下载的产品照片数量 0是当天没有新的需要更新
					con.setOption("imageitem");
					con.setDatetime(csrq);
					con.setSyssetccrq(newrq);
					con.setUsername("imageitem");
					List<String> itemsss = SocketConn.getsocketConn(con,
							context, true);
					if (itemsss.size() > 0
							&& !itemsss.get(0).split(";")[0].equals("0")
							&& !itemsss.get(0).equals("失败")) {
						// The whole count line is parsed as an int, and the first slot of
						// GetItem.items(count, 1000) sets how many row requests are made.
						int[] ii = GetItem.items(Integer
								.parseInt(itemsss.get(0)), 1000);

						for (int j = 0; j < ii[0]; j++) {
							// 获取数据
							con.setDatetime(csrq);
							con.setSyssetccrq(newrq);
							con.setOption("image");
							con.setUsername("image");
							// Clearing cpbh and khbh drops the values left by the previous file
							// downloads, which reuse these fields.
							con.setCpbh("");
							con.setKhbh("");
							List<String> cpzlimage = SocketConn
									.getsocketConn(con, context, true);
							for (String string : cpzlimage) {
								if (string.equals("失败")) {
									return -1;
								}
								JSONObject item = new JSONObject(string);
								String cpbh = item.getString("cpbh");
								String dt = item.getString("dt");
								String filename = item.getString("filename");
								String ms = item.getString("ms");
								String uni = item.getString("uni");
								imagecpzl
										.add(new ImageCpzl(uni, cpbh, filename,
												ms, dt));
								publishProgress(new Integer[] { 2,
										imagecpzl.size() });
							}
							// Files are fetched only when storing the rows returns 0. Otherwise
							// the list is not cleared, and the next request's rows are added to
							// it.
							if (SetCPZLService.transactionImage(imagecpzl, f) == 0) {
								publishProgress(new Integer[] { 2, 0 });
								for (int z = 0; z < imagecpzl.size(); z++) {
									con.setOption("imagedown");
									con.setCpbh(imagecpzl.get(z)
											.getCpbh());
									// khbh carries the record's ntype, and f is set on con for
									// ImageConn to use.
									con.setKhbh(String.valueOf(imagecpzl.get(z)
											.getNtype()));
									con.setF(f);
									String xxd = ImageConn.getsocketConn(con,
											context);
									if (xxd.equals("0")) {
										publishProgress(new Integer[] { 6,
												z + 1 });
									} else {
										_isTime = false;
									}
								}
								imagecpzl.clear();
							}
						}
					} else if (itemsss.size() > 0
							&& itemsss.get(0).equals("失败")) {
						return -1;
					} else if (itemsss.size() > 0
							&& itemsss.get(0).split(";")[0].equals("0")) {
						publishProgress(new Integer[] { 2, 0 });
					}
					// The date is stored only while _isTime is true; the window always moves forward.
					if (_isTime) {
						SyssetConn.syssetSave("image", 0, csrq, context, f);
					}
					csrq = newrq;
					newrq = GetTime.getNextDate(csrq);
					_isTime = true;
				}
				// After the loop the end bound aa[0] is stored under "image".
				SyssetConn.syssetSave("image", 0, aa[0], context, f);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		} else {
			return -1;
		}
		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (model.isOne()) {
			ui.getXiaoxi().setVisibility(View.GONE);
			// Phase 2 shows the current window's row count and phase 6 shows the index of the file
			// just downloaded; each view is updated only when it exists.
			switch (values[0]) {
			case 2:
				if(ui.getXsls()!=null){
					ui.getXsls().setVisibility(View.VISIBLE);
					ui.getXsls().setText(
							"更新从\r\n"
									+ csrq
									+ "\r\n到\r\n"
									+ newrq
									+ "\r\n"
									+ "的产品图片!下载"
									+ values[1]
									+ "张"
									+ "\r\n"
									+ (values[1] == -1 ? "当天数据保存成功" : ""));
				}
				break;
			case 6:
				if(ui.getHydj()!=null){
					ui.getHydj().setVisibility(View.VISIBLE);
					ui.getHydj().setText("开始下载第" + values[1] + "张图片");
				}
				break;
			}

		}
	}

	/**
	 * Returns true unless newdatetime is a full day or more before oldtime. Example: 23 hours
	 * before gives -82800000 / 86400000 = 0 in long division, so true; 25 hours before gives -1,
	 * so false.
	 */
	private static boolean getTime(String oldtime, String newdatetime) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date datetime = null, dt1 = null;
		try {
			datetime = df.parse(newdatetime);
			dt1 = df.parse(oldtime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 按整天数比较，不足一天的差值记为 0
		double diff = (datetime.getTime() - dt1.getTime()) / 86400000L;
		if (diff >= 0) {
			return true;
		}
		return false;
	}

}
