package com.selnonia.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

/**
 * 本机标识(网卡地址、SIM卡号)、随机码与流读取
 */
public class StreamTool {

	/**
	 * 本机WIFI网卡地址(机器码),WIFI从未开启过时可能为null
	 */
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * 手机SIM卡号,未插入SIM卡时为null或""
	 */
	public static String getSIMIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimSerialNumber();
	}

	/**
	 * Returns the first numbertou characters of a random UUID with its dashes removed. Values
	 * above 32 or below 0 make substring throw.
	 */
	public static String MakeValidateCodeT(int numbertou) {
		UUID randomUUID = UUID.randomUUID();
		String str = randomUUID.toString();// 随机生成一个带“-”的字符串
		String s = str.replaceAll("-", "");// 去掉随机生成的字符串中的-，生成了32位字符串
		// Example: numbertou 6 gives a 6-character lowercase hex string.
		return s.substring(0, numbertou);// 截取其中的numbertou位
	}

	/**
	 * 读取输入流的全部内容
	 * @param inStream 输入流(读完后关闭)
	 * @return 读到的字节
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}
}
