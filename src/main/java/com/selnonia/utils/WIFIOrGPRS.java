/*
 * Picks the server address and port for a channel from stored settings, depending on whether the
 * device is on a Wi-Fi network listed under GSWL. getWifiORGprs sorts the connection into -1, 0 or
 * 1. getNameOrPort then reads DATASERVER or WIFIIP and a port for the channel, can test that the
 * server is reachable, and otherwise falls back to getIP. getIP fetches an address and writes it
 * back into the settings that getNameOrPort reads. SocketPrint is a separate UDP request and reply
 * helper.
 */
package com.selnonia.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.IPPost;
import com.selnonia.model.Sysset;
import com.selnonia.rewriteView.GetIP;
import com.selnonia.service.SyssetService;
import com.selnonia.socket.ConSocket;
import com.selnonia.socket.UtilSocket;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class WIFIOrGPRS implements Variables {
	/**
	 * 判断当前连接的wifi是否在配置列表(GSWL)之内
	 * 
	 * @param ctx
	 *            activity
	 * @return 0表示未配置列表,1表示在配置列表之内,其余情况(未连接wifi、列表为空、不在列表之内)为-1
	 */
	public static int getWifiORGprs(Context ctx) {
		// Stays -1 when Wi-Fi is off or disabling, because then the loop never runs.
		int isReturn = -1;
		WifiManager wifiManager = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		boolean isWhile = true;
		// The body runs at most once, since both branches clear isWhile.
		while ((wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED || wifiManager
				.getWifiState() == WifiManager.WIFI_STATE_ENABLING) && isWhile) {
			WifiInfo wifiinfo = wifiManager.getConnectionInfo();
			if (wifiinfo.getSSID() != null && !wifiinfo.getSSID().equals("")) {
				Sysset wifiSet = SyssetService.find("GSWL", XT);
				// A missing GSWL setting means no list is configured and gives 0. An empty value
				// gives -1.
				if(wifiSet==null){
					isReturn = 0;
				}else if(wifiSet.getcValue().equals("")){
					isReturn = -1;
				}else {
					// This is a substring test on the stored text, so the SSID matches if it
					// appears anywhere in it. If it does not appear, the result stays -1.
					if (wifiSet.getcValue().indexOf(wifiinfo.getSSID()) >= 0) {
						isReturn = 1;
					}
				}
				isWhile = false;
			} else {
				isWhile = false;
				isReturn = -1;
			}
		}

		return isReturn;
	}

	/**
	 * @param portStatus
	 *            0标识scsj,1标识DATAPOST,2标识jsdk
	 *            
	 * @return {@link IPPost}
	 */
	public static IPPost getNameOrPort(Context ctx, boolean isIppost,
			int portStatus) {
		 // Results -1 and 0 go through identical logic below, so a change to one branch has to be
		 // made in both. Only 1 takes the WIFIIP path.
		 int wifiOrgprs = getWifiORGprs(ctx);
		Sysset databaseName = null;
		Sysset databasePort = null;
		Sysset so = null;
		IPPost ipp = null;
		// 没有连接到wifi或wifi不在配置列表之内
		if (wifiOrgprs == -1) {
			databaseName = SyssetService.find("DATASERVER", XT);
			databasePort = SyssetService.find("SEND", XT);
			// When SEND is nonzero and no address was asked for, a fixed host with port 0 and mode
			// 1 is returned, and no port settings are read.
			if (databasePort != null && databasePort.getnValue() != 0
					&& !isIppost) {
				ipp = new IPPost("www.fox128.cn", 0, 1);
			} else {
				// 判断通道
				switch (portStatus) {
				case 0:
					so = SyssetService.find("scsj", XT);
					break;
				case 1:
					so = SyssetService.find("DATAPOST", XT);
					break;
				case 2:
					so = SyssetService.find("jsdk", XT);
					break;
				}
				// 如果未设置服务器，联通服务器获取服务器地址
				if (databaseName == null) {
					// databaseName is null here, so getIP always gets null for its data argument.
					ipp = getIP(ctx, databaseName, so, portStatus);
				} else {
					// 如果需要ip,测试当前ip是否能连通,如果可以连通
					if (isIppost) {
						// The short-circuit means getSocket is only called when a port setting
						// exists for the channel.
						boolean bddll = so != null && ConSocket.getSocket(
								databaseName.getcValue(), so.getnValue());
						if (bddll) {
							// The port comes from the channel setting and the mode from SEND, read
							// with the default arguments.
							ipp = new IPPost(databaseName.getcValue(),(int)so.getnValue(),
									(int)SyssetService.find("SEND", 0, "",XT).getnValue());
						} else {
							ipp = getIP(ctx, databaseName, so, portStatus);
						}
					} else {
						// Channel 1 falls back to WIFIPORT instead of DATAPOST.
						// Channels 0 and 2 fall back to the server port stored as DATAPOST.
						if (so == null) {
							// 判断通道
							switch (portStatus) {
							case 0:
								so = SyssetService.find("DATAPOST", XT);
								break;
							case 1:
								so = SyssetService.find("WIFIPORT",
										XT);
								break;
							case 2:
								so = SyssetService.find("DATAPOST", XT);
								break;
							}
						}
						// Without an address request, no reachability test is made and the stored
						// server is used directly.
						ipp = new IPPost(databaseName.getcValue(), (int)so.getnValue(),
								(int)SyssetService.find("SEND", 0, "",XT).getnValue());
					}

				}
			}
		} else if (wifiOrgprs == 0) {
			databaseName = SyssetService.find("DATASERVER", XT);
			databasePort = SyssetService.find("SEND", XT);
			if (databasePort != null && databasePort.getnValue() != 0
					&& !isIppost) {
				ipp = new IPPost("www.fox128.cn", 0, 1);
			} else {
				// 判断通道
				switch (portStatus) {
				case 0:
					so = SyssetService.find("scsj", XT);
					break;
				case 1:
					so = SyssetService.find("DATAPOST", XT);
					break;
				case 2:
					so = SyssetService.find("jsdk", XT);
					break;
				}
				// 如果未设置服务器，联通服务器获取服务器地址
				if (databaseName == null) {
					ipp = getIP(ctx, databaseName, so, portStatus);
				} else {
					// 如果需要ip,测试当前ip是否能连通,如果可以连通
					if (isIppost) {
						boolean bddll = so != null && ConSocket.getSocket(
								databaseName.getcValue(), so.getnValue());
						if (bddll) {
							ipp = new IPPost(databaseName.getcValue(), (int)so.getnValue(),
									(int)SyssetService.find("SEND", 0, "",XT).getnValue());
						} else {
							ipp = getIP(ctx, databaseName, so, portStatus);
						}
					} else {
						if (so == null) {
							// 判断通道
							switch (portStatus) {
							case 0:
								so = SyssetService.find("DATAPOST", XT);
								break;
							case 1:
								so = SyssetService.find("WIFIPORT",
										XT);
								break;
							case 2:
								so = SyssetService.find("DATAPOST", XT);
								break;
							}
						}
						ipp = new IPPost(databaseName.getcValue(), (int)so.getnValue(),
								(int)SyssetService.find("SEND", 0, "",XT).getnValue());
					}
				}
			}
		} else {
			databaseName = SyssetService.find("WIFIIP", XT);
			switch (portStatus) {
			case 0:
				so = SyssetService.find("scsj", XT);
				break;
			case 1:
				so = SyssetService.find("WIFIPORT", XT);
				break;
			case 2:
				so = SyssetService.find("jsdk", XT);
				break;
			}
			// On a listed Wi-Fi network the result uses mode 0 and is never probed. It is null if
			// either WIFIIP or the channel port is missing.
			if (databaseName != null && so != null) {
				ipp = new IPPost(databaseName.getcValue(), (int)so.getnValue(), 0);
			}
		}

		return ipp;
	}

	// 获取ip地址
	public static IPPost getIP(Context ctx, Sysset data, Sysset so,
			int portStatus) {
		// The address comes from GetIP, based on what UtilSocket.getVPN reports for this context.
		IPPost ipost = GetIP.getip(UtilSocket.getVPN(ctx),
				ctx);
		// Only a non-blank address is saved. A null or blank result is returned unchanged.
		if (ipost != null && !ipost.getIp().trim().equals("")) {
			// 服务器地址存储
			SyssetConn.syssetSave("DATASERVER", 0, ipost.getIp().trim(), ctx,
					XT);
			SyssetConn.syssetSave("DATAPOST", ipost.getPort(), null, ctx,
					XT);
			SyssetConn.syssetSave("SEND", ipost.getCommunicationMode(), "", ctx,
					XT);
			// 本地已设置端口号时优先使用本地端口号
			if (so != null) {
				// For channels 0 and 2 the local port overrides the fetched one, and channel 1
				// keeps the fetched port. The saved DATAPOST is still the fetched port, because it
				// was written before this override.
				switch (portStatus) {
				case 0:
				case 2:
					ipost.setPort((int)so.getnValue());
					break;
				}
			}
		}
		return ipost;
	}

	// UDP方法
	public static String SocketPrint(String ip, int port)
			throws UnsupportedEncodingException {
		// The request is an empty datagram. Only the reply carries data.
		byte[] repdata = "".getBytes("UTF-8");
		String k = "";
		DatagramSocket sds = null;
		try {
			sds = new DatagramSocket();
			// receive waits at most 10 seconds. A timeout is an IOException, so it is caught and
			// an empty string is returned.
			sds.setSoTimeout(10000);
			InetAddress ia = InetAddress.getByName(ip);
			DatagramPacket sendinfo = new DatagramPacket(repdata,
					repdata.length, ia, port);
			sds.send(sendinfo);
			byte[] buf = new byte[1024];
			DatagramPacket recinfo = new DatagramPacket(buf, buf.length);
			sds.receive(recinfo);
			// Only the bytes actually received are decoded, and a reply is limited to the
			// 1024-byte buffer.
			k = new String(buf, 0, recinfo.getLength(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (sds != null) {
				sds.close();
			}
		}

		return k;
	}
}
