/*
 * Background service that takes a StockDown, a server string and a post value from the start
 * intent. It starts a thread that calls DBConn.getLastWare about once per second until that call
 * returns true. Each start command spawns another thread, and all running threads read the shared
 * server and post fields on each loop.
 */
package com.selnonia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selnonia.db.DBConn;
import com.selnonia.model.StockDown;

/**
 * 
 * @类名：StockDownService
 * @功能描述：存货下载后台服务
 */
public class StockDownService extends Service {
	private int post;
	private String server;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent gets START_NOT_STICKY, so no thread starts and the system is not asked to
		// recreate the service.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		StockDown stockdown = (StockDown) intent
				.getSerializableExtra("stockdown");
		server = intent.getStringExtra("server");
		post = intent.getIntExtra("post", 0);
		StockDownThread stock = new StockDownThread(stockdown);
		stock.start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 下载线程
	 * 
	 */
	class StockDownThread extends Thread {
		private boolean threadControl = true; // 线程停止状态位
		private StockDown stockdown; // 子线程启动参数

		public StockDownThread(StockDown stockdown) {
			super();
			this.stockdown = stockdown;
		}

		public void run() {
			// Exceptions do not end the loop; only a true result clears the flag, and the loop
			// then exits after one more 1000 ms sleep.
			while (threadControl) {
				try {
					if (DBConn.getLastWare(stockdown, "manage", "save", server,
							post)) {
						// 标记线程为关闭状态
						threadControl = false;
					}
					sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
