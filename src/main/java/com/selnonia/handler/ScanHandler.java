/*
 * Receives scanned codes as messages. A what of 10 puts the text in the input field, plays a beep,
 * stops the scanner through the hardware control and sends an Enter key to the application's key
 * listener. The beep is loaded once, in the constructor.
 */
package com.selnonia.handler;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.EditText;

import com.selnonia.Activity.R;
import com.selnonia.Application.MyApplication;
import com.selnonia.utils.HadwareControll;

import java.io.IOException;

public class ScanHandler extends Handler {
	protected MediaPlayer mediaPlayer = null;
	private EditText inputView;
	private Context context;
	private MyApplication app;
	private HadwareControll Controll;

	public ScanHandler(HadwareControll Controll,EditText et, Context context, MyApplication app) {
		super();
		this.inputView = et;
		this.context = context;
		this.app = app;
		this.Controll = Controll;
		// Prepared here, before any message arrives, so playBeepSound only has to start it.
		initBeepSound();
	}

	public void handleMessage(Message msg) {
		String stmp = "";
		switch (msg.what) {
		case 10:// 收到服务返回的 EAN码
			// String concatenation turns a null obj into the text "null" rather than throwing.
			stmp =""+msg.obj;
			inputView.setText(stmp);
			playBeepSound();
			Controll.scan_stop_not_zt();
			// A key-up is sent as well only when the key-down call does not return true.
			if (true != app.keyListener.onKey(inputView, KeyEvent.KEYCODE_ENTER,
					new KeyEvent(KeyEvent.ACTION_DOWN, 0))) {
						app.keyListener.onKey(inputView, KeyEvent.KEYCODE_ENTER,
						new KeyEvent(KeyEvent.ACTION_UP ,  0));
			}
			break;
		default:
			break;
		}
	}

	private void playBeepSound() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	private void initBeepSound() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();

			AssetFileDescriptor file = context.getResources()
					.openRawResourceFd(R.raw.beep);
			try {
				if (mediaPlayer != null) {
					mediaPlayer.setDataSource(file.getFileDescriptor(), file
							.getStartOffset(), file.getLength());
					file.close();
					mediaPlayer.prepare();
				}
			} catch (IOException e) {
				// With a null player, playBeepSound skips the sound instead of failing.
				mediaPlayer = null;
			}
		}
	}
}
