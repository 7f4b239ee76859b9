/*
 * Fetches a reply over a socket, using ImageSocket for communication mode 0 and NatImageSocket
 * otherwise, and retries while the reply is "失败". With LSXSD.ZDXZ equal to 1 it retries without
 * limit; otherwise it makes at most LSXSD.ZDXHCS further attempts.
 */
package com.selnonia.db;

import android.content.Context;

import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.SocketImageCon;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.IPPost;
import com.selnonia.model.SocketCon;
import com.selnonia.socket.ImageSocket;
import com.selnonia.socket.NatImageSocket;
import com.selnonia.utils.StreamTool;
import com.selnonia.utils.WIFIOrGPRS;

import java.io.UnsupportedEncodingException;

public class ImageConn implements Variables {

	/**
	 * Shared by all calls and replaced at the start of each one.
	 */
	private static SocketImageCon image;

	public static String getsocketConn(SocketCon con, Context context) {
		byte[] uuid = null;
		if (con.getIppost().getCommunicationMode() == 0) {
			image = new ImageSocket();
		} else {
			image = new NatImageSocket();
			try {
				// Only the Nat path sends a code from MakeValidateCodeT(3) as GBK bytes, and every
				// retry reuses that code; mode 0 passes null.
				uuid = StreamTool.MakeValidateCodeT(3).getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String list = image.getSocket(con, context, uuid);
		int j = 0;
		if (list.equals("失败")) {
			if (LSXSD.ZDXZ == 1) {
				while (list.equals("失败")) {
					j++;
					list = image.getSocket(con, context, uuid);
					// Every 20 failures in mode 0, the IP is refreshed from WIFIOrGPRS when it
					// returns one.
					if (j == 20) {
						if (con.getIppost().getCommunicationMode() == 0) {
							IPPost ports = WIFIOrGPRS.getNameOrPort(context,
									true, 2);
							if (ports != null) {
								con.getIppost().setIp(ports.getIp());
							}
						}
						j = 0;
					}
				}
				
			} else {
				for (int i = 0; i < LSXSD.ZDXHCS; i++) {
					if (!list.equals("失败")) {
						return list;
					}
					list = image.getSocket(con, context, uuid);
				}
			}
				// The last reply is returned either way, so it can still be "失败" after the counted
				// retries.
				return list;
				 
		}
		return list;
	}

}
