/*
 * Service that runs socket transfers on new threads through ImageConn.getsocketConn for each start
 * command. An update extra of 0 starts one "bluetooth" download per name in the xzgs array, but
 * only when an address and port were found; 1 starts a single "upload" transfer. A successful
 * download posts a notification, while a successful upload sends a message with what 1 to
 * MainActivity.handler. The service cannot be bound.
 */
package com.selnonia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.selnonia.Activity.MainActivity;
import com.selnonia.Activity.R;
import com.selnonia.Application.MyApplication;
import com.selnonia.db.ImageConn;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.IPPost;
import com.selnonia.model.SocketCon;
import com.selnonia.utils.WIFIOrGPRS;

/**
 * 自动下载服务
 *
 */
public class FileDownServer extends Service implements Variables{

	private NotificationManager nm;
	/**
	 * Incremented after each successful download notification, so every download gets its own
	 * notification instead of replacing the previous one.
	 */
	int notification_id = 19172438;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String[] xzgs;
		int update;
		if (intent != null) {
			xzgs = intent.getStringArrayExtra("xzgs");
			// A missing update extra defaults to 0, the download path.
			update = intent.getIntExtra("update", 0);
			nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			IPPost ippost = WIFIOrGPRS.getNameOrPort(this, false, 2);
			switch (update) {
			case 0:
				for (String _xzgs : xzgs) {
					//必须在IP与端口有意义的情况下才能下载
					if(ippost != null)
					{
						DownloadThread downloadThread = new DownloadThread(ippost,_xzgs,"bluetooth");
						Thread thread = new Thread(downloadThread);
						thread.start();
					}
				}
				break;
			case 1:
				DownloadThread downloadThread = new DownloadThread(ippost, "", "upload");
				Thread thread = new Thread(downloadThread);
				thread.start();
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Carries the address, the name sent as the username and the option for one transfer. A result
	 * of "失败" counts as failure, and then nothing is shown or sent.
	 */
	class DownloadThread implements Runnable {
		private IPPost ippost;
		private String xzgs;
		private String option;
		public DownloadThread(IPPost _ippost, String _xzgs,String _option) {
			ippost = _ippost;
			xzgs = _xzgs;
			option = _option;
		}
		@Override
		public void run() {
			SocketCon con = new SocketCon();
			con.setIppost(ippost);
			con.setUsername(xzgs);
			con.setZt(MyApplication.getZt());
			con.setOption(option);
			String result = ImageConn.getsocketConn(con,FileDownServer.this);
			if(!result.equals("失败"))
			{
				if(option.equals("bluetooth")){
					showNotification(R.drawable.wargerpage,"打印格式","成功","您的打印格式下载成功",FileDownServer.this,nm,notification_id++,new Intent());
				}else if(option.equals("upload")){
					Message msg = new Message();
					msg.what = 1;
					MainActivity.handler.sendMessage(msg);
				}
				
			}
		}
	}
	/**
	 * 消息通知
	 * @param icon 图标
	 * @param tickertext　状态栏显示的通知
	 * @param ContentTitle　通知标题
	 * @param ContentText　通知内容
	 * @param context
	 * @param nm　通知管理器
	 * @param notification_id　通知ID
	 * @param intent　PendingIntent
	 */
	public static void showNotification(int icon,String tickertext,String ContentTitle,String ContentText,
			Context context,NotificationManager nm,int notification_id,
			Intent intent){
		// Builds the notification with the Notification constructor and setLatestEventInfo and
		// plays the default sound. It wraps intent in a PendingIntent with request code 0, so
		// tapping the notification starts it; notification_id decides whether an existing
		// notification is replaced.
		Notification n = new Notification(icon, tickertext, System.currentTimeMillis());
		n.defaults = Notification.DEFAULT_SOUND;
		PendingIntent pt =  PendingIntent.getActivity(context, 0, intent, 0);
		n.setLatestEventInfo(context, ContentTitle, ContentText, pt);
		nm.notify(notification_id, n);
	}
	
}
