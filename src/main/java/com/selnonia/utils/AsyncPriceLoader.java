/*
 * Fetches a product's price for a client and a jgfsxh value through GetPrice.getprice on a
 * background thread. It then passes the price with the target TextView to PriceBack on the thread
 * that called loadPrice, through a Handler created there.
 */
package com.selnonia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Price;
import com.selnonia.model.Product;

public class AsyncPriceLoader implements Variables {

	public void loadPrice(final TextView jg, final Product product,
			final Client client, final Jgfsxh jgfsxh,
			final Context context, final PriceBack priceBack) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				priceBack.Load(jg, (Price) msg.obj);
			}

		};
		new Thread() {
			@Override
			public void run() {

				// jgfsxh and client are dereferenced on the worker thread, so a null here fails
				// there rather than in the caller.
				Price price = GetPrice.getprice(product,
						jgfsxh.getJgfsxh(), product.getCpbh(),
						client.getKhbh(), context, LSXSD.F);
				Message msg = handler.obtainMessage(0, price);
				handler.sendMessage(msg);
			}
		}
		.start();

	}

	public interface PriceBack {
		public void Load(TextView jg, Price price);

	}
}
