/*
 * Maps the integer document-type codes used by the purchase screens to an activity class, a short
 * tag, a Chinese display name, a storage service and a lookup of the counterparty.
 * getVariables(XSD) turns a tag back into a code. The tables do not cover the same codes: 12 has a
 * tag and name but no class, 26 and 13 only have tags, and 24 has a tag and name but no class or
 * service of its own.
 */
package com.selnonia.utils;

import android.content.Context;

import com.selnonia.Activity.Purchase.CGTHPurchase;
import com.selnonia.Activity.Purchase.DBDPurchase;
import com.selnonia.Activity.Purchase.DCDPurchase;
import com.selnonia.Activity.Purchase.KHDDPurchase;
import com.selnonia.Activity.Purchase.QTCKPurchase;
import com.selnonia.Activity.Purchase.QTRKPurchase;
import com.selnonia.Activity.Purchase.VXSPurchase;
import com.selnonia.Activity.Purchase.XSCKPurchase;
import com.selnonia.Activity.Purchase.XSTHPurchase;
import com.selnonia.Activity.Purchase.YSDPurchase;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Gyszl;
import com.selnonia.model.Part;
import com.selnonia.model.XSD;
import com.selnonia.service.PartService;
import com.selnonia.service.SetGyszlService;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.XSDService;

public class XSCKClass implements Variables {
	/**
	 * Any code without a case, such as 12 or 24, gives null.
	 */
	public static Class<?> getClass(int variables) {
		Class<?> myclass = null;
		switch (variables) {
		case 4:
			myclass = CGTHPurchase.class;
			break;
		case 6:
			myclass = DBDPurchase.class;
			break;
		case 5:
			myclass = DCDPurchase.class;
			break;
		case 1:
			myclass = KHDDPurchase.class;
			break;
		case 22:
			myclass = QTCKPurchase.class;
			break;
		case 23:
			myclass = QTRKPurchase.class;
			break;
		case 25:
			myclass = VXSPurchase.class;
			break;
		case 0:
			myclass = XSCKPurchase.class;
			break;
		case 2:
			myclass = XSTHPurchase.class;
			break;
		case 3:
			myclass = YSDPurchase.class;
			break;

		}
		return myclass;
	}

	/**
	 * Codes 0 and 12 share the tag "XSD". Any unmapped code gives an empty string.
	 */
	public static String findvariables(int variables) {
		String vs = "";
		switch (variables) {

		case 4:
			vs = "CGTH";
			break;
		case 6:
			vs = "DBD";
			break;
		case 5:
			vs = "DCD";
			break;
		case 1:
			vs = "KHDD";
			break;
		case 22:
			vs = "QTCK";
			break;
		case 23:
			vs = "QTRK";
			break;
		case 25:
			vs = "VXS";
			break;
		case 0:
		case 12:
			vs = "XSD";
			break;
		case 2:
			vs = "XSTH";
			break;
		case 3:
			vs = "YSD";
			break;

		case 26:
			vs = "DYSD";
			break;

		case 24:
			vs = "JSTH";
			break;
		case 13:
			vs = "PD";
			break;
		}
		return vs;
	}

	/**
	 * Codes 26 and 13 have tags in findvariables but no name here, so they give an empty string.
	 */
	public static String findvariablesFlmc(int variables) {
		String vs = "";
		switch (variables) {

		case 4:
			vs = "采购退货单";
			break;
		case 6:
			vs = "调拨单";
			break;
		case 5:
			vs = "调仓单";
			break;
		case 1:
			vs = "客户订单";
			break;
		case 22:
			vs = "其它出库单";
			break;
		case 23:
			vs = "其它入库单";
			break;
		case 25:
			vs = "虚拟销售单";
			break;
		case 0:
		case 12:
			vs = "销售单";
			break;
		case 2:
			vs = "销售退货单";
			break;
		case 3:
			vs = "验收单";
			break;

		case 24:
			vs = "即送即退单";
			break;

		}
		return vs;
	}

	/**
	 * Reverse of findvariables. Any tag not listed, including "DYSD" and "PD", gives 0, the same
	 * code as "XSD". A null tag throws NullPointerException because equals is called on it.
	 */
	public static int getVariables(XSD xSD) {
		int vs = 0;
		if (xSD.getDjbz().equals("XSD")) {
			vs = 0;
		} else if (xSD.getDjbz().equals("XSTH")) {
			vs = 2;
		} else if (xSD.getDjbz().equals("CGTH")) {
			vs = 4;
		} else if (xSD.getDjbz().equals("DCD")) {
			vs = 5;
		} else if (xSD.getDjbz().equals("YSD")) {
			vs = 3;
		} else if (xSD.getDjbz().equals("DBD")) {
			vs = 6;
		} else if (xSD.getDjbz().equals("QTCK")) {
			vs = 22;
		} else if (xSD.getDjbz().equals("QTRK")) {
			vs = 23;
		} else if (xSD.getDjbz().equals("VXS")) {
			vs = 25;
		} else if (xSD.getDjbz().equals("JSTH")) {
			vs = 24;
		} else if (xSD.getDjbz().equals("KHDD")) {
			vs = 1;
		}

		return vs;
	}

	/**
	 * Each code gets a table name and its paired bz table. Codes 0 and 2 share the xsd tables, and
	 * any other unmapped code, such as 12 or 24, also falls back to them.
	 */
	public static XSDService getVariables(int variables, Context ctx) {
		XSDService variable_xsdService = null;
		switch (variables) {
		case 0:
		case 2:
			variable_xsdService = new XSDService(
					"xsd", "xsdbz", ctx);
			break;
		case 3:
			variable_xsdService = new XSDService(
					"ysd", "ysdbz", ctx);
			break;
		case 1:
			variable_xsdService = new XSDService(
					"khdd", "khddbz", ctx);
			break;
		case 5:
			variable_xsdService = new XSDService(
					"dcd", "dcdbz", ctx);
			break;
		case 6:
			variable_xsdService = new XSDService(
					"dbd", "dbdbz", ctx);
			break;
		case 4:
			variable_xsdService = new XSDService(
					"cgth", "cgthbz", ctx);
			break;
		case 22:
			variable_xsdService = new XSDService(
					"qtck", "qtckbz", ctx);
			break;
		case 23:

			variable_xsdService = new XSDService(
					"qtrk", "qtrkbz", ctx);

			break;
		case 25:
			variable_xsdService = new XSDService(
					"vxs", "vxsbz", ctx);
			break;
		default:
			variable_xsdService = new XSDService(
					"xsd", "xsdbz", ctx);
			break;
		}

		return variable_xsdService;
	}

	/**
	 * The code decides where the party is looked up: 1, 2, 0, 25 and 22 search customers, 23, 4
	 * and 3 search suppliers, and 5 and 6 search Part records. Any other code, or a number that is
	 * not found, gives null.
	 */
	public static Client readClient(String bh, Context ctx,
			FoxkingsetUserpass userpass, int variables) {
		Client ClientModel = null;
		switch (variables) {

		case 1:
		case 2:
		case 0:
		case 25:
		case 22: {
			SetKHZLService khzl = new SetKHZLService(ctx,
					userpass);
			ClientModel = khzl.findList(bh);

		}
			break;

		case 23:
		case 4:
		case 3: {
			SetGyszlService gyszl = new SetGyszlService(ctx, userpass);
			Gyszl customerRecord = gyszl.findListGYSZL(bh);
			// A supplier record is copied field by field into a Client, covering only address,
			// phone, contact, number, name and zjm.
			if (customerRecord != null) {
				ClientModel = new Client();
				ClientModel.setKhdz(customerRecord.getKhdz());
				ClientModel.setLxdh(customerRecord.getLxdh());
				ClientModel.setLxr(customerRecord.getLxr());
				ClientModel.setKhbh(customerRecord.getKhbh());
				ClientModel.setKhmc(customerRecord.getKhmc());
				ClientModel.setZjm(customerRecord.getZjm());
			}

		}
			break;
		case 5:
		case 6: {
			Part part = PartService.find(bh);
			// A Part becomes a Client with lbname as its name and lbcode as its number. No other
			// fields are set.
			if (part != null) {
				ClientModel = new Client();
				ClientModel.setKhmc(part.getLbname());
				ClientModel.setKhbh(part.getLbcode());
			}
		}
			break;
		}
		return ClientModel;
	}
}
