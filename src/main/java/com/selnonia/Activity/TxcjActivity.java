/*
 * Shows a camera thumbnail after the capture button has been pressed three times. A touch listener
 * counts the presses in the field i and launches the image capture intent with request code 1.
 * onActivityResult puts the returned thumbnail into the image view, or the app icon when no data
 * comes back.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class TxcjActivity extends KeyMenuActivity {

	private Button txcj_dj;
	private ImageView txcj_image;
	private int i = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.txcj);
		txcj_dj = (Button) findViewById(R.id.txcj_dj);
		txcj_image = (ImageView) findViewById(R.id.txcj_image);
		txcj_dj.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The camera starts on the third tap, and the count starts again.
					if (i == 2) {
						i = 0;
						// 启动照相
						Intent in = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(in, 1);
					} else {
						++i;
					}
				}
				// Returning false leaves the touch unconsumed, so the button still handles it in
				// the normal way.
				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// 如果data有数据
			if (data != null) {
				Bundle extras = data.getExtras();
				// Reads the bitmap placed under the "data" extra of the returned intent.
				Bitmap bitmap = (Bitmap) extras.get("data");
				txcj_image.setImageBitmap(bitmap);
			} else {
				txcj_image.setImageResource(R.drawable.icon);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
