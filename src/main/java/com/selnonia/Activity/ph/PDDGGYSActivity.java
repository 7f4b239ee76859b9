/*
 * Supplies batch-detail data for a PDD passed in the Intent to GGYSActivity. The list, the JSON
 * and the stored phmx all come from CGDDService lookups keyed by the inherited product's cpbh and
 * the dh extra. Only getGgYsmx reads the PDD's own phmx string.
 */
package com.selnonia.Activity.ph;

import android.os.Bundle;

import com.selnonia.Activity.extend.activity.GGYSActivity;
import com.selnonia.model.GGYS;
import com.selnonia.model.PDD;
import com.selnonia.service.CGDDService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PDDGGYSActivity extends GGYSActivity {

	private PDD pdd;
	private CGDDService cgddservice;

	private String dh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so that any hook invoked during the base setup finds the
		// service ready.
		cgddservice = new CGDDService();
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void getUI() {
		super.getUI();
		pdd = (PDD) this.getIntent().getSerializableExtra("pdd");
		dh = this.getIntent().getStringExtra("dh");
	}

	@Override
	protected String[] getGgYsmx() {
		// Splits the PDD's phmx into entries on ';'.
		return pdd.getPhmx().split(";");
	}

	@Override
	protected void setPhmx() {
		pdd.setPhmx((cgddservice.findDJPH(product.getCpbh(),
				dh)));
	}

	/**
	 * 获取ph明细数据
	 */
	@Override
	protected List<GGYS> getPhmx() {
		List<GGYS> ggyss = new ArrayList<GGYS>();
		return cgddservice.findListPH(product.getCpbh(), dh);
	}

	@Override
	protected boolean getVariables() {
		return false;
	}

	@Override
	protected JSONArray getjson() throws JSONException {
		JSONArray array = new JSONArray(cgddservice.findDJPH(product.getCpbh(), dh));
		return array;
	}

}
