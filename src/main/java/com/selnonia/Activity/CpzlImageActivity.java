/*
 * Shows one image in portrait with no title bar and lets the user drag it around inside its view.
 * The picture comes from the launching Intent: raw bytes under "billimage" are used when present,
 * otherwise the photo bytes of the "imagecpzl" ImageCpzl extra are decoded. The two action buttons
 * stay visible only for the ImageCpzl source and only when MyApplication.getPdaOrPhone() is
 * neither 0 nor 1. One button hands the received Product back to the caller with result code 15;
 * the other just closes.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.selnonia.Activity.extend.activity.XSCKActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.model.ImageCpzl;
import com.selnonia.model.Product;

/**
 * 功能说明：图像资料查看
 */
public class CpzlImageActivity extends KeyMenuActivity{
	
	private ImageCpzl imagecpzl;//图片资料信息
	private byte[] billimage;
	private Product product;
	
	private ImageView image;//显示的图片
	private Button cpzlimage_reslut;//返回销售结果
	private Button cpzlimage_end;//结束
	
	/**
	 * Last touch position, kept between events so each move scrolls by the finger's change since
	 * the previous event.
	 */
	private float mx;
	private float my;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cpzlimage);
		// Must run before the views are set up, because the branch below depends on which extras
		// were loaded.
		getIntent(getIntent());
		image = (ImageView)findViewById(R.id.cpzlimage_image);
		cpzlimage_reslut = (Button)findViewById(R.id.cpzlimage_reslut);
		cpzlimage_end = (Button)findViewById(R.id.cpzlimage_end);
		Bitmap bitmap = null;
		// A "billimage" extra takes priority over "imagecpzl", and in that mode neither button is
		// offered.
		if(billimage!=null){
			bitmap = BitmapFactory.decodeByteArray(billimage, 0, billimage.length);
			cpzlimage_reslut.setVisibility(View.GONE);
			cpzlimage_end.setVisibility(View.GONE);
		}else{
			bitmap = BitmapFactory.decodeByteArray(imagecpzl.getPhoto(), 0, imagecpzl.getPhoto().length);
		}
		image.setImageBitmap(bitmap);
		// Values 0 and 1 hide both buttons whatever the image source; any other value keeps the
		// choice made above.
		switch (MyApplication.getPdaOrPhone()) {
		case 0:
		case 1:
			cpzlimage_reslut.setVisibility(View.GONE);
			cpzlimage_end.setVisibility(View.GONE);
			break;
		}
		//监听图片拖动
		image.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						mx = event.getX();
						my = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						float x = event.getX();
						float y = event.getY();
						// Scrolling by old minus new moves the content with the finger: dragging
						// 10 px to the right gives mx - x = -10, so scrollBy(-10, 0).
						image.scrollBy((int)(mx-x), (int)(my-y));
						mx = x;
						my = y;
						break;
					case MotionEvent.ACTION_UP:
						x = event.getX();
						y = event.getY();
						image.scrollBy((int)(mx-x),(int)(my-y));
						break;
				}
				return true;
			}
		});
		//返回销售结果
		cpzlimage_reslut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CpzlImageActivity.this,XSCKActivity.class);
				intent.putExtra("product", product);
				// The Product received at start is passed back unchanged under result code 15, for
				// the caller's onActivityResult.
				setResult(15, intent);
				finish();
			}
		});
		//结束
		cpzlimage_end.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 功能说明：获取启动这个Activiity的Intent
	 * @param intent 启动这个Activiity的Intent
	 */
	private void getIntent(Intent intent){
		product = (Product)intent.getSerializableExtra("product");
		imagecpzl = (ImageCpzl)intent.getSerializableExtra("imagecpzl");
		billimage = (byte[])intent.getByteArrayExtra("billimage");
	}
}
