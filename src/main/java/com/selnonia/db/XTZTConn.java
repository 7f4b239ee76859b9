/*
 * Saves sysname and dataname under uni, updating when XTZTService.find reports the uni exists and
 * inserting otherwise; errors are printed.
 */
package com.selnonia.db;

import com.selnonia.service.XTZTService;

public class XTZTConn {
	public static void SystemsetSave(String uni,String sysname,String dataname) {
		XTZTService xtztservice = new XTZTService();
		try {
			if (xtztservice.find(uni) ) {
				xtztservice.update(uni,sysname,dataname);
			} else {
				xtztservice.save(uni,sysname,dataname);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
