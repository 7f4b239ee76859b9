/*
 * Shows a bill's stored photos in the inherited 3D gallery and lets the user add more.
 * transmission takes the dh bill number from the intent, and createAdapter loads that bill's
 * photos as byte arrays into listBills, which the adapter and the click handler both use.
 * determine opens ImageRenderingActivity; on RESULT_OK each rendered image held by MyApplication
 * is saved as a BillPhoto and appended to listBills, and the adapter then rebuilds its reflected
 * images.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.ImageBillAdapter;
import com.selnonia.adapter.ImageListAdapter;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.BillPhoto;
import com.selnonia.model.ImageRendering;
import com.selnonia.service.BillphotoService;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.PhotoUtil;

import java.util.List;

public class BillGallery3DActivity extends Gallery3DActivity {

	private List<byte[]> listBills;
	private String dh;
	private ImageView layout_gallery_iv;
	private ImageListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout_gallery_iv = (ImageView) findViewById(R.id.layout_gallery_iv);
		layout_gallery_iv.setVisibility(View.GONE);

	}

	@Override
	public void transmission() {
		// dh is stored before the parent's transmission runs; createAdapter loads the photos for
		// this bill number.
		dh = this.getIntent().getStringExtra("dh");
		super.transmission();
	}

	/* 点击事件 */
	@Override
	public void itemClickListener(AdapterView<?> parent, View view, int position, long id) {
		// position indexes listBills directly, so the adapter's item order must match the list.
		byte[] cpzlimage = (byte[]) listBills.get(position);
		Intent intent = new Intent(this, CpzlImageActivity.class);

		intent.putExtra("billimage", cpzlimage);
		startActivity(intent);
	}

	/* 覆写 */
	@Override
	public ImageListAdapter createAdapter() {
		BillphotoService service = new BillphotoService();
		try {
			// When loading throws, the message is shown and listBills keeps its previous value,
			// which is null on the first call.
			listBills = service.listBillPhoto(dh);
		}catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		adapter = new ImageBillAdapter(this, listBills, dm);
		return adapter;
	}

	/* 处理好的图片存为本单的单据照片 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			BillphotoService service = new BillphotoService();
			for (ImageRendering image : ((MyApplication) getApplication()).getIrs()) {
				BillPhoto billPhoto = new BillPhoto();
				billPhoto.setUni(GetItem.getUni());
				billPhoto.setDh(dh);
				billPhoto.setPhoto(PhotoUtil.Bitmap2Bytes(image.getBitmap(), 100));
				billPhoto.setDt(GetTime.getDate(2));
				try {
					service.saveBillPhoto(billPhoto);
					// A photo is appended only after saveBillPhoto succeeds, so the gallery grows
					// only by images that were stored.
					listBills.add(billPhoto.getPhoto());
				} catch (Exception e) {
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			// Repaint and createReflectedImages rebuild the adapter's images from the longer list;
			// a failure in the second step shows a toast.
			adapter.Repaint();
			try {
				adapter.createReflectedImages();
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				Toast.makeText(this, "创建失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void determine(View view) {
		Intent intent = new Intent(this, ImageRenderingActivity.class);
		startActivityForResult(intent, 0);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// Back clears the shared LSXSD.products list before closing; every other key goes to
			// the parent.
			LSXSD.products.clear();
			finish();
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}

	}
}
