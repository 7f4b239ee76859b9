/*
 * Scans a barcode from the camera preview. Frames are requested one at a time and handed to a
 * background HandlerThread for zxing decoding; the outcome is posted back to the main-thread
 * handler. A failed decode asks for the next frame, and a success finishes the activity with the
 * text. Autofocus repeats itself through delayed messages. The camera opens in onResume once the
 * surface exists, and onPause releases it and stops the decode thread.
 */
package com.selnonia.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 摄像头扫描条码/二维码 (zxing识别). 识别成功后以 resultCode 35 返回, 条码在 extra "result".
 * 界面 activity_capture: preview_view (SurfaceView 预览), viewfinder_view (取景框).
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends Activity implements
		SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume can open the camera at
	 * once when the surface survived a pause.
	 */
	private boolean hasSurface = false;
	private HandlerThread decodeThread;// 识别线程
	private Handler decodeHandler;
	private final MultiFormatReader reader = new MultiFormatReader();

	/** 界面线程: 对焦、识别结果 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.auto_focus:
				if (camera != null) {
					camera.autoFocus(autoFocusCallback);
				}
				break;
			case R.id.decode_failed:
				// 这一帧没有识别出来, 取下一帧
				requestPreviewFrame();
				break;
			case R.id.decode_succeeded:
				handleDecode((String) msg.obj);
				break;
			}
		}
	};

	/** 对焦完成后隔1.5秒再对焦 */
	private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Posts whether or not focusing succeeded, so focus repeats every 1.5 s until onPause
			// removes pending auto_focus messages or camera becomes null.
			handler.sendEmptyMessageDelayed(R.id.auto_focus, 1500L);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
		setContentView(R.layout.activity_capture);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new decode thread is made on each resume because onPause quits the previous one's
		// looper.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case R.id.decode:
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
					break;
				case R.id.quit:
					// Handled after decode messages queued before it; anything queued after it is
					// discarded.
					Looper.myLooper().quit();
					break;
				}
			}
		};
		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops main-thread messages that are still pending, so a queued focus or result does not
		// act once the camera is released.
		handler.removeMessages(R.id.auto_focus);
		handler.removeMessages(R.id.decode_failed);
		handler.removeMessages(R.id.decode_succeeded);
		if (camera != null) {
			// Clears the one-shot callback before release so no further frame reaches
			// decodeHandler.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Quit is handled after any decode already queued, and that decode may still post its
		// outcome to handler; requestPreviewFrame then does nothing because camera is null.
		decodeHandler.sendEmptyMessage(R.id.quit);
		if (!hasSurface) {
			((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// Camera.open() opens the first back-facing camera; any failure in this block,
			// including a null camera, shows a toast and finishes the activity.
			camera = Camera.open();
			camera.setPreviewDisplay(surfaceHolder);
			// Rotates only the on-screen preview for the portrait lock; frame bytes stay
			// landscape, and decode turns them.
			camera.setDisplayOrientation(90);
			camera.startPreview();
			requestPreviewFrame();
			camera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void requestPreviewFrame() {
		if (camera != null) {
			// One-shot, so only the next frame is delivered and decodes never overlap; the
			// following request comes from a decode_failed message.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Width and height travel as arg1 and arg2, with the frame bytes as obj.
		decodeHandler.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
	}

	/**
	 * 识别线程: 预览帧是横的, 亮度数据转90度后与竖屏看到的一致
	 */
	private void decode(byte[] data, int width, int height) {
		// Only the first width*height bytes, the luminance plane of the frame, are used; the
		// colour data after them is ignored.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Clockwise turn: source pixel (x, y) lands at row x, column height-1-y of a
				// height-wide image. For a 4x2 frame, (0,0) goes to index 1 and (3,1) to index 6.
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		// The turned image is height wide and width tall, taken as a whole with no crop and not
		// mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated,
				height, width, 0, 0, height, width, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			handler.obtainMessage(R.id.decode_succeeded, result.getText()).sendToTarget();
		} catch (ReaderException re) {
			handler.sendEmptyMessage(R.id.decode_failed);
		} finally {
			// Reset after every attempt clears the state that decodeWithState keeps between calls.
			reader.reset();
		}
	}

	/**
	 * 返回扫描结果给调用界面
	 */
	private void handleDecode(String result) {
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		resultIntent.putExtras(bundle);
		setResult(35, resultIntent);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated surfaceCreated from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
