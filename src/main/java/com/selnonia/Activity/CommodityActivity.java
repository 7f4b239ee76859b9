/*
 * Shows a paged product list that is searched by a keyword typed, scanned by hardware, read from a
 * scan broadcast or taken from a camera capture screen. Every search path ends in EditListener or
 * onActivityResult, which resets the page to 0 and rebuilds the adapter through initializeAdapter.
 * Paging is shared by the left/right keys and by scrolling to the end, through page, overpage,
 * conunt and loadMoreData. Stock for one row is fetched on a worker thread by loadStock, either
 * from local Kxtb rows or from the server over a socket. The list is then refreshed on the main
 * thread through MyHandler.
 */
package com.selnonia.Activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.OpenOrClose;
import com.selnonia.db.SocketConn;
import com.selnonia.handler.ScanHandler;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.Kxtb;
import com.selnonia.model.Product;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.receiver.Scan_zcReceiver;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SetKwService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.HadwareControll;
import com.selnonia.utils.UpdateContent;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.ViewUtils;
import com.selnonia.utils.WIFIOrGPRS;
import com.zkc.Service.CaptureService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class CommodityActivity extends KeyMenuActivity implements
		OnScrollListener, Scan_zcReceiver.BRInteraction {
	private EditText commodity_numberEdit;
	private ListView commodity_lv;
	private Scan_zcReceiver receiver;
	private Button commodity_exitButton, commodity_sweep_code;
	private SetCPZLService cpzlservice;
	private List<Product> products;
	private OpenOrClose adapter;
	private LayoutInflater inflater;

	/**
	 * Zero-based index of the last page loaded; both the paging keys and the scroll listener read
	 * and advance it.
	 */
	private int page = 0;
	/**
	 * Highest page index, set by initializeAdapter from the total row count.
	 */
	private int overpage = 0;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private String conunt; // 查询关键字
	private int items = 0;// 每页显示项
	private FoxkingsetUserpass userpass;
	private int zonghangshu; // 总行数

	/**
	 * True when the last loadMoreData call returned at least one row; onScrollStateChanged
	 * advances page only then.
	 */
	private boolean _isGD=false;
	/**
	 * 屏幕中间菜单按钮
	 */
	private Button commodity_Menu;
	/**
	 * 中间按钮所需参数
	 */
	private String[] button = { "查看已选商品", "返回主菜单" };
	/**
	 * 数量标签按钮
	 */
	private TextView commodity_numberText;
	/**
	 * 硬件控制终端 PDALX类型
	 */
	private Sysset pdalx;
	private HadwareControll Controll;
	/**
	 * Set on the first scan-key press for terminal type 3 and cleared on release, so a held key
	 * sends one broadcast.
	 */
	boolean _isScan = false;
	// 避免多次重复执行事件
	private boolean _isOnClick=true;

	protected NotificationManager nm;
	/**
	 * Created with no Looper inside onCreate, so it is bound to the main thread and can touch the
	 * list for loadStock's worker thread.
	 */
	private MyHandler myhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.commodity);
		inflater = getLayoutInflater();
		myhandler = new MyHandler();
		nm=(NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		cpzlservice = new SetCPZLService(this);

		userpass = MyApplication.getUserpass();
		commodity_numberEdit = (EditText) findViewById(R.id.commodity_numberEdit);
		commodity_numberText = (TextView) findViewById(R.id.commodity_numberText);
		commodity_exitButton = (Button) findViewById(R.id.commodity_exitButton);
		commodity_sweep_code=(Button) findViewById(R.id.commodity_sweep_code);
		commodity_exitButton
				.setOnClickListener(new ExitButtonOnClickLisener());
		commodity_sweep_code.setOnClickListener(new ExitButtonOnClickLisener());

		commodity_Menu = (Button) findViewById(R.id.commodity_MenuButton);
		commodity_lv = (ListView) findViewById(R.id.commodity_lv);
		commodity_Menu.setOnClickListener(new ExitButtonOnClickLisener());

		// Scanner setup runs only when a scan key code is configured; pdalx is read only inside
		// this block.
		if (((MyApplication) getApplication()).getSCAN()!=0) {
			//获取PDALX类型
			pdalx = SyssetService.find("PDALX", 0L, "", XT);
			switch ((int) pdalx.getnValue()) {
			case 0:
				//获取扫描终端
				Controll = ((MyApplication) this.getApplication())
						.getControll();
				if (Controll == null) {
					// The controller is shared through the application object; one is created and
					// stored only if none exists yet. Its handler is then pointed at this screen's
					// edit box.
					Controll = new HadwareControll(getApplicationContext());
					((MyApplication) this.getApplication())
							.setControll(Controll);
				}
				Controll.m_handler = new ScanHandler(Controll,
						commodity_numberEdit, this, (MyApplication) this
								.getApplication());
				Controll.Open();
				break;
			case 1:
				break;
			case 3:
				// Terminal type 3 turns on the scan service by broadcast. Decoded data then
				// arrives as scancontext broadcasts through Scan_zcReceiver to Brinter.
				Intent intent = new Intent("com.android.scanservice.scan.on");
				sendBroadcast(intent);
				IntentFilter scanDataIntentFilter = new IntentFilter();
				scanDataIntentFilter.addAction("com.android.scanservice.scancontext");
				receiver = new Scan_zcReceiver();
				receiver.setBRInteractionListener(new CommodityActivity.Brinter());
				registerReceiver(receiver, scanDataIntentFilter);
				break;
			}
		}
		switch (MyApplication.getMENU()) {
		case 1:
			commodity_Menu.setVisibility(Button.GONE);
			break;

		}
		switch (MyApplication.getPdaOrPhone()) {
		case 1:
			commodity_sweep_code.setVisibility(View.VISIBLE);
			break;

		default:
			commodity_sweep_code.setVisibility(View.GONE);
			break;
		}
		// 获取每页显示数量
		Sysset hs = SyssetService.find("cpzlitems", 0L, "10",
				LSXSD.F);
		// The list-specific cpzlitems setting wins; if it is absent the general items setting is
		// used. Non-numeric text falls back to 10 rows per page.
		try {// 商品列表未自定义每页显示数量时从系统设置获得，转换失败默认为10
			if (hs == null) {
				items = Integer
						.parseInt(SyssetService.find("items", 0L, "10", LSXSD.F)
								.getcValue());
			} else {
				items = Integer.parseInt(hs.getcValue());
			}
		} catch (NumberFormatException e) {
			items = 10;
		}
		commodity_numberText.setText(MyApplication.getCxfs(0));
		commodity_numberText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CommodityActivity.this,
						CpcxActivity.class);
				intent.putExtra("bz", 0);
				startActivityForResult(intent, 0);
			}
		});

		// 点击列表获取商品库存
		commodity_lv.setOnScrollListener(this);
		commodity_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				loadStock(arg2);
			}
		});
		
		commodity_lv.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				// 按下RIGHT或LEFT并松开时触发
				if (((arg1 == ((MyApplication) getApplication()).getLEFT() || arg1 == ((MyApplication) getApplication())
						.getRIGHT()) && 1 == arg2.getAction())) {
					// 分页代码执行之前删除原有数据
					adapter.remove();
					// 获取分页代码
					page = ViewFocus.getKeys(page, overpage, arg1,
							CommodityActivity.this,
							(MyApplication) getApplication());
					// 加载分页数据
					loadMoreData(page, conunt);
					// 显示分页后更新数据

					adapter.notifyDataSetChanged();
				} else if (arg1 == ((MyApplication) getApplication()).getUP()
						&& arg2.getAction() == KeyEvent.ACTION_DOWN) {
					// Custom UP/DOWN key codes are replayed as D-pad keys so the list moves its
					// selection.
					commodity_lv.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, arg2);
				} else if (arg1 == ((MyApplication) getApplication()).getDOWN()
						&& arg2.getAction() == KeyEvent.ACTION_DOWN) {
					commodity_lv.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, arg2);
				}else if(arg1 == ((MyApplication) getApplication())
						.getS2()&&KeyEvent.ACTION_UP==arg2.getAction()){
					int postion = ViewUtils.getItem(commodity_lv);
					loadStock(postion);
				}else if(arg1 == ((MyApplication) getApplication())
						.getONE()&&arg2.getAction()==KeyEvent.ACTION_DOWN){
					// On ONE key down the focused row gets the marker "123", once per press
					// because of _isOnClick. The matching key-up branch sets it back to null.
					commodity_lv.setSelection(ViewUtils.getItem(commodity_lv));
					if (_isOnClick) {
						_isOnClick=false;
						applyPricing(ViewUtils.getItem(commodity_lv), "123");
					}
				}else if(arg1==((MyApplication)getApplication()).getONE()&&KeyEvent.ACTION_UP==arg2.getAction()&&!_isOnClick){
					_isOnClick=true;
					applyPricing(ViewUtils.getItem(commodity_lv), null);
				}
				return false;
			}
		});

		commodity_numberEdit.setOnKeyListener(new EditListener());
		commodity_numberEdit
				.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						UpdateContent update = new UpdateContent(
								commodity_numberEdit,
								CommodityActivity.this,
								userpass,
								nm,
								(MyApplication) CommodityActivity.this
										.getApplication());
						update.updateCpzl();
						return true;
					}
				});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Controll != null) {
			Controll.Close();
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is consumed here and does not leave the screen. It returns focus to the edit box
		// and asks the adapter to drop its removeXSCK state.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ViewFocus.Focus(commodity_numberEdit);
			if (null != adapter) {
				adapter.removeXSCK();
				adapter.notifyDataSetChanged();
			}
			break;
		case 158:
			Intent intent = new Intent(this, CpcxActivity.class);
			intent.putExtra("bz", 0);
			startActivityForResult(intent, 0);
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}

	/**
	 * 获取商品库存 刷新列表
	 */
	private void loadStock(final int postion){
		// The lookup runs on a worker thread and hands off to MyHandler. A bundle with a non-null
		// "kc" triggers a list refresh; any exception on the socket path leaves "kc" unset, so
		// nothing is refreshed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=new Message();
				Bundle b=new Bundle();
				if(((MyApplication) getApplication())
						.getCxkw()==1)
				{
					List<Kxtb> kxtbs=SetKwService.findKxtb(products.get(postion).getCpbh(), userpass.getUni());
					// Local path: a row with an empty ph adds its zmkc, any other row adds its
					// pzmkc.
					double zmkc=0;
					if(kxtbs.size()>0){
						products.get(postion).setGzmkc(true);
						for (Kxtb kxtb : kxtbs) {
							if (kxtb.getPh().equals("")) {
								zmkc += kxtb.getZmkc();
							} else {
								zmkc += kxtb.getPzmkc();
							}
						}
						if(products.get(postion).getHsgx()==0){
							products.get(postion).setZmkc(zmkc);
							products.get(postion).setSjkc(zmkc);
							products.get(postion).setZmkc2(0);
							products.get(postion).setSjkc2(0);
						}else{
							// Splits the total into whole units of hsgx plus a remainder. For
							// example zmkc 25 with hsgx 10 gives dw 2 and xs 5. With hsgx 0 the
							// whole amount stays in zmkc.
							int dw=(int)(zmkc/products.get(postion).getHsgx());
							double xs=zmkc-(dw*products.get(postion).getHsgx());
							products.get(postion).setZmkc2(dw);
							products.get(postion).setZmkc(xs);
							products.get(postion).setSjkc2(dw);
							products.get(postion).setSjkc(xs);
						}
						b.putString("kc", "");
					}else{
						b.putString("kc", null);
					}
				}else{
				List<String> kwlist=new ArrayList<String>();
				// Server path: asks for location stock ("locationkc") of this product over a
				// socket. It does nothing if no address is available.
				IPPost ippost=WIFIOrGPRS.getNameOrPort(CommodityActivity.this, false, 2);
				if(ippost!=null){
					try {
						SocketCon con=new SocketCon();
						con.setIppost(ippost);
						con.setUsername(userpass.getUni());
						con.setZt(MyApplication.getZt());
						con.setCpbh(products.get(postion)
								.getCpbh());
						con.setIphone("全部");
						con.setOption("locationkc");

						con.setPartcode(SyssetService
								.find("PARTCODE",
										0L, "", LSXSD.F)
								.getnValue()
								+ "");
						kwlist=SocketConn.getsocketConn(con, CommodityActivity.this, true);
						Product p=products.get(postion);
						p.setGzmkc(true);
						//更新参数
						SetCPZLService.updateCPZL(p, userpass.getUni());
						double qzmkc=0;
						double qsjkc=0;
						double hsgx=0;
						// Only a non-empty first reply that is not "失败" is parsed as a JSON array.
						// zmkc and sjkc are summed over all entries, while hsgx keeps the last
						// entry's value.
						if(kwlist.size()>0&&!kwlist.get(0).equals("失败")&&!kwlist.get(0).trim().equals("")){
							try {
								JSONArray jr=new JSONArray(kwlist.get(0));
								for (int i = 0; i < jr.length(); i++) {
									JSONObject jo=jr.getJSONObject(i);
									qzmkc+=jo.getDouble("zmkc");
									qsjkc+=jo.getDouble("sjkc");
									hsgx=jo.getDouble("hsgx");
								}
								// Same split as the local path: qzmkc 23 with hsgx 10 stores 2
								// whole units and a remainder of 3.
								p.setZmkc2(hsgx==0?0:(int)(qzmkc/hsgx));
								p.setZmkc(qzmkc-(p.getZmkc2()*hsgx));
								p.setSjkc2(hsgx==0?0:(int)(qsjkc/hsgx));
								p.setSjkc(qsjkc-(p.getSjkc2()*hsgx));
								p.setGzmkc(true);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						adapter.setNewItem(postion,p);
						if(kwlist!=null&&kwlist.size()!=0){
						b.putString("kc", kwlist.get(0));
						}else{
							b.putString("kc", null);
						}
					} catch (Exception e) {
					}
				}
				}
				msg.setData(b);
				myhandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 改变集合对应的商品计价方式
	 * 
	 * @param postion
	 *            行
	 * @param jgfsxs
	 *            计价方式/循环数
	 */
	private void applyPricing(int postion, String jgfsxs)
	{
		// Any exception is ignored, for example a row index outside the list, or no search run yet
		// so products is null.
		try {
			Product p=products.get(postion);
			p.setJgfsxs(jgfsxs);
			adapter.setNewItem(postion,p);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	/**
	 * 获取更多数据
	 * 
	 * @param page
	 *            分页参数
	 * @param tiaojian
	 *            查询条件
	 */
	private void loadMoreData(int page, String tiaojian) {
		// Appends the requested page to the existing adapter rather than replacing it; errors are
		// only printed.
		List<Product> loadproducts = new ArrayList<Product>();
		try {
			loadproducts = cpzlservice.findList(0, userpass.getUni(), tiaojian,
					items, page, this);
			for (Product product : loadproducts) {
				adapter.addNewsItem(product);
			}
			if(loadproducts.size()>0){
				_isGD=true;
			}else{
				_isGD=false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化集合
	 * 
	 * @param page
	 *            分页参数
	 * @param tiaojian
	 *            查询条件
	 */
	private void initializeAdapter(int page, String tiaojian) {
		try {
			// Replaces products and the adapter only when rows are found. An empty result shows a
			// toast and leaves the previous list and overpage untouched.
			products = cpzlservice.findList(0, userpass.getUni(), tiaojian,
					items, page, this);
			// 判断查询结果是否为空
			if (products.size() == 0) {
				Toast.makeText(this, "您所查询的商品不存在", Toast.LENGTH_SHORT).show();
			} else {
				// 取总行数
				int coumnt = cpzlservice.getCount(0, userpass.getUni(),
						tiaojian, this);
				// 修改最大页数
				overpage = (coumnt % items == 0) ? (coumnt / items - 1)
						: (coumnt / items);

				adapter = new OpenOrClose(products, inflater, this, userpass
						.getUni(), "0");
				commodity_lv.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建弹出框
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false suppresses the system menu; the menu key opens DialogActivity with this
		// screen's two choices instead.
		dialogSave();
		return false;
	}

	/**
	 * dialogview保存
	 */
	protected void dialogSave() {
		Intent intent = new Intent(this, DialogActivity.class);
		intent.putExtra("button", button);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible row: first visible 3 with 7 visible gives 10.
		// onScrollStateChanged compares it with the adapter size.
		visibleLastIndex = firstVisibleItem + visibleItemCount;
		// 当数量等于总行数时清空输入框
		if(totalItemCount==zonghangshu+1){
			commodity_numberEdit.setText("");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		// Reaching the end of the list asks for the next page. page moves forward only if rows
		// came back, so an empty page is retried on the next scroll.
		if (visibleLastIndex == adapter.getCount()) {
			loadMoreData(page + 1, conunt);
			if(_isGD)
			{adapter.notifyDataSetChanged();
			++page;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch is on the result code, not the request code. Code 35 is the capture result
		// requested by the sweep-code button.
		switch (resultCode) {
		case 16:// 中间菜单结果回调
			int dialog = data.getIntExtra("dialog", 2);
			// The returned index maps by position onto ButtonString, which follows the order of
			// the button labels.
			ButtonString bs = ButtonString.values()[dialog];
			switch (bs) {
			case CKYXSP:
				Intent intent = new Intent();
				intent.setClass(this, ImageList.class);
				// CKYXSP has no break, so after opening ImageList it runs on into FHZCD and this
				// screen also finishes.
				startActivity(intent);
			case FHZCD:
				finish();
				break;
			}
			break;
		case 60:
			//查询方式变化时回调
			MyApplication.setCptjsz();
			commodity_numberText.setText(MyApplication.getCxfs(0));
			break;
		case 35:
			//二维码
			Bundle bundle = data.getExtras();
			// _isTM stays true only around this one search, so only camera-scanned queries run
			// with it set.
			LSXSD._isTM = true;
			conunt = bundle.getString("result");
			page = 0;
			initializeAdapter(page, conunt);
			LSXSD._isTM = false;
			break;
		}
	}
	
	class MyHandler extends Handler{
		public MyHandler(){}
		public MyHandler(Looper looper){
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String cpkc=msg.getData().getString("kc");
			if(cpkc!=null){adapter.notifyDataSetChanged();}
		}
	}

	/**
	 * 枚举中间回调类型
	 * 
	 */
	public enum ButtonString {
		/**
		 * Order must stay in step with the button array passed to DialogActivity, since results
		 * are looked up by ordinal.
		 */
		CKYXSP, FHZCD
	}

	/**
	 * 扫描返回键
	 */
	@Override
	public void setText(String text) {
		commodity_numberEdit.setText(text);
		// Feeds the scanned text in as a synthetic ENTER. ENTER up is sent only if the ENTER down
		// was not handled.
		if (!new EditListener().onKey(commodity_numberEdit,
				KeyEvent.KEYCODE_ENTER,
				new KeyEvent(KeyEvent.ACTION_DOWN, 0))) {
			new EditListener().onKey(commodity_numberEdit,
					KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP,
							0));
		}
	}

	/**
	 * 广播扫描接口
	 * 
	 */
	class Brinter implements Scan_zcReceiver.BRInteraction {
		@Override
		public void setText(String content) {
			// The broadcast path sends only ENTER down, which alone runs the search.
			commodity_numberEdit.setText(content);
			new EditListener().onKey(commodity_numberEdit,
					KeyEvent.KEYCODE_ENTER,
					new KeyEvent(KeyEvent.ACTION_DOWN, 0));
		}
	}

	/**
	 * 监听扫描键
	 * 
	 */
	class EditListener implements OnKeyListener {
		@Override
		public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
			boolean flag = false;
			if (arg1 == KeyEvent.KEYCODE_ENTER
					&& arg2.getAction() == KeyEvent.ACTION_DOWN) {
				try {
					// Newlines and tabs that scanners append are stripped before the search. The
					// box is cleared afterwards even when the search fails.
					conunt = commodity_numberEdit.getText().toString();
					conunt = conunt.replace("\n", "").replace("\t", "").trim();
					page = 0;
					initializeAdapter(page, conunt);
				} catch (Exception e) {
					e.printStackTrace();
				}
				commodity_numberEdit.setText("");
				flag = true;
			} else if ((arg1 == ((MyApplication) getApplication()).getSCAN()
					|| arg1 == ((MyApplication) getApplication()).getLSCAN() || arg1 == ((MyApplication) getApplication())
					.getRSCAN())
					&& arg2.getAction() == KeyEvent.ACTION_DOWN) {
				switch ((int) pdalx.getnValue()) {
				case 0:
					// Type 0 starts the hardware scan only when is_isZT() returns false. A fresh
					// listener is stored on the application so the scan result can be fed back.
					if (!Controll.is_isZT()) {
						((MyApplication) getApplication()).keyListener = new EditListener();
						Controll.scan_start();
					}
					break;
				case 1:
					((MyApplication) getApplication()).blueScan = commodity_numberEdit;
					((MyApplication) getApplication()).isStartOpen = true;
					((MyApplication) getApplication()).keyListener = new EditListener();
					Intent newIntent = new Intent(getApplicationContext(),
							CaptureService.class);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startService(newIntent);
					break;
				case 3:
					if (!_isScan) {
						Intent intent = new Intent(
								"android.intent.action.FUNCTION_BUTTON_DOWN",
								null);
						sendBroadcast(intent);
						_isScan = true;
					}
					break;
				}
				flag = true;
			} else if ((arg1 == ((MyApplication) getApplication()).getSCAN()
					|| arg1 == ((MyApplication) getApplication()).getLSCAN() || arg1 == ((MyApplication) getApplication())
					.getRSCAN())
					&& 1 == arg2.getAction()) {
				switch ((int) pdalx.getnValue()) {
				case 0:
					Controll.scan_stop();
					break;
				case 3:
					_isScan = false;
					break;
				}
			}
			return flag;
		}
	}

	/**
	 * 监听退出键
	 * 
	 */
	class ExitButtonOnClickLisener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// One listener serves all three buttons and dispatches by view id.
			switch (v.getId()) {
			case R.id.commodity_exitButton:
				finish();
				break;
			case R.id.commodity_MenuButton:
				dialogSave();
				break;
			case R.id.commodity_sweep_code:
				Intent sweep_intent=new Intent();
				sweep_intent.setClass(CommodityActivity.this, MipcaActivityCapture.class);
				sweep_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The capture screen's result returns with code 35 and is searched in
				// onActivityResult.
				startActivityForResult(sweep_intent, 35);
			}
		}
	}
}
