/*
 * Message handler that routes GPS messages to readGPS, then closes its dialog.
 */
package com.selnonia.handler;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * Client 客户端 类
 * 接收 数据 和命令操作
*/
public class ClientHandler extends Handler{

	public static final int GPS = 0x01;
	public static final int LOADING = 0x02;
	public AlertDialog log;
	public ClientHandler(AlertDialog log) {
		this.log = log;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case GPS:
				readGPS(msg);
				break;
		}
		// Runs for every message, LOADING included, so any message closes the dialog.
		if (null != log)
			log.dismiss();
	}

	public void readGPS(Message msg){
	}
	
}
