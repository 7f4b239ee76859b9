/*
 * An Android service that logs in to a NAT server over UDP and keeps that session alive with
 * heartbeats. onCreate builds one shared DatagramSocket and a PendingIntent that restarts this
 * same service. Each start request goes through start(), which re-arms a one-minute alarm and
 * sends a heartbeat once the application holds a socket. If no socket has been published yet,
 * start() also launches a single background thread running getds. That thread retries the login
 * until the server answers "OK", then starts a HeartThread. If the next reply matches
 * MyProtocol.jym, it hands the socket to MyApplication and clears _isWhile.
 */
package com.selnonia.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.Variables;
import com.selnonia.utils.FileUtils;
import com.selnonia.utils.HeartThread;
import com.selnonia.utils.MyProtocol;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * NAT UDP循环查找服务
 * 
 */
public class NATIpService extends Service implements Variables,ContenItems  {
	
	/**
	 * Both are set in onCreate and used by start() to replace the pending one-minute alarm, so
	 * start() relies on onCreate having run first.
	 */
	private AlarmManager am = null;
	private PendingIntent sender = null;
	/**
	 * One socket is shared by every instance and thread. It stays null if creation failed, and
	 * then getds returns at once. After a successful login the same socket is handed to
	 * MyApplication, so the heartbeats sent in start() leave from the port the NAT server has
	 * already seen.
	 */
	private static DatagramSocket ds = null;// UDP通信
/**存储线程是否循环*/
public static boolean _isWhile = true;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The intent targets this service's own action inside this package, so the alarm restarts
		// this service. Because of FLAG_UPDATE_CURRENT, repeated creation yields the same
		// PendingIntent, which lets am.cancel in start() remove the earlier alarm.
		Intent intent = new Intent("com.selnonia.service.GETNAT");
		intent.setPackage(getPackageName());
		sender = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			// No port is bound, so the system picks a local port; the NAT server later sees that
			// port as the client's address.
			ds = new DatagramSocket();
			ds.setReceiveBufferSize(1024);// 接收包大小
			ds.setSendBufferSize(1024);// 发出包大小
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}
	
	 /** UDP循环登录服务器 */
	public static void getds(String jqh) {
		// The loop runs until a reply equals "OK". Any exception, including the 60-second receive
		// timeout, is printed and the login is resent. The calling thread therefore blocks here
		// until the server answers.
		boolean _isWrie = true;
		String xz="首次线程";
		if (ds == null) {
			return;
		}
		
		while(_isWrie){
			try {
				// The payload is CLIENTLOGIN decoded as GBK, then "|" and jqh. start() passes the
				// user and jqh already joined, so user "u1" with jqh "A" sends
				// CLIENTLOGIN+"|u1|A".
				String login = new String(MyProtocol.CLIENTLOGIN, "GBK")+"|"+jqh;
				DatagramPacket lp = new DatagramPacket(
						login.getBytes("GBK"), login.getBytes("GBK").length,
						InetAddress.getByName(MyProtocol.NAT_IP), MyProtocol.NAT_PORT);
				// The timeout makes the receive throw after 60 seconds of silence, which sends
				// control back round the loop to resend the login.
				ds.setSoTimeout(60000);//设置60秒超时
				ds.send(lp);
				DatagramPacket dp = MyProtocol.recevie(ds);
				String Result = new String(dp.getData(), 0, dp.getLength(),
						"GBK");
				if ("OK".equals(Result)) {
					// The timeout is cleared before the heartbeat thread starts, so the next
					// receive waits with no time limit for the server's second reply.
					ds.setSoTimeout(0);//关闭超时
					String heartString = new String(MyProtocol.HEART, "GBK")
							+ new String(MyProtocol.offClient, "GBK")+"|"+jqh;
					DatagramPacket hp = new DatagramPacket(
							heartString.getBytes("GBK"), heartString
									.getBytes("GBK").length, InetAddress
									.getByName(MyProtocol.NAT_IP), MyProtocol.NAT_PORT);
					// 开启NAT心跳线程,保持与nat的IP通信仍然正常
					new Thread(new HeartThread(ds, hp,xz,MyApplication.uuid)).start();
					// The second reply is checked against MyProtocol.jym. Only on a match does the
					// socket become the application's socket and get the larger buffer.
					dp = MyProtocol.recevie(ds);
					if (Arrays.equals(MyProtocol.byteMerger(new byte[0], dp
							.getData(), dp.getLength()), MyProtocol.jym)) {//登录成功，停止
						//关闭循环
						_isWhile = false;
						
						// 打开外网UDP
						MyApplication.setDs(ds);
						// The receive buffer grows to 1024*1024 bytes once this socket carries the
						// application's external traffic.
						ds.setReceiveBufferSize(1024*1024);// 接收包大小
					} 
					// The loop ends after any "OK", whether or not the second reply matched. On no
					// match _isWhile stays true and nothing is published.
					_isWrie = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// onStartCommand below overrides the framework path without calling super, so start() is
		// reached through it rather than through this method.
		super.onStart(intent, startId);
		start();
	}
	
	private void start() {
		try {
			//开启udp循环线程
			if(MyApplication.getUs()!=null&&!MyApplication.getUs().equals("")&&MyApplication.getDs()==null&&MyApplication._isRun){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						//记录开启单例
						MyApplication._isRun = false;
						// Progress is appended to a text file before and after the blocking getds
						// call.
						FileUtils.storages("USNAME："+MyApplication.getUs(), "UDP流程.txt", true);
						getds(MyApplication.getUs()+"|"+MyApplication.getJqh());
						FileUtils.storages("UDP端口绑定成功", "UDP流程.txt", true);
					}
				}).start();
			}
			// 一分钟后再次启动本服务
			am.cancel(sender);
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+ (60 * 1000), sender);
			// 向服务器发送心跳
			if (MyApplication.getDs() != null) {
				String heartStrtwo = new String(MyProtocol.HEART, "GBK")
				+ new String(MyProtocol.onClient, "GBK")+"|"+MyApplication.getUs()+"|"+MyApplication.getJqh();
				DatagramPacket hp = new DatagramPacket(
						heartStrtwo.getBytes("GBK"), heartStrtwo
								.getBytes("GBK").length, InetAddress
								.getByName(MyProtocol.NAT_IP), MyProtocol.NAT_PORT);
				// These two calls set the same bytes and length the constructor already received.
				hp.setData(heartStrtwo.getBytes("GBK"));
				hp.setLength(heartStrtwo.getBytes("GBK").length);
				ds.send(hp);
				FileUtils.storages("其他线程"+heartStrtwo, "线程查看", true);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		start();
		// START_STICKY asks the system to recreate the service after it is killed; the alarm
		// restarts it as well.
		return Service.START_STICKY;
	}
}
