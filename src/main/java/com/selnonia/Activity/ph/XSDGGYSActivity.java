/*
 * Turns an XSD's phmx string into the data GGYSActivity shows: JSON rows for getjson and GGYS
 * objects for getPhmx. When phmx is empty, it is first filled from the service or by re-querying
 * the XSD. Entries are separated by ';' and fields by '|', and the third field holds two
 * quantities joined by 'p'.
 */
package com.selnonia.Activity.ph;

import android.os.Bundle;

import com.selnonia.Activity.extend.activity.GGYSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.model.GGYS;
import com.selnonia.model.XSD;
import com.selnonia.service.CGDDService;
import com.selnonia.service.XSDService;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.XSCKClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class XSDGGYSActivity extends GGYSActivity {

	private XSD xsd;
	protected CGDDService cgddservice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		cgddservice = new CGDDService();
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void getUI() {
		super.getUI();
		xsd = (XSD) this.getIntent().getSerializableExtra("xsd");
	}

	@Override
	protected JSONArray getjson() throws JSONException {

		// A null or empty phmx yields an empty JSON array.
		if (xsd.getPhmx() == null || xsd.getPhmx().equals(""))
			return new JSONArray("[]");

		StringBuilder sb = new StringBuilder("[");

		String[] phs = xsd.getPhmx().split(";");
		for (String s : phs) {
			String[] ph = GetItem.splitString(s, "|");
			sb.append("{ph:\"" + ph[0] + "\",ys:\"\",");
			String[] sl = ph[2].split("p");

			try {
				// Combines the two quantities into one number: the first times product.getHsgx
				// plus the second. For example, "2p3" with hsgx 12 gives 27.0. A parse or index
				// failure writes sl 0 instead.
				sb.append("sl:"
						+ (Double.parseDouble(sl[0])
								* product.getHsgx() + Double
								.parseDouble(sl[1])) + "},");
			} catch (Exception e) {
				sb.append("sl:" + 0 + "},");

			}
		}

		// When entries were written, the trailing comma is replaced by the closing bracket.
		if (sb.toString().length() != 1) {

			sb.delete(sb.toString().length() - 1, sb.toString().length());
			sb.append("]");
		}

		return new JSONArray(sb.toString());

	}

	@Override
	protected void setPhmx() {

		// Fills phmx only when it is empty, calling findString with the XSD's own ddbh and the
		// "newxsd_db" argument.
		if (xsd.getPhmx().equals("")) {
			xsd.setPhmx((cgddservice.findString("phmx", xsd
					.getProduct().getCpbh(), xsd.getDdbh(), "newxsd_db")));
		}

	}

	/**
	 * 获取ph明细数据
	 */
	@Override
	protected List<GGYS> getPhmx() {

		List<GGYS> ggyss = new ArrayList<GGYS>();
		// An empty phmx triggers a re-query of the whole XSD through the service chosen by
		// variables, which replaces the xsd field.
		if (xsd.getPhmx().equals("")) {
			XSDService xsdservice = XSCKClass.getVariables(variables,this);
			xsd = xsdservice.findcx(xsd, MyApplication.getUserpass().getUni());
		}
		if (xsd != null && !xsd.getPhmx().equals("")) {
			String[] phmxs = xsd.getPhmx().split(";");

			for (String s : phmxs) {
				String[] ph = GetItem.splitString(s, "|");
				GGYS ggys = new GGYS();
				ggys.setGg(ph[0]);
				ggys.setYs("");
				String[] sls = ph[2].split("p");
				// sl2 is parsed as an int and sl as a double. Unlike getjson there is no fallback
				// here, so a malformed entry throws.
				ggys.setSl2(Integer.parseInt(sls[0]));
				ggys.setSl(Double.parseDouble(sls[1]));
				ggyss.add(ggys);

			}

			return ggyss;
		} else {
			// With no detail, this returns a list holding one default GGYS rather than an empty
			// list.
			GGYS ggys = new GGYS();

			ggyss.add(ggys);
			return ggyss;
		}
	}

	@Override
	protected String[] getGgYsmx() {
		return xsd.getPhmx().split(";");
	}

	@Override
	protected boolean getVariables() {
		// Sets the inherited djbz to 3 when the product has neither ggmx nor ysmx. The method
		// returns true either way.
		if (product.getGgmx().equals("") && product.getYsmx().equals(""))
			djbz = 3;
		return true;

	}
}
