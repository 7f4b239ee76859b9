/*
 * Upserts a Limitmount record into the store at f: it updates first and inserts when the count is
 * zero or less, printing any errors.
 */
package com.selnonia.db;

import com.selnonia.model.Limitmount;
import com.selnonia.service.LimitService;

import java.io.File;

public class LimitConn {
	public static void LimitSave(Limitmount sysset, File f) {
		LimitService limitservice = new LimitService();
		try {
			if (limitservice.update(sysset,f) <= 0) {
				limitservice.save(sysset,f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
