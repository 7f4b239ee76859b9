/*
 * Stores a Kmbm record at f by updating first and inserting when fewer than one row changed;
 * exceptions are printed.
 */
package com.selnonia.db;

import com.selnonia.model.Kmbm;
import com.selnonia.service.KmbmService;

import java.io.File;

public class KmbmConn {

	// 保存采集
	public static void kmbmSave(Kmbm kmbm, File f) {
		KmbmService kmbmService = new KmbmService();
		try {
			if (kmbmService.update(kmbm,  f) < 1) {
				kmbmService.save(kmbm, f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
