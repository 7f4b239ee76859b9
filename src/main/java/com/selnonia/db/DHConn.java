/*
 * Saves a DH record to the store at f by trying an update first and inserting when fewer than one
 * row changed; errors are printed.
 */
package com.selnonia.db;

import com.selnonia.model.DH;
import com.selnonia.service.DhService;

import java.io.File;

public class DHConn {
	public static void DHSave(DH dh,File f) {
		DhService dhService = new DhService();
		try {
			if (dhService.update(dh, f) < 1) {
				dhService.save(dh, f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
