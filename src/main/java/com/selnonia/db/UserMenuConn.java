/*
 * Upserts a Usermenu for a user into the store at f: it updates first and inserts when no row
 * changed, printing and swallowing exceptions.
 */
package com.selnonia.db;

import android.content.Context;

import com.selnonia.model.Usermenu;
import com.selnonia.service.UserMenuService;

import java.io.File;

public class UserMenuConn {
	// 保存菜单
	public static void UserMenuSave(Usermenu usermenu,Context context,String useruni,File f) {
		UserMenuService usermenuservice = new UserMenuService();
		try {
			if (usermenuservice.update(usermenu,useruni,f) <= 0) {
				usermenuservice.save(usermenu,useruni,f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
