/*
 * Turns mobile data on or off through hidden ConnectivityManager methods found by reflection.
 */
package com.selnonia.utils;

import android.net.ConnectivityManager;

import java.lang.reflect.Method;

/**
 * 打开/关闭手机数据流量(GPRS)
 */
public class OPENGPRS {

	/**
	 * 数据流量开关与要求不同时切换。ConnectivityManager的开关方法不公开,通过反射调用,
	 * 系统不支持时只打印异常。
	 * 
	 * @param enabled
	 *            true 打开,false 关闭
	 * @param cm
	 *            ConnectivityManager
	 */
	public static void gprsEnabled(boolean enabled, ConnectivityManager cm) {
		try {
			Method get = ConnectivityManager.class.getMethod("getMobileDataEnabled");
			boolean isOpen = (Boolean) get.invoke(cm);
			// Calls the setter only when the state differs; if either method is missing or fails,
			// the exception is logged and nothing changes.
			if (isOpen != enabled) {
				Method set = ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class);
				set.invoke(cm, enabled);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
