/*
 * Parses the JSON array string into one list row per element, taking each element's "dh" and "rq"
 * strings and its "je" number.
 */
package com.selnonia.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the bills passed as a JSON array in the "cqqkms" extra.
 */
public class CqqkActivity extends KeyMenuActivity {

	private ListView lv;
	/**
	 * One map per JSON element, keyed by the names that the adapter below pairs with the row's
	 * text views.
	 */
	private List<HashMap<String, Object>> cqqks = new ArrayList<HashMap<String,Object>>();

	private String cqqkms;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cqqk);
		
		cqqkms = getIntent().getStringExtra("cqqkms");
		lv = (ListView) findViewById(R.id.cqqk_lv);
		
		try {
			JSONArray jsonArray = new JSONArray(cqqkms);
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject obj = jsonArray.getJSONObject(i);
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put("cqqk_item_dh", obj.getString("dh"));
				hm.put("cqqk_item_dt", obj.getString("rq"));
				hm.put("cqqk_item_cqje", obj.getDouble("je"));
				cqqks.add(hm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Keys and view ids pair up by position: dh goes to cqqk_item_dh, rq to cqqk_item_dt and
		// je to cqqk_item_cqje.
		SimpleAdapter adapter = new SimpleAdapter(this, cqqks, R.layout.cqqk_item, 
				new String[]{"cqqk_item_dh", "cqqk_item_dt", "cqqk_item_cqje"}, 
				new int[]{R.id.cqqk_item_dh, R.id.cqqk_item_dt, R.id.cqqk_item_cqje});
		lv.setAdapter(adapter);
	}

}
