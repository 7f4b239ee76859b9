/*
 * Takes product photos and adjusts their hue, saturation and lightness. maps holds a placeholder
 * at index 0 followed by each photo, and handleMaps holds one ImageRendering per photo, so the
 * entry for maps[i] sits at handleMaps[i - 1]. Tapping the placeholder starts the camera, the shot
 * is cropped to an 800×800 square, and it is appended and selected. Moving the seek bars
 * re-renders the selected original and stores the result. determine hands handleMaps to the
 * application object and returns RESULT_OK.
 */
package com.selnonia.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.ImagerenderingAdapter;
import com.selnonia.listener.itemClickListener;
import com.selnonia.model.ImageRendering;
import com.selnonia.utils.Dip2px;
import com.selnonia.utils.ImageHelper;
import com.selnonia.utils.PhotoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新品建立
 */
public class ImageRenderingActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Index 0 is the placeholder drawable and always has to be present; photos follow it in
	 * capture order.
	 */
	private List<Bitmap> maps = new ArrayList<Bitmap>();// 存储底图以及拍照获得图片
	/**
	 * Holds one entry per photo in the same order as maps, offset by one because the placeholder
	 * has no entry.
	 */
	private List<ImageRendering> handleMaps = new ArrayList<ImageRendering>(); // 存储图片以及各项数据
	private SeekBar tone_1;
	private SeekBar tone_2;
	private SeekBar tone_3;
	private ImageView image_iv;
	private GridView imagerendering_gv;
	private ImagerenderingAdapter adapter;
	private itemClickListener icl;
	private int position = 0;

	private static final int CAMCAR = 0;
	private static final int CROP = 1;
	/**
	 * File used for both the camera output and the crop input and output. It is saved in the
	 * instance state so it survives a recreation while the camera is open.
	 */
	private Uri mOutPutFileUri;
	private static int MAX_VALUE = 255;
	// 中间值
	private static int MID_VALUE = 127;
	private float mHue;
	private float mLum;
	private float mStauration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mOutPutFileUri = savedInstanceState.getParcelable("mOutPutFileUri");
		}
		setContentView(R.layout.imagerendering);
		UI();
		// The placeholder must be added before Gvrefurbish, which sizes the grid from maps.size().
		maps.add(BitmapFactory.decodeResource(getResources(), R.drawable.photo));
		Gvrefurbish();
		// The listener is given the same maps list, and its getPosition() is the selection used by
		// every handler below.
		icl = new itemClickListener(maps, image_iv, position);
		imagerendering_gv.setOnItemClickListener(icl);

		tone_1.setOnSeekBarChangeListener(this);
		tone_2.setOnSeekBarChangeListener(this);
		tone_3.setOnSeekBarChangeListener(this);

		// 色调、饱和度与亮度的进度范围均为0到255
		tone_1.setMax(MAX_VALUE);
		tone_2.setMax(MAX_VALUE);
		tone_3.setMax(MAX_VALUE);

		tone_1.setProgress(MID_VALUE);
		tone_2.setProgress(MID_VALUE);
		tone_3.setProgress(MID_VALUE);

		image_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the placeholder starts the camera; tapping a photo does nothing.
				if (icl.getPosition() == 0) {
					mOutPutFileUri = PhotoUtil.gotoPhoto("temporary.jpg",
							ImageRenderingActivity.this,
							new PhotoUtil.PhotoIntent() {

								@Override
								public void gotoIntent(Intent intent) {
									startActivityForResult(intent, CAMCAR);
								}
							});
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mOutPutFileUri", mOutPutFileUri);
	}

	private void Gvrefurbish() {
		adapter = new ImagerenderingAdapter(maps, getLayoutInflater());
		ViewGroup.LayoutParams params = imagerendering_gv.getLayoutParams();
		// One 101dp column per bitmap, laid out in a single row: for example, 3 bitmaps give a
		// width of 303dp converted to pixels, in 3 columns.
		params.width = Dip2px.dip2px(this, 101) * maps.size();
		imagerendering_gv.setLayoutParams(params);
		imagerendering_gv.setNumColumns(maps.size());
		imagerendering_gv.setAdapter(adapter);
		//在gv刷新的时候让seekbar演示设置为初始值
		tone_1.setProgress(MID_VALUE);
		tone_2.setProgress(MID_VALUE);
		tone_3.setProgress(MID_VALUE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CAMCAR:
			switch (resultCode) {
			case RESULT_OK:
				// A successful shot goes straight to cropping; a cancelled shot is ignored.
				goCrop();
				break;
			}
			break;
		case CROP:
			switch (resultCode) {
			case RESULT_OK:
				// The crop wrote its result back into the same file that the camera used.
				Bitmap photo = BitmapFactory.decodeFile(mOutPutFileUri
						.getPath());
				photo = ImageHelper.resizeImage(photo, 800, 800);// 重新缩放为800*800
				photo = ImageHelper.image(mOutPutFileUri, photo);// 矫正图片
				maps.add(photo);
				
				ImageRendering ir = new ImageRendering();
				ir.setBitmap(maps.get(icl.getPosition()));
				ir.setHue(MID_VALUE);
				ir.setLum(MID_VALUE);
				ir.setSaturation(MID_VALUE);
				ir.setBitmap(photo);
				handleMaps.add(ir);
				// Selects the new photo, which is always the last entry in maps.
				icl.setPosition(maps.size() - 1);
				image_iv.setImageBitmap(photo);
				Gvrefurbish();
				break;
			}
			break;
		}
	}

	// 剪切图片
	private void goCrop() {
		// Requests a 1:1 crop scaled to 800×800 and written to mOutPutFileUri. return-data is
		// false, so the result is read from the file rather than from the intent.
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(mOutPutFileUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 放大比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 800); // 输出的大小
		intent.putExtra("outputY", 800);

		intent.putExtra("scale", true);
		intent.putExtra("output", mOutPutFileUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // 取消人脸识别功能
		startActivityForResult(intent, CROP);
	}

	private void UI() {
		image_iv = (ImageView) findViewById(R.id.image_iv);
		imagerendering_gv = (GridView) findViewById(R.id.imagerendering_gv);
		tone_1 = (SeekBar) findViewById(R.id.tone_1);
		tone_2 = (SeekBar) findViewById(R.id.tone_2);
		tone_3 = (SeekBar) findViewById(R.id.tone_3);
	}

	// 完成事件保存数据 返回结果,附带数据回到新品新建表
	public void determine(View v) {
		Intent intent = new Intent(ImageRenderingActivity.this,
				NewProductActivity.class);
		((MyApplication) getApplication()).setIrs(handleMaps);
		setResult(RESULT_OK, intent);
		ImageRenderingActivity.this.finish();
	}

	// 还原事件 还原当前图片与参数
	public void restore(View v) {
		// The placeholder has no handleMaps entry, so position 0 is skipped. Otherwise the entry
		// is replaced with the unmodified bitmap and midpoint values.
		if (icl.getPosition() != 0) {
			ImageRendering ir = new ImageRendering();
			ir.setBitmap(maps.get(icl.getPosition()));
			ir.setHue(MID_VALUE);
			ir.setLum(MID_VALUE);
			ir.setSaturation(MID_VALUE);
			ir.setBitmap(maps.get(icl.getPosition()));
			handleMaps.set(icl.getPosition() - 1, ir);
			image_iv.setImageBitmap(maps.get(icl.getPosition()));
		}
	}

	// 确定事件 保存当前参数与图片信息
	public void confirm(View v) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.tone_1:
			// Maps progress to degrees around the midpoint: 127 gives 0, 0 gives -180, and 255
			// gives 128/127·180 ≈ 181.4.
			mHue = (progress - MID_VALUE) * 1.0F / MID_VALUE * 180;
			break;
		case R.id.tone_2:
			mStauration = progress * 1.0F / MID_VALUE;
			break;
		case R.id.tone_3:
			mLum = progress * 1.0F / MID_VALUE;
			break;
		}

		// Always renders from the unmodified bitmap in maps, so repeated adjustments do not stack.
		// All three current values are applied together.
		Bitmap newmap = ImageHelper.handleImageffect(maps.get(icl.getPosition()),
				mHue, mStauration, mLum);
		// Results shown for the placeholder are not stored. For a photo, its entry is replaced
		// with the rendered bitmap and the three values.
		if (handleMaps.size() > 0 && icl.getPosition() != 0) {
			ImageRendering ir = new ImageRendering();
			ir.setBitmap(newmap);
			ir.setHue(mHue);
			ir.setLum(mLum);
			ir.setSaturation(mStauration);
			handleMaps.set(icl.getPosition() - 1, ir);
		}
		image_iv.setImageBitmap(newmap);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
