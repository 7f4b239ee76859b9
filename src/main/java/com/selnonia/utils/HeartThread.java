/*
 * Sends the same UDP packet to the resolved MyProtocol.NAT_IP every 30 seconds and logs each send
 * through FileUtils.storages. It runs while NATIpService._isWhile is true and sjm still equals
 * MyApplication.uuid.
 */
package com.selnonia.utils;

import com.selnonia.Application.MyApplication;
import com.selnonia.service.NATIpService;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * NATIP服务定时心跳包线程
 * 
 */
public class HeartThread implements Runnable {
	private DatagramSocket ds;
	private DatagramPacket p;
	private String zx;
	private String sjm;

	public HeartThread(DatagramSocket ds, DatagramPacket p, String zx, String sjm) {
		this.ds = ds;
		this.p = p;
		this.zx = zx;
		this.sjm = sjm;
	}

	@Override
	public void run() {
		while (NATIpService._isWhile && sjm.equals(MyApplication.uuid)) {
			try {
				p.setAddress(InetAddress.getByName(MyProtocol.NAT_IP));
				ds.send(p);
				FileUtils.storages(GetTime.getDate(2)
						+ "   " + zx + "随机码是：" + sjm, "线程查看", true);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// Sleeping in finally makes failed sends wait too, so a cleared flag or a
					// changed uuid is noticed only after the pause.
					Thread.sleep(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
