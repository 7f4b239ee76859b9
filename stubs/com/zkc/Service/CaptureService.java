package com.zkc.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.KeyEvent;

import com.selnonia.Application.MyApplication;
import com.selnonia.utils.HadwareControll;

/**
 * STAND-IN for the scanner maker's SDK service (ZKC handheld barcode scanner), which is not
 * served by any reachable registry. It has no scan engine: a "read" is handed to it as a
 * startService Intent carrying the scanned text in the extra "code"
 * (HadwareControll.SCAN_CODE), and it delivers that text the way the app expects the real
 * service to deliver it:
 * - Bluetooth/serial scanner mode (PDALX 1): the screen has set MyApplication.blueScan,
 *   isStartOpen and keyListener before starting this service; the code is written into blueScan
 *   and an ENTER is sent to keyListener (ENTER up too if the down is not consumed), as
 *   ScanHandler does.
 * - built-in scanner (PDALX 0, through HadwareControll): the code is broadcast as
 *   HadwareControll.SCAN_ACTION with extra HadwareControll.SCAN_CODE; HadwareControll passes it
 *   to its ScanHandler (what=10). As with a real trigger-driven engine, only while reading:
 *   between HadwareControll's ACTION_SCAN_START and ACTION_SCAN_STOP commands; otherwise the
 *   code is dropped.
 */
public class CaptureService extends Service {

	// 扫描键按下后读码中
	private boolean reading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (HadwareControll.ACTION_SCAN_START.equals(intent.getAction())) {
				reading = true;
			} else if (HadwareControll.ACTION_SCAN_STOP.equals(intent.getAction())) {
				reading = false;
			}
			String code = intent.getStringExtra(HadwareControll.SCAN_CODE);
			if (code != null) {
				deliver(code);
			}
		}
		return START_STICKY;
	}

	private void deliver(String code) {
		MyApplication app = (MyApplication) getApplication();
		if (app.isStartOpen && app.blueScan != null) {
			app.blueScan.setText(code);
			if (!app.keyListener.onKey(app.blueScan, KeyEvent.KEYCODE_ENTER,
					new KeyEvent(KeyEvent.ACTION_DOWN, 0))) {
				app.keyListener.onKey(app.blueScan, KeyEvent.KEYCODE_ENTER,
						new KeyEvent(KeyEvent.ACTION_UP, 0));
			}
		} else if (reading) {
			Intent scan = new Intent(HadwareControll.SCAN_ACTION);
			scan.putExtra(HadwareControll.SCAN_CODE, code);
			sendBroadcast(scan);
		}
	}
}
