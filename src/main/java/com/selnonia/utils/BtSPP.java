/*
 * Holds one Bluetooth serial connection to a printer in static fields. OpenPrinter drops any
 * previous link and connects to the given address, SPPWrite sends raw bytes through that link, and
 * SPPClose releases it. Failures are reported through ErrorMessage rather than through exceptions.
 */
package com.selnonia.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙打印机串口(SPP)连接:打开、写入、关闭。同一时间只连一台打印机。
 */
public class BtSPP {

	// 串口服务(SPP)的标准UUID
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private static BluetoothSocket socket = null;
	private static OutputStream out = null;

	/**
	 * 最近一次打开/写入失败的原因
	 */
	public static String ErrorMessage = "";

	/**
	 * 连接蓝牙打印机
	 * 
	 * @param btAddress
	 *            打印机蓝牙地址
	 * @return true 连接成功,false 失败(原因见ErrorMessage)
	 */
	public static boolean OpenPrinter(String btAddress) {
		// Closes any earlier connection first, so a failed open leaves no printer connected.
		SPPClose();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			ErrorMessage = "本机没有蓝牙设备";
			return false;
		}
		if (!adapter.isEnabled()) {
			ErrorMessage = "蓝牙未打开";
			return false;
		}
		if (btAddress == null || !BluetoothAdapter.checkBluetoothAddress(btAddress)) {
			ErrorMessage = "蓝牙地址错误:" + btAddress;
			return false;
		}
		try {
			BluetoothDevice device = adapter.getRemoteDevice(btAddress);
			// 搜索中连接会很慢或失败
			adapter.cancelDiscovery();
			socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			// Blocks the calling thread until the printer accepts the connection or the attempt
			// fails.
			socket.connect();
			out = socket.getOutputStream();
		} catch (IOException e) {
			ErrorMessage = "连接打印机失败:" + e.getMessage();
			// Releases a socket that was created but never connected.
			SPPClose();
			return false;
		}
		ErrorMessage = "";
		return true;
	}

	/**
	 * 向打印机写入数据,未连接时不写
	 */
	public static void SPPWrite(byte[] data) {
		if (out == null) {
			return;
		}
		try {
			out.write(data);
			out.flush();
		} catch (IOException e) {
			// The stream stays open after a failed write, so the next write tries the same link
			// again.
			ErrorMessage = "打印数据发送失败:" + e.getMessage();
			e.printStackTrace();
		}
	}

	/**
	 * 断开打印机,未连接时什么也不做
	 */
	public static void SPPClose() {
		try {
			if (out != null) {
				out.close();
			}
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Cleared even when close threw, so the next OpenPrinter starts from no connection.
		out = null;
		socket = null;
	}
}
