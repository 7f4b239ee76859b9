/*
 * Shows a list of storage locations (Part rows from PartService), optionally narrowed to codes
 * that start with the passed bm's LBcode, and returns the tapped one to the caller as the
 * "location" extra. When a product is passed, downlocation asks the socket server for that
 * product's stock per location on a worker thread and posts the first reply to MyHandler.
 * MyHandler parses the reply as a JSON array, writes a stock text into each matching Part of the
 * list the adapter shares, and refreshes the list.
 */
package com.selnonia.Activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.BM;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.Part;
import com.selnonia.model.Product;
import com.selnonia.model.SocketCon;
import com.selnonia.service.PartService;
import com.selnonia.utils.WIFIOrGPRS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择货位页面
 */
public class LocationActiviy extends ListActivity implements ContenItems, Variables {

	private List<Part> parts;
	private PartService partservice;
	private LocationBaseAdapter locationBaseAdapter;
	/**
	 * count picks the result code (1 gives 12, 2 gives 15, else none) and dbd picks the class
	 * named in the result intent; both are -1 when the extra is absent.
	 */
	private int count, dbd;
	private FoxkingsetUserpass userpass;
	private Product product;
	/**
	 * conn 0 filters parts by the logged-in user's uni and 1 passes an empty user; any other value
	 * leaves parts null.
	 */
	private int conn;
	private BM bm;
	/**
	 * Built by the no-argument constructor during field setup, so it is bound to the Looper of the
	 * thread creating the activity, which lets handleMessage update the adapter.
	 */
	private MyHandler handler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lcation);
		// 获取登陆是的用户账号
		userpass = MyApplication.getUserpass();
		product = (Product) getIntent().getSerializableExtra("product");
		count = getIntent().getIntExtra("count", -1);
		dbd = getIntent().getIntExtra("dbd", -1);
		conn = getIntent().getIntExtra("conn", 0);
		// 获取查询出的货架信息
		bm = (BM) getIntent().getSerializableExtra("bm");
		// 查询货位书库
		String where = "ck = 1";
		// 根据bm来查询货位信息
		if (bm != null) {
			where += " and LBcode like'" + quoteLiteral(bm.getLbcode()) + "%'";
		}
		partservice = new PartService();
		switch (conn) {
		case 0:
			parts = partservice.findList(userpass.getUni(), where, null);
			break;
		case 1:
			parts = partservice.findList("", where, null);
			break;
		default:
			break;
		}
		// 自定义一个baseadapter
		locationBaseAdapter = new LocationBaseAdapter(parts);
		setListAdapter(locationBaseAdapter);
		// Stock is looked up only for a given product; without one, rows show code and name only.
		if (product != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// 获取各货位的库存
					downlocation();
				}
			}).start();
		}

	}

	/**
	 * Doubles each single quote, so a code O'B becomes O''B inside the SQL literal; String.valueOf
	 * turns a null code into the text "null".
	 */
	private static String quoteLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// This local bm is the Part at the tapped row, taken from the same list the adapter shows.
		Part bm = parts.get(position);
		// 判断是从哪个页面进来的
		// count 如果是1 则是从修改商品资料页面转入的
		Intent intent = new Intent();
		// 如果是dbd 则是从dbd转入

		switch (dbd) {
		case 1:
			intent.setClass(LocationActiviy.this, DBDActivity.class);
			intent.putExtra("conn", conn);
			break;
		default:
			/**
			 * 如果等于0 则是从商品填单
			 */
			intent.setClass(LocationActiviy.this, SellUpActivity.class);
			break;
		}

		// The intent is never started; it only carries the chosen Part back through setResult, so
		// a count other than 1 or 2 sends no data back.
		intent.putExtra("location", bm);
		switch (count) {
		case 1:
			// 返回商品资料修改条码
			setResult(12, intent);
			break;
		case 2:
			// 返回商品资料修改条码
			setResult(15, intent);
			break;
		default:
			break;
		}
		finish();
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * 内部类 ListView的适配继承于BaseAdapter
	 */
	class LocationBaseAdapter extends BaseAdapter {
		// 商品信息
		private List<Part> parts;

		// 构造函数 获得ListView的数据源
		public LocationBaseAdapter(List<Part> parts) {
			this.parts = parts;
		}

		@Override
		public int getCount() {
			return parts.size();
		}

		@Override
		public Object getItem(int position) {
			return parts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated on every call; the stock field keeps its layout visibility unless
		 * this Part has a non-empty kc.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 获得填充的视图
			View view = getLayoutInflater().inflate(R.layout.location_item,
					null);
			// 填充视图
			TextView location_item_lbcode = (TextView) view
					.findViewById(R.id.location_item_lbcode);
			TextView location_item_lbname = (TextView) view
					.findViewById(R.id.location_item_lbname);
			TextView location_item_lbkc = (TextView) view
					.findViewById(R.id.location_item_lbkc);
			Part part = parts.get(position);
			location_item_lbcode.setText(part.getLbcode());
			location_item_lbname.setText(part.getLbname());
			if (part.getKc() != null && !part.getKc().equals("")) {
				location_item_lbkc.setVisibility(View.VISIBLE);
				location_item_lbkc.setText(part.getKc());
			}

			return view;
		}

	}

	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 接受数据
		@Override
		public void handleMessage(Message msg) {
			// 此处可以更新UI
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String pricekc = b.getString("pricekc");
			if (pricekc != null && !pricekc.equals("")
					&& !pricekc.equals("失败")) {
				try {
					JSONArray array = new JSONArray(pricekc);
					String dw = "";
					// 循环遍历
					for (int i = 0; i < array.length(); i++) {
						// 获取json对象
						JSONObject ob = array.getJSONObject(i);
						// With zmkc 25 and hsgx 12 the text is 2 + dw2 + 1.0 + dw, because 25 -
						// 2*12 is computed as a double; hsgx 0 gives the whole total with dw only.
						double zmkc = ob.getDouble("zmkc");
						String kwbh = ob.getString("kwbh");
						double hsgx = ob.getDouble("hsgx");
						if (zmkc != 0) {
							if (hsgx == 0) {
								dw = zmkc+product.getDw();
							} else {
								dw = (int) (zmkc / hsgx)+product.getDw2()
					                    +(zmkc - (int) (zmkc / hsgx) * hsgx)+product.getDw();
							}
						}else{
							if (hsgx == 0) {
								dw = 0+product.getDw();
							} else {
								dw = 0+product.getDw2()
					                    +0+product.getDw();
							}
						}
						// Every Part whose LBcode equals kwbh gets the text; entries matching no
						// row are ignored.
						for (int j = 0; j < parts.size(); j++) {
							if(parts.get(j).getLbcode().equals(kwbh))
							{
								parts.get(j).setKc(dw);
							}
						}

					}
					if (array.length()>0) {
						locationBaseAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					// A bad reply or missing key ends the loop here, so rows already updated keep
					// their text but the list is not refreshed.
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Sends a locationkc request for the product's cpbh with the user's uni and current zt; an
	 * empty reply list, or a first line of "失败", sends no message.
	 */
	private void downlocation() {
		List<String> pricekc = new ArrayList<String>();
		// 获取wifi 的ip 和 端口
		IPPost ipPost = WIFIOrGPRS.getNameOrPort(LocationActiviy.this,
				false, 2);
		if (ipPost != null) {
			SocketCon scon = new SocketCon();
			scon.setIppost(ipPost);
			scon.setUsername(userpass.getUni());
			scon.setZt(MyApplication.getZt());
			scon.setCpbh(product.getCpbh());
			scon.setOption("locationkc");
			scon.setIphone("全部");
			pricekc = SocketConn.getsocketConn(scon,
					LocationActiviy.this, true);
		}
		if (pricekc.size() > 0
				&& !pricekc.get(0).equals("失败")) {
			Message message = new Message();
			Bundle bundle2 = new Bundle();
			bundle2.putString("pricekc", pricekc.get(0));
			message.setData(bundle2);
			handler.sendMessage(message);
		}

	}
}
