/*
 * Shows the fee rows of one record as a list. onCreate takes the logged-in user from MyApplication
 * and a CXGS from the intent, then listConn fetches the rows through SetCXXXService by the
 * record's dh and the user's uni. It turns each row into a map of three values and binds them to
 * the zsfy_item views through a SimpleAdapter.
 */
package com.selnonia.Activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import com.selnonia.Application.MyApplication;
import com.selnonia.model.CXGS;
import com.selnonia.model.CXZSFY;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.service.SetCXXXService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *Function:  查询费用Activity
 */
public class ZSFYActivity extends ListActivity {
	
	private FoxkingsetUserpass userpass;
	
	private List<CXZSFY> zsfys;
	
	private CXGS cxgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.zsfy);
		Intent intent = getIntent();
		userpass = MyApplication.getUserpass();
		// The caller must put a CXGS under "cxgs", because the next line reads its dh straight
		// away.
		cxgs = (CXGS) intent.getSerializableExtra("cxgs");
		listConn(cxgs.getDh(), userpass.getUni());
	}
	
	/**
	 * Function: 查询费用并填充列表，查询失败时关闭页面
	 */
	private void listConn(String dh, String uni) {
		// Starts from an empty list. If the fetch throws, finish() is only requested and execution
		// goes on, so the loop below runs over no rows.
		zsfys = new ArrayList<CXZSFY>();
		try {
			zsfys = getzsfy(dh, uni);
		} catch (Exception e) {
			finish();
		}
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
		for (CXZSFY zsfy : zsfys) {
			// Each map's keys must match the from-keys given to the adapter, or that cell stays
			// blank.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("zsfy_item_fyEdit",zsfy.getKmmc());// 费用
			map.put("zsfy_item_xlEdit",zsfy.getShsl());// 序列
			map.put("zsfy_item_zsEdit",zsfy.getJe());// 总数
			list.add(map);
		}
		
		// The key array and the id array are parallel: key i fills view id i, so fee goes to
		// fyEdit, shsl to xlEdit and je to zsEdit.
		SimpleAdapter adapter1 = new SimpleAdapter(this, list,
				R.layout.zsfy_item, new String[] { "zsfy_item_fyEdit",
						"zsfy_item_xlEdit", "zsfy_item_zsEdit" }, new int[] {
						R.id.zsfy_item_fyEdit, R.id.zsfy_item_xlEdit,
						R.id.zsfy_item_zsEdit });
		adapter1.notifyDataSetChanged();
		setListAdapter(adapter1);
	}

	private List<CXZSFY> getzsfy(String dh, String uni) {
		List<CXZSFY> cxzsfys = SetCXXXService.getCxzsfy(dh, uni);
		return cxzsfys;
	}
}
