/*
 * Upserts a Jgfsxh record for a user into the store at f, inserting only when the update reports
 * no rows; errors are printed rather than thrown.
 */
package com.selnonia.db;

import android.content.Context;

import com.selnonia.model.Jgfsxh;
import com.selnonia.service.JgfsxhService;

import java.io.File;

public class JgfsxhConn {
	// 保存采集
	public static void JgfsxhSave(Jgfsxh jgfsxh, Context context,String useruni,File f) {
	
		JgfsxhService jgfsxhservice = new JgfsxhService();
		try {
			if (jgfsxhservice.update(jgfsxh,useruni,f) <= 0) {
				jgfsxhservice.save(jgfsxh,useruni,f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
