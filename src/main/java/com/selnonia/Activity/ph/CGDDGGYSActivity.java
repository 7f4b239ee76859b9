/*
 * Supplies batch-detail data to the shared GGYSActivity screen for either a Cgdd or an XSD passed
 * in the launching Intent, with the document number dh as the lookup key. getUI reads these
 * extras, and each overridden hook then picks its source per object: the service lookups, the
 * object's own phmx string, or the static GGYSActivity.ggyss list. When both extras are present,
 * the xsd branch runs after the cgdd one and its result replaces it.
 */
package com.selnonia.Activity.ph;

import android.os.Bundle;

import com.selnonia.Activity.extend.activity.GGYSActivity;
import com.selnonia.model.Cgdd;
import com.selnonia.model.GGYS;
import com.selnonia.model.XSD;
import com.selnonia.service.CGDDService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CGDDGGYSActivity extends GGYSActivity {

	private CGDDService cgddservice;
	private Cgdd cgdd;
	private XSD xsd;
	private String dh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The service is created before super.onCreate so that it already exists if the base setup
		// calls any of the overridden hooks.
		cgddservice = new CGDDService();
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void getUI() {
		super.getUI();
		cgdd = (Cgdd) this.getIntent().getSerializableExtra("cgdd");
		xsd = (XSD) this.getIntent().getSerializableExtra("xsd");
		dh = this.getIntent().getStringExtra("dh");
	}

	@Override
	protected String[] getGgYsmx() {
		String[] ss = null;

		if (cgdd != null) {
			// When both ysmx and ggmx are empty, the detail string comes from the service.
			// Otherwise it is rebuilt from the static ggyss list.
			if (cgdd.getProduct().getYsmx().equals("")
					&& cgdd.getProduct().getGgmx().equals("")) {
				ss = cgddservice
						.findDJPHSCSJ(cgdd.getProduct().getCpbh(), dh)
						.split(";");
			} else {
				StringBuilder sb = new StringBuilder();
				for (GGYS ggys : GGYSActivity.ggyss) {
					// Each entry is encoded as gg|ys|sl2psl. For example, gg A, ys B, sl2 2 and sl
					// 1.5 give "A|B|2p1.5;".
					sb.append(ggys.getGg() + "|" + ggys.getYs() + "|"
							+ ggys.getSl2() + "p" + ggys.getSl() + ";");
				}
				ss = sb.toString().split(";");
			}
		} else if (xsd != null) {
			ss = xsd.getPhmx().split(";");
		}
		return ss;
	}

	@Override
	protected void setPhmx() {
		if (cgdd != null)
			cgdd.setPhmx((cgddservice.findDJPH(
					cgdd.getProduct().getCpbh(), dh)));
		if (xsd != null)
			xsd.setPhmx((cgddservice.findDJPH(xsd.getProduct()
					.getCpbh(), dh)));
	}

	/**
	 * 获取ph明细数据
	 */
	@Override
	protected List<GGYS> getPhmx() {
		List<GGYS> ggyss = new ArrayList<GGYS>();
		if (cgdd != null)
			ggyss = cgddservice.findListPH(cgdd.getProduct()
					.getCpbh(), dh);

		if (xsd != null) {
			ggyss = cgddservice.findListPH(xsd
					.getProduct().getCpbh(), dh);
			// Merges the static list into the service result by matching gg. A matching entry
			// receives the quantities as dgsl2 and dgsl. An unmatched entry is appended with its
			// quantities moved into its dgsl fields and sl2 and sl set to zero.
			for (GGYS g : GGYSActivity.ggyss) {
				boolean _isCZ = false;
				for (GGYS gm : ggyss) {
					if (gm.getGg().equals(g.getGg())) {
						_isCZ = true;
						gm.setDgsl2(g.getSl2());
						gm.setDgsl(g.getSl());
						break;
					}
				}
				if (!_isCZ) {
					g.setDgsl(g.getSl());
					g.setDgsl2(g.getSl2());
					// This zeroes the shared static entry itself, not a copy of it.
					g.setSl2(0);
					g.setSl(0.0);
					ggyss.add(g);
				}
			}
			return ggyss;
		} else
			return ggyss;
	}

	@Override
	protected boolean getVariables() {
		return false;
	}

	@Override
	protected JSONArray getjson() throws JSONException {
		JSONArray array = null;
		if (cgdd != null) {
			array = new JSONArray(
					cgddservice.findDJPH(cgdd.getProduct()
							.getCpbh(), dh));
		}
		if (xsd != null) {
			// The inherited variables value selects the source. Values 8 and 24 call findString
			// with the "newxsd" or "jsjtxsd" argument; any other value falls back to findDJPH.
			switch (variables) {

			case 8:// 新销售单
				array = new JSONArray(cgddservice.findString(
						"phmx", xsd.getProduct().getCpbh(), dh,
						"newxsd", "dh"));
				break;

			case 24:
				array = new JSONArray(cgddservice.findString(
						"phmx", xsd.getProduct().getCpbh(), dh,
						"jsjtxsd", "dh"));
				break;
			default:
				array = new JSONArray(
						cgddservice.findDJPH(xsd.getProduct()
								.getCpbh(), dh));
				break;
			}
		}
		return array;
	}

}
