/*
 * Shows a pageable list of customer (Client) or supplier (Gyszl) records and returns the chosen
 * record to the calling screen. The int extra "variables" decides which kind is listed: codes 0,
 * 1, 2, 12, 19–22, 24 and 25 mean customers, 3, 4 and 23 mean suppliers, and every switch below
 * repeats this grouping. The extra "dispatch" chooses a keyword search (0) or a search around the
 * current GPS position (1), which is read on a background thread and then loaded through
 * MyHandler. listConn builds the first page, scrolling and the page keys load further pages
 * through loadMoreData, and a tap opens ClientItemsActivity, whose RESULT_OK answer is passed back
 * to the caller.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.ClientAdapter;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Gyszl;
import com.selnonia.model.Sysset;
import com.selnonia.service.JgfsxhService;
import com.selnonia.service.SetGyszlService;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.ViewFocus;

import java.util.ArrayList;
import java.util.List;

public class ClientActivity extends KeyMenuActivity implements AbsListView.OnScrollListener {
	/**
	 * page is the zero-based page last loaded, overpage is the zero-based index of the last page,
	 * and visibleLastIndex is the position just past the last row on screen, updated by onScroll.
	 */
	private int page = 0, overpage = 0, visibleLastIndex = 0;
	/**
	 * A value outside both groups matches no case, so no list is loaded and no adapter is created.
	 */
	private int variables;// 控制变量
	private List<Client> clients;// 查询客户记录
	private List<Gyszl> gyszls;// 查询供应商记录
	private LayoutInflater lf;
	private ListView client_list;// 客户信息浏览listview
	private ClientAdapter adapter;// 客户信息查询适配器
	private SetKHZLService khzl = null;// 客户service
	private SetGyszlService gyszl = null;// 供应商service
	private int items = 0;// 每页展示数
	private String content;// 查询关键字
	private int dispatch;// 调度标志
	private FoxkingsetUserpass userpass;// 用户信息
	/**
	 * Set by loadMoreData: true when the last load added at least one row, so onScrollStateChanged
	 * only refreshes the list when something was added.
	 */
	private boolean _isGD = false;// 滚动标示
	private MyHandler handler = new MyHandler(); // 操作用户交互信息
	/**
	 * Parsed from a "longitude,latitude" style string by MyHandler; they stay 0 when no position
	 * arrives.
	 */
	private double xset, yset;// 经纬度
	private AlertDialog log = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);// 跟随上一个页面的屏幕方向
		setContentView(R.layout.client);
		getIntentfind(getIntent());// 获取上个页面的查询基本资料信息
		lf = this.getLayoutInflater();
		client_list = (ListView) findViewById(R.id.client_list);
		// 获取配置信息，获得每页展示数
		Sysset hs = SyssetService.find("khzlitem", LSXSD.F);
		if (hs == null) {// 查询配置表，如果没有则使用默认值
			items = Integer.parseInt(SyssetService.find("items", 0l, "10",
					LSXSD.F).getcValue());
		} else {
			items = Integer.parseInt(hs.getcValue());
		}
		client_list.setOnScrollListener(this);// 为listview设置滚动监听，滚动到底部时加载下一个页面的数据
		khzl = new SetKHZLService(this, userpass);
		gyszl = new SetGyszlService(this, userpass);
		// Any dispatch value other than 0 or 1 loads nothing, and adapter stays null.
		switch (dispatch) {
		case 0:// 无调度信息，则使用常规查询
			listConn();
			break;
		case 1:// 有调度信息，则获取当前经纬度，然后使用经纬度调起调度功能
			ComponentName componentName = new ComponentName(
					"com.selnonia.dispatch",
					"com.selnonia.obGPS.tool.FixedGPSService");
			Intent intent = new Intent();
			intent.setComponent(componentName);
			intent.setAction("com.selnonia.obGPS.FixedGPSService");
			startService(intent);
			// 最多等待约6秒获取定位，未获取则使用0,0
			new Thread(new Runnable() {
				public void run() {
					int i = 0;
					while (LSXSD.getGPS() == null && i < 60) {
						try {
							Thread.sleep(100);
							i++;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Message msg = new Message();
					Bundle b = new Bundle();
					if (LSXSD.getGPS() == null) {
						b.putString("gps", "0,0");
					} else {
						b.putString("gps", LSXSD.getGPS());
					}
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}).start();
			break;
		}
		// 在listview中，点击相应条项，进入相应的操作界面
		client_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 
				// position indexes the list built by listConn for the same group, so the customer
				// or supplier branch must match the list that was loaded.
				switch (variables) {
				case 0:
				case 1:
				case 2:
				case 12:
				case 19:
				case 20:
				case 21:
				case 22:
				case 24:
				case 25:
					Client client = clients.get(position);
					Intent intent = new Intent(ClientActivity.this,ClientItemsActivity.class);
					intent.putExtra("client", client);
					intent.putExtra("variables", variables);
					startActivityForResult(intent, 0);
					break;
				case 3:
				case 4:
				case 23:
					Gyszl gy = gyszls.get(position);
					Intent intent1 = new Intent(ClientActivity.this,ClientItemsActivity.class);
					intent1.putExtra("gyszl", gy);
					intent1.putExtra("variables", variables);
					startActivityForResult(intent1, 0);
					break;
				}

			}
		});

	}

	/**
	 * 获取父级页面基本传递信息
	 */
	private void getIntentfind(Intent intent) {
		userpass = MyApplication.getUserpass();
		dispatch = intent.getIntExtra("dispatch", 0);
		content = intent.getStringExtra("content");
		variables = intent.getIntExtra("variables", 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// LEFT, RIGHT, S1 and S2 are the device's page keys. The current rows are removed,
		// ViewFocus.getKeys works out the new page from page, overpage and the key, and that one
		// page is then loaded in their place.
		if (keyCode == ((MyApplication) this.getApplication()).getLEFT() || keyCode == ((MyApplication) this.getApplication()).getRIGHT()
				|| keyCode == ((MyApplication) this.getApplication()).getS1() || keyCode == ((MyApplication) this.getApplication()).getS2()) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (adapter != null) {
					switch (variables) {
					case 0:
					case 1:
					case 2:
					case 12:
					case 19:
					case 20:
					case 21:
					case 22:
					case 24:
					case 25:
						adapter.removeClient();
						break;
					case 3:
					case 4:
					case 23:
						adapter.removeGyszl();
						break;
					}
					
					page=ViewFocus.getKeys(page, overpage, keyCode, this, ((MyApplication) this.getApplication()));
					loadMoreData(page, content, variables);
					adapter.notifyDataSetChanged();
				}
			}
		} else if (keyCode == ((MyApplication) this.getApplication()).getUP() && event.getAction() == KeyEvent.ACTION_DOWN) {
			// UP and DOWN are forwarded to the ListView as D-pad keys so its selection moves.
			// Every key is still passed on to super.
			client_list.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, event);
		} else if (keyCode == ((MyApplication) this.getApplication()).getDOWN() && event.getAction() == KeyEvent.ACTION_DOWN) {
			client_list.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		visibleLastIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when the last visible position equals the adapter's row count, that is, when
		// the list is scrolled to its end. page is incremented before the load, so each trigger
		// asks for the following page.
		if (visibleLastIndex == adapter.getCount()) {
			loadMoreData(++page, content, variables);
			if (_isGD)
				adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The parameter v is used for customer queries. Supplier queries and the switch itself read
	 * the variables field. Any exception from the services is caught and printed, so a failed page
	 * just adds no rows.
	 */
	private void loadMoreData(int page, String content, int v) {
		try {
			switch (variables) {
			case 0:
			case 1:
			case 2:
			case 12:
			case 19:
			case 20:
			case 21:
			case 22:
			case 24:
			case 25:
				List<Client> clientnews = getkhzl(page, content, v);
				for (Client cd : clientnews) {
					adapter.addNewsItem(cd);
				}
				if (clientnews.size() > 0)
					_isGD = true;
				else
					_isGD = false;
				break;
			case 3:
			case 4:
			case 23:
				List<Gyszl> gyszls = getgyszl(page, content, variables);
				for (Gyszl cd : gyszls) {
					adapter.addNewsItem(cd);
				}
				if (gyszls.size() > 0)
					_isGD = true;
				else
					_isGD = false;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The message always carries "gps" as two comma-separated numbers, either the position
			// or the "0,0" fallback.
			String[] gps = msg.getData().getString("gps").split(",");
			xset = Double.parseDouble(gps[0]);
			yset = Double.parseDouble(gps[1]);
			// Clearing the shared value makes the next wait in onCreate poll for a new position
			// rather than see this one at once.
			LSXSD.setGPS(null);
			listConn();
		}
	}

	/**
	 * 设置客户信息浏览listview的适配器
	 */
	private void listConn() {
		switch (variables) {
		case 0:
		case 1:
		case 2:
		case 12:
		case 19:
		case 20:
		case 21:
		case 22:
		case 24:
		case 25:
			clients = new ArrayList<Client>();
			Intent intent;
			switch (dispatch) {
			case 0:
				try {
					int coumnt = khzl.getCoumnt(content, this, variables);
					if (coumnt != 0) {
						// Index of the last page: 25 records with items 10 gives 25 % 10 = 5, so
						// overpage = 2 (pages 0–2); 20 records gives 20 / 10 − 1 = 1 (pages 0–1).
						overpage = coumnt % items == 0 ? coumnt / items - 1
								: coumnt / items;
						clients = getkhzl(page, content, variables);
						// No rows found: the activity finishes with result code 10 and no record
						// extra.
						if (clients.size() <= 0) {// 数据为空进去下一层
							intent = new Intent(this, SellUpActivity.class);
							endActivity(intent);
						}
					} else {
						intent = new Intent(this, SellUpActivity.class);
						endActivity(intent);
					}
				} catch (Exception e) {
					intent = new Intent(this, SellUpActivity.class);
					endActivity(intent);
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					int coumnt = khzl.getCoumnt(this, xset, yset, variables);
					if (coumnt != 0) {
						overpage = coumnt % items == 0 ? coumnt / items - 1
								: coumnt / items;
						clients = getkhzl(page, content, xset, yset, variables);
						if (clients.size() <= 0) {// 数据为空进去下一层
							intent = new Intent(this, SellUpActivity.class);
							endActivity(intent);
						}
					} else {
						intent = new Intent(this, SellUpActivity.class);
						endActivity(intent);
					}
				} catch (Exception e) {
					intent = new Intent(this, SellUpActivity.class);
					endActivity(intent);
					e.printStackTrace();
				}
				break;
			}
			// Exactly one match is returned to the caller at once, without showing a list.
			if (clients.size() == 1) {
				intent = new Intent(this, SellUpActivity.class);
				for (Client c : clients) {
					intent.putExtra("client", c);
				}
				endActivity(intent);
			} else
				setSimleAdapterOnCreate(clients);
			break;
		case 3:
		case 4:
		case 23:
			gyszls = new ArrayList<Gyszl>();
			try {
				int coumnt = gyszl.getCount(content, this, variables);
				// Unlike the customer branch there is no zero check, so a count of 0 gives 0 %
				// items == 0 and overpage = 0 / items − 1 = −1.
				overpage = coumnt % items == 0 ? coumnt / items - 1 : coumnt / items;
				gyszls = getgyszl(page, content, variables);
				if (gyszls.size() <= 0) {// 数据为空进去下一层
					intent = new Intent(this, SellUpActivity.class);
					setResult(10, intent);
					this.finish();
				}
			} catch (Exception e) {
				intent = new Intent(this, SellUpActivity.class);
				endActivity(intent);
				e.printStackTrace();
			}
			if (gyszls.size() == 1) {
				intent = new Intent(this, SellUpActivity.class);
				for (Gyszl cc : gyszls) {
					intent.putExtra("gyszl", cc);
				}
				endActivity(intent);
			} else
				setSimleAdapterOnCreates(gyszls);
			break;
		}

	}

	/**
	 * 创建ClientAdapter
	 * 
	 * @param clients
	 */
	private void setSimleAdapterOnCreate(List<Client> clients) {
		// The adapter takes the list together with the user's getUni() value, and the supplier
		// variant also takes variables.
		adapter = new ClientAdapter(clients, lf, this, userpass.getUni());
		adapter.notifyDataSetChanged();
		client_list.setAdapter(adapter);
	}

	private void setSimleAdapterOnCreates(List<Gyszl> gyszls) {
		adapter = new ClientAdapter(gyszls, lf, this, userpass.getUni(), variables);
		adapter.notifyDataSetChanged();
		client_list.setAdapter(adapter);
	}

	/**
	 * 获取客户资料信息
	 * 
	 * @param page
	 * @param content
	 * @return
	 * @throws Exception
	 */
	public List<Client> getkhzl(int page, String content, int v) throws Exception {
		List<Client> clients = new ArrayList<Client>();
		clients = khzl.findList(content, items, page, this, v);
		return clients;
	}

	/**
	 * This overload ignores content and queries by the coordinates from MyHandler with the same
	 * page size.
	 */
	public List<Client> getkhzl(int page, String content, double xset, double yset, int v) throws Exception {
		List<Client> clients = new ArrayList<Client>();
		clients = khzl.findList(items, page, this, xset, yset, v);
		return clients;
	}

	public List<Gyszl> getgyszl(int page, String content, int v) throws Exception {
		List<Gyszl> gyszls = new ArrayList<Gyszl>();
		gyszls = gyszl.findList(content, items, page, this, v);
		return gyszls;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent = null;
		switch (resultCode) {
		case RESULT_OK:
			Client c = (Client) data.getSerializableExtra("client");
			Gyszl g = (Gyszl) data.getSerializableExtra("gyszl");
			intent = new Intent(this, SellUpActivity.class);
			switch (variables) {
			case 0:
			case 1:
			case 2:
			case 12:
			case 19:
			case 20:
			case 21:
			case 22:
			case 24:
			case 25:
				c.setJgfsbz(JgfsxhService.findBZ(c.getJgfsxh(), userpass.getUni()));
				intent.putExtra("client", c);
				break;
			case 3:
			case 4:
			case 23:
				g.setJgfsbz(JgfsxhService.findBZ(g.getJgfsxh(), userpass.getUni()));
				intent.putExtra("gyszl", g);
				break;
			}
			;
			endActivity(intent);
			break;
		}
	}

	/**
	 * Every path that returns a record or an empty result uses result code 10, so the caller can
	 * tell these apart from RESULT_OK and RESULT_CANCELED.
	 */
	protected void endActivity(Intent intent) {
		setResult(10, intent);
		this.finish();
	}
}
