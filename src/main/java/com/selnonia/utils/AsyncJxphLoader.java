/*
 * Reads the JXPH record for a product's cpbh and a ys value through SetCPZLService on a background
 * thread. It then delivers the record, possibly null, to JxphBack on the thread that called
 * loadJxph, through a Handler created there. loadJxph always returns null, so the record is
 * available only through the callback.
 */
package com.selnonia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.widget.TextView;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.GGYS;
import com.selnonia.model.GgYskc;
import com.selnonia.model.IPPost;
import com.selnonia.model.JXPH;
import com.selnonia.model.Product;
import com.selnonia.model.ViewGgYsHolder;
import com.selnonia.service.SetCPZLService;

public class AsyncJxphLoader implements Variables {

	public GgYskc loadJxph(final String mrkw,
			final ViewGgYsHolder holder, final int position,
			final Product product, final String ys, final String gg,
			final String ysbz, final IPPost ippost, final int djbz,
			final SparseArray<GGYS> ggyss, final Context context,
			final String kwbh, final JxphBack ggysCallBack) {
		GgYskc ggyskc = null;
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ggysCallBack.Load(holder, (JXPH) msg.obj, position);
			}

		};
		new Thread() {
			@Override
			public void run() {
				SetCPZLService setcpzlService = new SetCPZLService(context);
				// The lookup runs on the worker thread, so the caller is not held up while it
				// runs.
				JXPH readJxph = setcpzlService.readJxph(product.getCpbh(), ys);
				Message msg = handler.obtainMessage(0, readJxph);
				handler.sendMessage(msg);
			};
		}.start();

		return ggyskc;
	}


	public interface JxphBack {
		public void Load(ViewGgYsHolder holder, JXPH jxph, int postion);

	}

	public interface PHCallBack {
		public void Load(TextView holder, JXPH jxph, int postion);

	}

}
