/*
 * Saves bill photos through BillphotoService as an upsert and lists the stored photo bytes for the
 * key dh; exceptions reach the caller.
 */
package com.selnonia.db;

import com.selnonia.model.BillPhoto;
import com.selnonia.service.BillphotoService;

import java.util.List;

public class BillPhotoConn {
	public static int saveBillPhoto(BillPhoto billphoto) throws Exception {
		BillphotoService service = new BillphotoService();
		// Existence is checked by uni, so a known uni returns the update count and an unknown one
		// returns the insert count.
		if (service.getBillPhoto(billphoto.getUni()) != null) {
			return service.updateBillPhoto(billphoto);
		} else {
			return service.saveBillPhoto(billphoto);
		}
	}
	public static List<byte[]> listBillPhoto(String dh) throws Exception {
		BillphotoService service = new BillphotoService();
		return service.listBillPhoto(dh);
	}
}
