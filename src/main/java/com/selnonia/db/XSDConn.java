/*
 * Saves XSD lines through an XSDService that XSCKClass picks for a variables code, stamping each
 * line with the stored "TIME" setting when that is non-empty. For a line that findcx already
 * finds, XsdSave calls updatezm with false for the stored line, writes the new line, then calls
 * updatezm with true for it; a new line gets only the true call. XsdCXSave writes or refreshes a
 * line without touching zmkc and returns hh.
 */
package com.selnonia.db;

import android.content.Context;

import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Sysset;
import com.selnonia.model.XSD;
import com.selnonia.service.SetKwService;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XSDService;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.XSCKClass;

import java.util.List;

public class XSDConn {

	public static int XsdSave(XSD sysset, Context context,
			FoxkingsetUserpass user,int variables) {
		XSDService xsdservice = XSCKClass.getVariables(variables, context);
		Sysset rq = SyssetService.find("TIME", LSXSD.F);
		// getcValue must not be null here, since equals is called on it.
		if (rq != null && !rq.getcValue().equals("")) {
			sysset.setRq(rq.getcValue());
		}
		int i = 0;
		XSD s = xsdservice.findcx(sysset, user.getUni());
		if (s != null) {
			updatezm(s, user, false);
			// The flag passed to updateXsd is false when findcx found the line and true when it
			// did not.
			i = xsdservice.updateXsd(sysset, false);
			updatezm(sysset, user, true);
		} else {
			updatezm(sysset, user, true);
			i = xsdservice.updateXsd(sysset, true);
		}
		return i;
	}

	public static void updatezm(XSD sysset, FoxkingsetUserpass user,
			boolean _isUp) {
		if (sysset.getPhmx().equals("")) {
			// Without batch detail, the total is sl2 times hsgx plus sl: sl2 2, hsgx 12 and sl 5
			// give 29.0, passed on as "29.0".
			double zmkc = sysset.getSl2() * sysset.getProduct().getHsgx()
					+ sysset.getSl();
			if (!_isUp) {
				update(sysset.getProduct().getCpbh(), "",
						String.valueOf(zmkc), user);
			} else {
				insert(sysset.getProduct().getCpbh(), "",
						String.valueOf(zmkc), user);
			}

		} else {
			// Each ";"-separated entry is split on "|", where part 0 is ph and part 2 holds
			// quantities such as "2p5", which gives 2 × 12 + 5 = 29 with hsgx 12.
			String[] phs = sysset.getPhmx().split(";");
			for (String s : phs) {
				String[] phb = GetItem.splitString(s, "|");
				String ph = phb[0];
				double sls = 0;
				String[] sl = phb[2].split("p");
				// If either number fails to parse, sls stays 0 and 0.0 is still written for that
				// ph.
				try {
					sls = Double.parseDouble(sl[0])
							* sysset.getProduct().getHsgx()
							+ Double.parseDouble(sl[1]);
				} catch (NumberFormatException e) {
				}
				if (!_isUp) {
					update(sysset.getProduct().getCpbh(), ph,
							String.valueOf(sls), user);
				} else {
					insert(sysset.getProduct().getCpbh(), ph,
							String.valueOf(sls), user);
				}
			}
		}
	}

	private static void update(String cpbh, String ph, String zmkc,
			FoxkingsetUserpass user) {
		SetKwService.updateZmkc(cpbh, ph, zmkc, user);
	}

	private static void insert(String cpbh, String ph, String zmkc,
			FoxkingsetUserpass user) {
		SetKwService.insertZmkc(cpbh, ph, zmkc, user);
	}

	public static void XsdSave(List<XSD> xsd, Context context,
			FoxkingsetUserpass user, int variables) {
		for (XSD x : xsd){
			XsdSave(x, context, user, variables);
		}
	}
	public static int XsdCXSave(XSD sysset, FoxkingsetUserpass user, int n,Context context) {
		int hh = sysset.getHh();
		XSDService xsdService = XSCKClass.getVariables(n, context);
		Sysset rq = SyssetService.find("TIME", LSXSD.F);
		if (rq != null && !rq.getcValue().equals("")) {
			sysset.setRq(rq.getcValue());
		}
		XSD s = xsdService.findcx(sysset, user.getUni());
		if (s == null) {
			xsdService.updateXsd(sysset, true);
			// hh advances only when findcx found no line: a caller passing 3 gets 4 after an
			// insert and 3 after updateXsdCPBH.
			hh += 1;
		} else {
			xsdService.updateXsdCPBH(sysset);
		}
		return hh;
	}

}
