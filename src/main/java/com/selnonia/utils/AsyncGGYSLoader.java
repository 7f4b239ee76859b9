/*
 * Works out the stock quantity for a product and a pair of gg and ys values, splitting a raw
 * amount into whole units of hsgx (sl2) and a remainder (sl) when hsgx is not zero. The first
 * loadGgYs branches on djbz. For 1 and 2 it fetches the amount on a background thread from a
 * socket server or the local Kxtb record, returns null, and later delivers the result to
 * GGYSCallBack on the calling thread. For 3 it builds the result at once from ggyss or Kxtb. The
 * second loadGgYs scans a list synchronously and calls PHCallBack only on a match.
 */
package com.selnonia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.widget.TextView;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.GGYS;
import com.selnonia.model.GgYskc;
import com.selnonia.model.IPPost;
import com.selnonia.model.Kxtb;
import com.selnonia.model.Product;
import com.selnonia.model.SocketCon;
import com.selnonia.model.ViewGgYsHolder;
import com.selnonia.service.SetKwService;

import java.util.ArrayList;
import java.util.List;

public class AsyncGGYSLoader implements Variables {

	public GgYskc loadGgYs(final FoxkingsetUserpass userpass,
			final String mrkw, final ViewGgYsHolder holder, final int position,
			final Product product, final String ys, final String gg,
			final String ysbz, final IPPost ippost, final int djbz,
			final SparseArray<GGYS> ggyss, final Context context,
			final String kwbh, final GGYSCallBack ggysCallBack) {
		GgYskc ggyskc = null;
		switch (djbz) {
		case 1:
		case 2:
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					ggysCallBack.Load(holder, (GgYskc) msg.obj, position);
				}

			};
			new Thread() {
				@Override
				public void run() {
					GgYskc ggyskc = null;
					// 获取色码库存对象
					if (mrkw == null || !mrkw.equals(kwbh)) {
						List<String> socketHp = new ArrayList<String>();
						if (ippost != null) {
							SocketCon sc1 = new SocketCon();
							sc1.setIppost(ippost);
							sc1.setUsername(gg);
							sc1.setZt(MyApplication.getZt());
							sc1.setKhbh(ys);
							sc1.setCpbh(product.getCpbh());
							sc1.setPage(kwbh);
							sc1.setOption("ggyslocationkc");
							sc1.setIphone(ysbz);
							socketHp = SocketConn.getsocketConn(sc1, context,
									true);
							if (socketHp.size() > 0) {
								// An empty first reply or the marker 失败 leaves ggyskc null, so the
								// callback receives null.
								if (!socketHp.get(0).equals("")
										&& !socketHp.get(0).equals("失败")) {
									ggyskc = new GgYskc();
									ggyskc.setProduct(product);
									if (product.getHsgx() == 0) {
										ggyskc.setSl(Double.parseDouble(socketHp
												.get(0)));
									} else {
										// Example: a reply of 25 with hsgx 12 gives sl2 = 2 and sl
										// = 25 - 24 = 1.
										ggyskc.setSl2((int) (Double
												.parseDouble(socketHp.get(0)) / product
												.getHsgx()));
										ggyskc.setSl(Double
												.parseDouble(socketHp.get(0))
												- ggyskc.getSl2()
												* product.getHsgx());
									}
								}
							}
						}
					} else {
						Kxtb kxtb = SetKwService.findKxtb(product.getCpbh(),
								ys, userpass.getUni());
						if (kxtb != null) {
							ggyskc = new GgYskc();
							ggyskc.setProduct(product);
							if (product.getHsgx() == 0) {
								ggyskc.setSl(kxtb.getPzmkc());
							} else {
								ggyskc.setSl2((int) (kxtb.getPzmkc() / product
										.getHsgx()));
								ggyskc.setSl(kxtb.getPzmkc() - ggyskc.getSl2()
										* product.getHsgx());
							}
						}
					}
					// The result, possibly null, is posted so that the callback runs on the thread
					// that created the handler.
					Message msg = handler.obtainMessage(0, ggyskc);
					handler.sendMessage(msg);
				};
			}.start();
			break;
		case 3:
			// Unlike cases 1 and 2, this branch never returns null, and sl and sl2 stay unset when
			// nothing matches.
			ggyskc = new GgYskc();
			ggyskc.setProduct(product);
			if (mrkw == null || !mrkw.equals(kwbh)) {
				for (int j = 0; j < ggyss.size(); j++) {
					GGYS g = ggyss.get(j);
					// With a blank gg, ys may match either the gg or the ys field of an entry;
					// otherwise both must match. Only the first match is used.
					if (gg.trim().equals("")) {
						if (ys.equals(g.getGg()) || ys.equals(g.getYs())) {
							ggyskc.setSl(g.getSl());
							ggyskc.setSl2(g.getSl2());
							break;
						}
					} else {
						if (gg.equals(g.getGg()) && ys.equals(g.getYs())) {
							ggyskc.setSl(g.getSl());
							ggyskc.setSl2(g.getSl2());
							break;
						}
					}
				}
			} else {
				Kxtb kxtb = SetKwService.findKxtb(product.getCpbh(), ys,
						userpass.getUni());
				if (kxtb != null) {
					if (product.getHsgx() == 0) {
						ggyskc.setSl(kxtb.getPzmkc());
					} else {
						ggyskc.setSl2((int) (kxtb.getPzmkc() / product.getHsgx()));
						ggyskc.setSl(kxtb.getPzmkc() - ggyskc.getSl2()
								* product.getHsgx());
					}
				}
			}
			break;
		// Any other djbz value returns null and never calls the callback.
		default:
			break;
		}
		return ggyskc;
	}

	public GgYskc loadGgYs(final TextView holder, final int position,
			final Product product, final String gg, final List<GGYS> ggyss,
			final PHCallBack phCallBack) {
		// An object is returned even when nothing matches, but the callback fires only for the
		// first entry whose gg equals the argument.
		GgYskc ggyskc = new GgYskc();
		ggyskc.setProduct(product);
		for (int j = 0; j < ggyss.size(); j++) {
			GGYS g = ggyss.get(j);
			if (gg.equals(g.getGg())) {
				ggyskc.setSl(g.getSl());
				ggyskc.setSl2(g.getSl2());
				phCallBack.Load(holder, ggyskc, position);
				break;
			}
		}
		return ggyskc;
	}

	public interface GGYSCallBack {
		public void Load(ViewGgYsHolder holder, GgYskc ggys, int postion);

	}

	public interface PHCallBack {
		public void Load(TextView holder, GgYskc ggys, int postion);

	}

}
