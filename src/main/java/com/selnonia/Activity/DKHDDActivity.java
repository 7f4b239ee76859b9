/*
 * Fetches the customer orders of one client from a server over a socket, lists them, and imports
 * the lines of the order the user taps as local XSD records. onCreate starts a background thread
 * that asks for the client's order numbers. A tap starts a second thread that downloads the chosen
 * order, builds one XSD per JSON line and saves them through XSDConn.XsdSave. Both threads report
 * through Bundles posted to MyHandler. The handler shows the list or a toast, finishes with result
 * 61 after an import, and closes the progress dialog.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.extend.activity.ConnetActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.db.XSDConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Part;
import com.selnonia.model.Price;
import com.selnonia.model.Product;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.model.XSD;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.WIFIOrGPRS;
import com.bravedex.Dbgain;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DKHDDActivity extends ConnetActivity {

	private ListView dhlistView;
	private IPPost ippost;
	private KHDDAdapter adapter;
	/**
	 * Created during construction on the main thread, so its messages are handled on the UI
	 * thread, where the list and toasts can be touched.
	 */
	private MyHandler handler = new MyHandler();
	private Client client;
	private AlertDialog log;
	private FoxkingsetUserpass userpass;
	/**
	 * Document number from the launching intent; it is written into every imported XSD, not the
	 * tapped order number.
	 */
	private String dh;
	private int pcwg;
	private String pcdh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UI();
		// Needs client and the content view set before this point, since client and the list view
		// are used right away; here they come from the Intent() and ContentView() hooks.
		dialog("正在获取" + client.getKhmc() + "的客户订单");
		// A null address skips the socket call, and the thread posts the failure marker as khdh
		// instead.
		ippost = WIFIOrGPRS.getNameOrPort(DKHDDActivity.this, false, 2);
		new Thread(new Runnable() {

			public void run() {
				Message msg = new Message();
				Bundle b = new Bundle();
				if (ippost != null) {
					SocketCon con = new SocketCon();
					con.setIppost(ippost);
					con.setZt(MyApplication.getZt());
					con.setKhbh(client.getKhbh());
					con.setItem(1);
					con.setPage("0");
					con.setOption("khdddh");
					con.setScfs(2);
					List<String> qqqk = SocketConn.getsocketConn(con,
							DKHDDActivity.this, true);
					// Only the first returned string is used; it holds all orders separated by
					// semicolons, which MyHandler splits into rows.
					if (qqqk != null && qqqk.size() > 0) {
						b.putString("khdh", qqqk.get(0));
					}else {
						b.putString("khdh", "失败");
					}
				}else {
					b.putString("khdh", "失败");
				}
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}).start();
		dhlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(adapter != null){
					// The tapped row text; its first comma-separated field is the order number
					// sent to the server, e.g. "D1,R1,note" requests D1.
					final String dh = (String) adapter.getItem(position);
					if (ippost != null) {
						dialog("正在获取" + dh + "的客户订单");
						new Thread(new Runnable() {
							public void run() {
								Message msg = new Message();
								Bundle b = new Bundle();
								StringBuilder sb = new StringBuilder();
								boolean _isError = false;
								if (ippost != null) {
									SocketCon con = new SocketCon();
									con.setIppost(ippost);
									con.setUsername(dh.split(",")[0]);
									con.setZt(MyApplication.getZt());
									con.setItem(1);
									con.setPage("0");
									con.setOption("khdd");
									con.setScfs(2);
									List<String> qqqk = SocketConn.getsocketConn(con,
											DKHDDActivity.this, true);
									List<XSD> xsds = new ArrayList<XSD>();
									SetCPZLService cpzlservice = new SetCPZLService(
											DKHDDActivity.this);
									// Default location setting; its value becomes the location of
									// every imported line.
									Sysset mrkw = SyssetService.find(
											"MRKW", 0L, "", LSXSD.F);
									Part kwbh;
									if (qqqk != null) {
									for (String string : qqqk) {
										try {
											JSONObject item = new JSONObject(string);
											Iterator<?> it = item.keys();

											HashMap<String, Field> map = Dbgain
													.getField(XSD.class);
											XSD xsd = new XSD();
											while (it.hasNext()) {
												String key = (String) it.next();
												// Each JSON field is copied into the XSD field of
												// the same name through Dbgain, before the
												// product-specific values below are set.
												String value = item.getString(key);
												Dbgain.getfind(map, key, value, xsd);
											}
											kwbh = new Part("", "", mrkw.getcValue());
											xsd.setKwbh(kwbh);
											xsd.setSj(MyApplication.getsj());
											String cpbh = item.getString("cpbh");
											// The product must exist locally for this user.
											// Otherwise its number is collected, e.g. missing P1
											// and P2 give "P1,P2,", and the line is skipped.
											Product p = cpzlservice.find(
													userpass.getUni(), "main.cpbh = ?",
													new String[] { cpbh });
											if (p != null) {
												p.setCusbh(item.getString("cusbh"));
												p.setCuspm(item.getString("cuspm"));
												p.setHsgx(item.getDouble("hsgx"));
												Price price = new Price(item
														.getDouble("dj"), item
														.getInt("djdw"));
												Price bzsjprice = new Price(item
														.getDouble("bzsj"), item
														.getInt("djdw"));
												Jgfsxh jgfsxh = new Jgfsxh(
														item.getInt("jgfsxh"));

												xsd.setBzsjprices(bzsjprice);
												xsd.setPrices(price);
												xsd.setJgfs(jgfsxh);
												xsd.setProduct(p);

												// Takes the activity's dh from the intent; the local
												// dh inside this listener is the tapped order row.
												xsd.setDh(DKHDDActivity.this.dh);
												xsd.setDjbz("XSD");
												xsd.setFlmc("销售单");
												xsd.setStatus("-1");

												xsd.setRq(GetTime.getDate(0));
												xsd.setDt(GetTime.getDate(2));
												xsd.setZdr(userpass.getUsername());

												xsd.setUni(GetItem.getUni());
												xsd.setPcwg(pcwg);
												xsd.setPcdh(pcdh);
												xsds.add(xsd);
											}else {
												_isError = true;
												sb.append(cpbh).append(",");
											}
										} catch (JSONException e) {
											// A line that is not valid JSON or lacks one of the
											// read keys is dropped, and the remaining lines are
											// still imported.
											e.printStackTrace();
										}
									}
									}
									// Saving runs even when nothing was converted, before the
									// status is worked out.
									XSDConn.XsdSave(xsds, DKHDDActivity.this, userpass, 0);
									// Status 1 only when the first reply string is neither empty
									// nor the failure marker; a null or empty reply gives 0.
									if (qqqk == null || qqqk.isEmpty()) {
										b.putInt("dh", 0);
									} else if (qqqk.get(0).equals("")
											|| qqqk.get(0).equals("失败")) {
										b.putInt("dh", 0);
									} else {
										b.putInt("dh", 1);
									}
								} else {
									b.putInt("dh", 0);
								}
								// Skipped products override the status with 2 and pass their
								// numbers on for the toast.
								if(_isError){
									b.putString("cpbh", sb.toString());
									b.putInt("dh", 2);
								}
								msg.setData(b);
								handler.sendMessage(msg);
							}
						}).start();
					}
				}
			}
		});
	}

	/**
	 * Each call builds a new dialog and replaces log, so MyHandler dismisses only the most recent
	 * one.
	 */
	private void dialog(String content) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.ysddialog, (ViewGroup) findViewById(R.id.dialog));

		TextView nr = (TextView) layout.findViewById(R.id.ysddialog_tx);
		nr.setText(content);
		log = new AlertDialog.Builder(this).setView(layout).show();
		log.setCanceledOnTouchOutside(false);
	}

	@Override
	protected ViewGroup getView() {
		return null;
	}

	@Override
	protected void Intent() {
		super.Intent();
		this.client = (Client) getIntent().getSerializableExtra("client");
		userpass = MyApplication.getUserpass();
		this.dh = getIntent().getStringExtra("dh");
		this.pcwg = getIntent().getIntExtra("pcwg", 0);
		this.pcdh = getIntent().getStringExtra("pcdh");
	}

	@Override
	protected void ContentView() {
		setContentView(R.layout.client);
	}

	private void UI() {
		dhlistView = (ListView) findViewById(R.id.client_list);
	}

	class KHDDAdapter extends BaseAdapter {

		private LayoutInflater lf;
		private String[] khdds;

		public KHDDAdapter(String[] khdds, LayoutInflater lf) {
			super();
			this.khdds = khdds;
			this.lf = lf;
		}

		public int getCount() {
			return khdds.length;
		}

		public Object getItem(int position) {
			return khdds[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = lf.inflate(R.layout.client_item, null);
			TextView khdd = (TextView) v
					.findViewById(R.id.client_item_lxrEdit);
			TextView rq = (TextView) v.findViewById(R.id.client_item_khmcEdit);
			TextView ec = (TextView) v.findViewById(R.id.client_item_lxdhEdit);
			ec.setVisibility(View.GONE);
			khdd.setVisibility(View.GONE);
			// A row is split on commas: the first two fields are shown on one line, and a third,
			// when present, is shown as the order remark.
			String[] nr = khdds[position].split(",");
			if(nr.length > 2){
				rq.setText(""+nr[0]+"\t"+nr[1]+"\n本单备注:"+nr[2]);
			}else {
				rq.setText(""+nr[0]+"\t"+nr[1]);
			}
			return v;
		}

	}

	/**
	 * 消息
	 * 
	 */
	class MyHandler extends Handler {

		public MyHandler() {
			super();
		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 子类必须重写此方法,接受数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String khdh = b.getString("khdh");
			// List-load messages carry no "dh" key, so they default to 0 and are judged by khdh;
			// import results carry 0, 1 or 2.
			int dh = b.getInt("dh", 0);
			String cpbh = b.getString("cpbh");
			switch (dh) {
			case 0:
				// A failed import also lands here with khdh null and gets the failure toast.
				if (khdh == null || khdh.equals("-1") || khdh.equals("失败")) {
					Toast.makeText(DKHDDActivity.this, "获取失败", Toast.LENGTH_SHORT)
							.show();
				} else if (khdh.equals("")) {
					Toast.makeText(DKHDDActivity.this, "此客户无可用订单",
							Toast.LENGTH_SHORT).show();
				} else {
					// Each semicolon-separated part becomes one row, e.g. "D1,R1;D2,R2" gives two
					// rows.
					adapter = new KHDDAdapter(khdh.split(";"), getLayoutInflater());
					dhlistView.setAdapter(adapter);
				}
				break;
			case 1:
				Toast.makeText(DKHDDActivity.this, "获取成功",
						Toast.LENGTH_SHORT).show();
				// Both import outcomes finish with result code 61, with or without skipped
				// products.
				DKHDDActivity.this.setResult(61);
				DKHDDActivity.this.finish();
				break;
			case 2:
				Toast.makeText(DKHDDActivity.this, "获取成功,检测到本单有您无权使用的产品,已自动过滤掉"+cpbh+"编号",
						Toast.LENGTH_SHORT).show();
				DKHDDActivity.this.setResult(61);
				DKHDDActivity.this.finish();
				break;
			}
			// The dialog is dismissed after every message, and any error while dismissing is
			// ignored.
			try {
				log.dismiss();
			} catch (Exception e) {
			}
		}

	}
}
