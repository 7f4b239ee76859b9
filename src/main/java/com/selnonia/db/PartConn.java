/*
 * Writes a list of Part records for a user into the store at f, upserting each one in list order.
 */
package com.selnonia.db;

import com.selnonia.model.Part;
import com.selnonia.service.PartService;

import java.io.File;
import java.util.List;

public class PartConn {

	public static void PartSave(List<Part> parts,String useruni,File f) {
		PartService partservice = new PartService();
		try {
			// onCreate runs once before the loop; an exception on any part skips all the remaining
			// parts.
			partservice.onCreate(useruni,f);
			for (Part part : parts) {
				if (partservice.update(part,useruni,f) <= 0) {
					partservice.save(part,useruni,f);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
