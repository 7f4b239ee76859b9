/*
 * Connects a scanning service to the current screen. Open registers a receiver for the service's
 * barcode broadcasts and starts the service, and each code received is posted to whichever
 * ScanHandler m_handler holds at that moment. scan_start and scan_stop send start and stop
 * commands to the service as intents, while _isZT records whether the scan key is held. Close
 * undoes Open.
 */
package com.selnonia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selnonia.handler.ScanHandler;
import com.zkc.Service.CaptureService;

/**
 * 硬件控制:机身扫描头(扫描服务 com.zkc.Service.CaptureService)与界面之间的连接。
 * Open() 启动扫描服务并接收它广播的条码,每个条码以 what=10、obj=条码 交给 m_handler
 * (ScanHandler,填入输入框并模拟回车);按下扫描键 scan_start() 开始读码,松开 scan_stop() 停止。
 * 同一个对象由 MyApplication 保存,各界面只换 m_handler。
 */
public class HadwareControll {

	/** 扫描服务读到条码时发出的广播,条码在 SCAN_CODE 中 */
	public static final String SCAN_ACTION = "com.zkc.scancode";
	public static final String SCAN_CODE = "code";
	/** 发给扫描服务的命令:开始/停止读码 */
	public static final String ACTION_SCAN_START = "com.zkc.Service.CaptureService.scan_start";
	public static final String ACTION_SCAN_STOP = "com.zkc.Service.CaptureService.scan_stop";

	/** 接收条码的界面句柄 */
	public ScanHandler m_handler = null;

	private Context context;
	// 扫描中(扫描键按下到松开),按住扫描键时不重复启动
	private boolean _isZT = false;
	private boolean _isOpen = false;

	/**
	 * Codes that arrive while m_handler is null are dropped.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String code = intent.getStringExtra(SCAN_CODE);
			if (m_handler != null) {
				m_handler.obtainMessage(10, code).sendToTarget();
			}
		}
	};

	public HadwareControll(Context context) {
		this.context = context;
	}

	/**
	 * 打开扫描头:启动扫描服务并开始接收条码,已打开时只再启动一次服务
	 */
	public void Open() {
		// The flag keeps the receiver registered only once, and in Close it keeps
		// unregisterReceiver from being called on a receiver that is not registered, which would
		// throw.
		if (!_isOpen) {
			context.registerReceiver(receiver, new IntentFilter(SCAN_ACTION));
			_isOpen = true;
		}
		context.startService(new Intent(context, CaptureService.class));
	}

	/**
	 * 关闭扫描头:停止接收条码并停止扫描服务
	 */
	public void Close() {
		if (_isOpen) {
			context.unregisterReceiver(receiver);
			_isOpen = false;
		}
		_isZT = false;
		context.stopService(new Intent(context, CaptureService.class));
	}

	/**
	 * 扫描键按下:开始读码
	 */
	public void scan_start() {
		_isZT = true;
		command(ACTION_SCAN_START);
	}

	/**
	 * 扫描键松开:停止读码
	 */
	public void scan_stop() {
		_isZT = false;
		command(ACTION_SCAN_STOP);
	}

	/**
	 * 读到条码后停止读码,扫描状态保持到扫描键松开,按住不放时不会再次启动
	 */
	public void scan_stop_not_zt() {
		// Unlike scan_stop, this leaves _isZT set, so is_isZT still reports the key as held.
		command(ACTION_SCAN_STOP);
	}

	public boolean is_isZT() {
		return _isZT;
	}

	public void set_isZT(boolean _isZT) {
		this._isZT = _isZT;
	}

	private void command(String action) {
		// Commands go through startService with an action, so sending one also starts the service
		// if it is not running.
		Intent intent = new Intent(context, CaptureService.class);
		intent.setAction(action);
		context.startService(intent);
	}
}
