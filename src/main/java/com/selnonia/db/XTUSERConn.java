/*
 * Upserts a FoxkingsetUserpass into the store at f, checking existence by uni; the update goes
 * through a static XTUSERService method, and exceptions are printed.
 */
package com.selnonia.db;

import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.service.XTUSERService;

import java.io.File;

public class XTUSERConn {
	public static void SystemsetSave(FoxkingsetUserpass user, File f) {
		XTUSERService xtuserservice = new XTUSERService();
		try {
			if (xtuserservice.find(user.getUni(), f) != null) {
				XTUSERService.update(user, f);
			} else {
				xtuserservice.save(user, f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
