/*
 * Upserts a BM record into the store at f for a given user, building the record from its code
 * fields when the caller passes them separately.
 */
package com.selnonia.db;

import android.content.Context;

import com.selnonia.model.BM;
import com.selnonia.service.BMService;

import java.io.File;

public class BMConn {
	// 保存采集
	public static void BMSave(String uni, String lbcode,
			String lbname, Context context,String useruni,File f) {
		BM bm = new BM(uni, lbcode, lbname);
		BMSave(bm, useruni, f);
	}

	public static void BMSave(BM bm, String useruni,File f) {
		BMService bmservice = new BMService();
		try {
			// A count of zero or less means no row matched, so the record is inserted instead.
			if (bmservice.update(bm,useruni, f) <= 0) {
				bmservice.save(bm,useruni, f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
