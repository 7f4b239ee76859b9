/*
 * Lists the rebates and gifts of one promotion. onCreateView reads the user from the application
 * class and the "cxgs" extra from the intent. find then calls SetCXXXService.getCxzsfy
 * synchronously with the promotion's dh and the user's uni. Each CXZSFY becomes a map, and a
 * SimpleAdapter binds its kmmc, shsl and je values to the three text fields of zsfy_item. If the
 * query throws, the host activity is asked to finish, and an empty list is still bound.
 */
package com.selnonia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.selnonia.Activity.R;
import com.selnonia.Application.MyApplication;
import com.selnonia.model.CXGS;
import com.selnonia.model.CXZSFY;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.service.SetCXXXService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 此类用于查询销售的返佣及赠送情况
 */
public class CxfjFragment extends Fragment {
	private ListView zsfy_lv;//listview
	private List<CXZSFY> zsfys;//查询的数据
	private FoxkingsetUserpass userpass;//用户的企业标识、帐号、密码
	private CXGS cxgs;//必要的参数订号
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 获取控件
		private void UI(View v) {
			zsfy_lv = (ListView) v.findViewById(R.id.zsfy_lv);
		}

		// 获取监听事件
		private void Listener() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.zsfy, null);
			// Must run before find, which reads cxgs and userpass.
			goaiIntent(getActivity().getIntent());
			UI(view);
			find();
			Listener();
			return view;
		}
		//开始查询，并放入ListView里面
	    private void find() {
			listConn(cxgs.getDh(),userpass.getUni());
	}
		private void listConn(String dh,String uni) {
			// Starts empty, so a failed query still leaves a list to iterate below.
			zsfys = new ArrayList<CXZSFY>();
			try {
				zsfys = getzply(dh,uni);
			} catch (Exception e) {
				// finish() does not stop this method: execution continues and binds whatever zsfys
				// holds.
				getActivity().finish();
			}
			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			for (CXZSFY zsfy : zsfys) {
				// These keys must match the from array below. The from and to arrays pair keys
				// with view ids by position.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("zsfy_item_fyEdit", zsfy.getKmmc());
				map.put("zsfy_item_xlEdit", zsfy.getShsl());
				map.put("zsfy_item_zsEdit", zsfy.getJe());
				list.add(map);
			}
			// SimpleAdapter writes each non-null value into its TextView as toString() text, so a
			// shsl of 5 and a je of 12.5 appear as "5" and "12.5".
			SimpleAdapter adapter = new SimpleAdapter(getActivity(), list,
					R.layout.zsfy_item, new String[] { "zsfy_item_fyEdit",
							"zsfy_item_xlEdit", "zsfy_item_zsEdit" }, new int[] {
							R.id.zsfy_item_fyEdit, R.id.zsfy_item_xlEdit,
							R.id.zsfy_item_zsEdit });
			adapter.notifyDataSetChanged();
			zsfy_lv.setAdapter(adapter);
		}

		// 获取 Intent传递来的参数,登录的用户信息从应用类去拿
		private void goaiIntent(Intent intent) {
			userpass=MyApplication.getUserpass();
			cxgs = (CXGS) intent.getSerializableExtra("cxgs");
		}
        //获取赠送返佣数据
		private List<CXZSFY> getzply(String dh,String uni) {
			List<CXZSFY>cxzsfys=SetCXXXService.getCxzsfy(dh, uni);
			return cxzsfys;
		}
}
