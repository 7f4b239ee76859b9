/*
 * Shows a landscape commission report for the date range the user types in. The "bblx" extra sets
 * which customer and product selectors are used. A query clears the report storage through
 * ReportService and starts a worker thread in queryReport; downReport fetches JSON rows over
 * SocketConn and saves them as Ywtc objects. The worker then posts a result code to MyHandler,
 * which reads the local SQLite file LSXSD.F for the grand totals and gives a per-customer cursor
 * to wLvAdapter. Each customer block opens its own database and detail cursor, keeps them in its
 * view tag, and closeDetail releases them when the block is recycled or the activity is destroyed.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Ywtc;
import com.selnonia.service.ReportService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.Util;
import com.selnonia.utils.WIFIOrGPRS;
import com.bravedex.Dbgain;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFormActivity extends KeyMenuActivity implements Variables,
		ContenItems {
	// 相关控件
	private TextView name, reportfrom_tj;
	private ListView reportfrom_lv;
	private EditText reportfrom_startedit, reportfrom_endedit;
	private Button reportfrom_cx;
	private FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	/**
	 * Layout used for the header, title and subtotal rows that wLvAdapter stacks inside each
	 * customer block.
	 */
	private FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(
			LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Progress dialog created by getlog; MyHandler dismisses it once the worker reports back.
	 */
	private AlertDialog log;
	/**
	 * Built while the activity is being constructed, so it runs on the main looper; this is what
	 * lets the worker thread in queryReport update the UI through it.
	 */
	private MyHandler handler = new MyHandler();
	private FoxkingsetUserpass userpass;
	private wLvAdapter wAdapter;
	/**
	 * values is the raw "bblx" extra; khbh and cpbh are the customer and product selectors parsed
	 * from it in onCreate, and they steer both the server request and the SQL and columns the
	 * adapters use.
	 */
	private String values, khbh, cpbh;

	// 转化UI对象
	private void UI() {
		name = (TextView) findViewById(R.id.reportfrom_name);
		reportfrom_tj = (TextView) findViewById(R.id.reportfrom_tj);
		reportfrom_startedit = (EditText) findViewById(R.id.reportfrom_startedit);
		reportfrom_endedit = (EditText) findViewById(R.id.reportfrom_endedit);
		reportfrom_lv = (ListView) findViewById(R.id.reportfrom_lv);
		reportfrom_cx = (Button) findViewById(R.id.reportfrom_cx);
	}

	// 界面提示
	private void getlog(String content) {
		// Inflates the ysddialog layout, shows it with the given text and makes it impossible for
		// the user to close, so only MyHandler's dismiss removes it.
		LayoutInflater factory = getLayoutInflater();// 对话框不受系统布局的控制
		final View textEntryView = factory.inflate(R.layout.ysddialog,
				(ViewGroup) findViewById(R.id.dialog));
		AlertDialog.Builder d = new AlertDialog.Builder(this);
		d.setView(textEntryView);
		log = d.show();
		TextView tv = (TextView) textEntryView.findViewById(R.id.ysddialog_tx);
		tv.setText(content);
		log.setCanceledOnTouchOutside(false);
		log.setCancelable(false);
	}

	// 取代-
	private String replace(String date) {
		// Turns an 8-byte string into dash-separated form, e.g. "12345678" gives "1234-56-78"; the
		// length is checked in GBK bytes, and null tells the click handler the date format is
		// wrong.
		String year, d, m;
		try {
			if (date.getBytes("GBK").length != 8)
				return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		year = date.substring(0, 4);
		d = date.substring(4, 6);
		m = date.substring(6, 8);
		return new StringBuilder().append(year).append("-").append(d)
				.append("-").append(m).toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation is requested before super.onCreate and before the layout is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reportfrom);
		userpass = MyApplication.getUserpass();
		UI();
		values = getIntent().getStringExtra("bblx");
		if (values != null) {
			// Parsing the extra: a single part starting with "K", such as "K[KHBH", gives khbh
			// "K.KHBH" and cpbh ""; a single part starting with "C" fills only cpbh. Two parts,
			// such as "K[KHBH]C[CPBH", give khbh "K.KHBH" and cpbh "C.CPBH", the exact values the
			// handler and adapters compare against.
			String[] vs = values.split("]");
			if (vs.length == 1) {
				if (vs[0].substring(0, 1).equals("K")) {
					khbh = vs[0].replace("[", ".");
					cpbh = "";
				} else if (vs[0].substring(0, 1).equals("C")) {
					cpbh = vs[0].replace("[", ".");
					khbh = "";
				}
			} else {
				khbh = vs[0].replace("[", ".");
				cpbh = vs[1].replace("[", ".");
			}
		}
		// Only the end field is pre-filled, with GetTime.getDate(0); the start field is left
		// empty.
		reportfrom_endedit.setText(GetTime.getDate(0));
		reportfrom_cx.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// ReportService.delete and Create run on every click, before the dates are
					// checked.
					ReportService.delete();
					ReportService.Create();
					String start = reportfrom_startedit.getText().toString()
							.replace("-", "");
					String end = reportfrom_endedit.getText().toString()
							.replace("-", "");
					// Dashes are stripped first. If only one field is filled, the other copies it,
					// so a blank end with start "1234-56-78" queries "1234-56-78" to "1234-56-78".
					if (start.equals("") && end.equals("")) {
						Toast.makeText(ReportFormActivity.this, "请输入查询起止日期", 0)
								.show();
					} else {
						if (start.equals("")) {
							start = end;
						} else if (end.equals("")) {
							end = start;
						}
						start = replace(start);
						end = replace(end);
						if (start != null && end != null) {
							// 隐藏软盘
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
							// The soft keyboard is hidden before the blocking dialog appears.
							queryReport(reportfrom_tj, start, end);
						} else {
							Toast.makeText(ReportFormActivity.this, "您的日期格式填写有误",
									0).show();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(ReportFormActivity.this, "报表调入出错", 0)
							.show();
				}
			}
		});
		name.setText(userpass.getUsername());
		reportfrom_tj.setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Only the blocks currently attached to the list are visited; each one's database and
		// cursor are closed through closeDetail.
		for (int i = 0; i < reportfrom_lv.getChildCount(); i++)
			closeDetail(reportfrom_lv.getChildAt(i));
		super.onDestroy();
	}

	// 释放客户块的明细游标和数据库
	private void closeDetail(View v) {
		// The tag is the {SQLiteDatabase, Cursor} pair set by wLvAdapter.getView. Clearing it
		// makes a second call on the same view do nothing.
		Object[] res = (Object[]) v.getTag();
		if (res != null) {
			if (res[1] != null)
				((Cursor) res[1]).close();
			((SQLiteDatabase) res[0]).close();
			v.setTag(null);
		}
	}

	// 报表查询的控制，通过异步发送查询消息，返回结果，调入
	private void queryReport(final TextView tj, final String start,
			final String end) throws JSONException {
		// The dialog is shown on the main thread before the worker starts. A JSONException in the
		// worker leaves code 0, which the handler treats as "no data".
		getlog("正在查询报表信息...");
		new Thread(new Runnable() {
			public void run() {
				int report = 0;
				try {
					report = downReport(start, end);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("report", report);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}).start();
	}

	// 根据类型，查询所有的数据包
	private int downReport(final String data, final String newdata)
			throws JSONException {
		// 判别数据
		IPPost port = WIFIOrGPRS.getNameOrPort(this, true, 2);
		if (port != null) {
			SocketCon con = Util.createCon(port);
			con.setUsername(userpass.getUsername());
			con.setDatetime(data);
			con.setSyssetccrq(newdata);
			con.setOption("report");
			con.setUni("ywtc");
			con.setScfs(2);
			con.setKhbh(khbh.equals("") ? "''" : khbh);
			con.setCpbh(cpbh.equals("") ? "''" : cpbh);
			List<Ywtc> ywtcs = new ArrayList<Ywtc>();
			List<String> json = SocketConn.getsocketConn(con, this, true);
			// An empty string returns 0 at once and "失败" returns 2, either way dropping any rows
			// already parsed. Every other string is a JSON object whose keys Dbgain copies into
			// matching Ywtc fields by reflection.
			for (String s : json) {
				if (s.equals("失败") || s.equals("")) {
					return s.equals("") ? 0 : 2;
				} else {
					JSONObject item = new JSONObject(s);
					@SuppressWarnings("rawtypes")
					Iterator it = item.keys();
					Ywtc ywtc = new Ywtc();
					HashMap<String, Field> map = Dbgain.getField(Ywtc.class);
					while (it.hasNext()) {
						String key = (String) it.next();
						String value = item.getString(key);
						Dbgain.getfind(map, key, value, ywtc);
					}
					ywtcs.add(ywtc);
				}
			}
			// All parsed rows are written in one ReportService.transaction call, and only then is
			// 1 reported.
			if (ywtcs.size() > 0) {
				ReportService.transaction(ywtcs);
				return 1;
			}
		}
		return 0;
	}

	// 结果以及提示调整
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		// 接收sentMessage发送过来的消息
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			int report = b.getInt("report");
			// Codes 0 and 2 only show a toast and close the dialog. Any other value, in practice
			// 1, reads the freshly stored table bb.
			switch (report) {
			case 0:
				Toast.makeText(ReportFormActivity.this, "您的当前查询无提成信息",
						Toast.LENGTH_SHORT).show();
				log.dismiss();
				break;
			case 2:
				Toast.makeText(ReportFormActivity.this, "您的网络不稳定请重新查询",
						Toast.LENGTH_SHORT).show();
				log.dismiss();
				break;
			default:
				SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
						LSXSD.F, null);
				Cursor cursor, hzcursor;
				// One summed row over all of bb fills the total line; the line stays hidden if the
				// cursor has no row.
				hzcursor = ReportService
						.findReport(
								db,
								"select sum(je) as je,sum(sl) as sl,sum(tc) as tc from bb");
				if (hzcursor != null) {
					if (hzcursor.moveToNext()) {
						reportfrom_tj.setVisibility(View.VISIBLE);
						reportfrom_tj.setText("总数量:"
								+ hzcursor.getString(hzcursor
										.getColumnIndex("sl")) + "  总金额:"
								+ hzcursor.getString(hzcursor
										.getColumnIndex("je")) + "  总提成:"
								+ hzcursor.getString(hzcursor
										.getColumnIndex("tc")));
					}
					hzcursor.close();
				}
				// With selector "K.KHBH", bb is joined to the table "khzl" plus the user's uni to
				// add the customer name khmc, one row per khbh. Otherwise bb is only grouped by
				// khbh, and wLvAdapter then does not read khmc.
				if (khbh.equals("K.KHBH"))
					cursor = ReportService
							.findReport(
									db,
									"select max(bb.khbh) as khbh,max(khzl.khmc) as khmc,"
											+ "sum(bb.je) as je,"
											+ "sum(bb.sl) as sl,"
											+ "sum(bb.tc) as tc from bb,khzl"
											+ userpass.getUni()
											+ " as khzl where bb.khbh = khzl.khbh group by bb.khbh");
				else
					cursor = ReportService
							.findReport(
									db,
									"select khbh,cpbh,sum(je) as je,sum(sl) as sl, sum(tc) as tc from bb group by bb.khbh");
				// If the cursor is null, the previous adapter stays on the list.
				if (cursor != null) {
					wAdapter = new wLvAdapter(cursor, ReportFormActivity.this);
					reportfrom_lv.setCacheColorHint(0);
					reportfrom_lv.setAdapter(wAdapter);
				}
				if (log != null) {
					log.dismiss();
				}
			}
		}
	}

	/**
	 * Builds one block per row of the grouped customer cursor: a header, column titles, a nested
	 * ListView of that customer's detail rows and a subtotal line.
	 */
	class wLvAdapter extends BaseAdapter {
		private Context context;
		private Cursor cursor;
		/**
		 * Customer code of the block being built. getView assigns it while writing the header text
		 * and then uses it as the ? parameter of the detail query. It shadows the activity field,
		 * which getView reads as ReportFormActivity.this.khbh.
		 */
		private String khbh;
		private FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		public wLvAdapter(Cursor cursor, Context context) {
			this.cursor = cursor;
			this.context = context;
		}

		public int getCount() {
			return cursor.getCount();
		}

		public Object getItem(int position) {
			// Returns whether the cursor could move to the position, as a Boolean, not a row
			// object.
			return cursor.moveToPosition(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled block belongs to another customer, so its detail rows are released and
			// the block is built again for this position.
			if (convertView != null) {
				closeDetail(convertView);
				convertView = null;
			}
			if (convertView == null) {
				LinearLayout ll = new LinearLayout(context);
				ll.setOrientation(LinearLayout.VERTICAL);
				LinearLayout headLL = new LinearLayout(context);
				LinearLayout endLL = new LinearLayout(context);
				LinearLayout titleLL = new LinearLayout(context);
				ListView lv = new ListView(context);
				// In "K.KHBH" mode the header shows khmc followed by the code in 【】; otherwise it
				// shows only the code.
				if (cursor.moveToPosition(position)) {
					if (ReportFormActivity.this.khbh.equals("K.KHBH")) {
						headLL.addView(getTextView(
								18,
								context,
								cursor.getString(cursor.getColumnIndex("khmc")),
								new FrameLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT)));
						headLL.addView(getTextView(
								18,
								context,
								"【"
										+ (khbh = cursor.getString(cursor
												.getColumnIndex("khbh"))) + "】",
								new FrameLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT)));
					} else
						headLL.addView(getTextView(18, context,
								khbh = cursor.getString(cursor
										.getColumnIndex("khbh")),
								new FrameLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT)));
					// Subtotal row: a label, a 500-wide blank spacer, then the grouped sl, je and
					// tc sums of this customer.
					endLL.addView(getTextView(18, context, "小计:    ", lp));
					endLL.addView(getTextView(16, context, "",
							new FrameLayout.LayoutParams(500,
									LayoutParams.WRAP_CONTENT)));
					endLL.addView(getTextView(
							16,
							context,
							"总数量:"
									+ cursor.getString(cursor
											.getColumnIndex("sl")),
							new FrameLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT)));
					endLL.addView(getTextView(
							16,
							context,
							"总金额:"
									+ cursor.getString(cursor
											.getColumnIndex("je")),
							new FrameLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT)));
					endLL.addView(getTextView(
							16,
							context,
							"总提成:"
									+ cursor.getString(cursor
											.getColumnIndex("tc")),
							new FrameLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT)));
					titleLL.addView(getTextView(18, context, "序号",
							new FrameLayout.LayoutParams(100,
									LayoutParams.WRAP_CONTENT)));
					// The description title is added for any non-empty cpbh, matching nLvAdapter,
					// which adds an extra text column in those cases.
					if (!cpbh.equals(""))
						titleLL.addView(getTextView(
								18,
								context,
								"商品描述",
								new FrameLayout.LayoutParams(500,
										LayoutParams.WRAP_CONTENT)));
					titleLL.addView(getTextView(18, context, "数量",
							new FrameLayout.LayoutParams(200,
									LayoutParams.WRAP_CONTENT)));
					titleLL.addView(getTextView(18, context, "单价",
							new FrameLayout.LayoutParams(200,
									LayoutParams.WRAP_CONTENT)));
					titleLL.addView(getTextView(18, context, "金额",
							new FrameLayout.LayoutParams(200,
									LayoutParams.WRAP_CONTENT)));
					titleLL.addView(getTextView(18, context, "提成",
							new FrameLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT)));
				}

				ll.addView(headLL, wrapParams);
				ll.addView(titleLL, wrapParams);
				// Each block opens its own database handle and keeps it with its cursor in the
				// tag, so closeDetail can release both.
				SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
						LSXSD.F, null);
				Cursor cursor;
				// With "C.CPBH", bb is joined to "cpzl" plus the user's uni, supplying the pm, ys,
				// cd, hsgx, dw and dw2 columns that nLvAdapter reads; otherwise plain bb rows for
				// this customer are used.
				if (cpbh.equals("C.CPBH"))
					cursor = ReportService
							.findReport(
									db,
									"select * from bb,cpzl"
											+ userpass.getUni()
											+ " as cpzl where bb.cpbh = cpzl.cpbh and bb.khbh = ?",
									khbh);
				else
					cursor = ReportService.findReport(db,
							"select * from bb where bb.khbh = ?", khbh);
				nLvAdapter adapter = new nLvAdapter(cursor, context);
				ll.setTag(new Object[] { db, cursor });
				lv.setAdapter(adapter);
				lv.setCacheColorHint(0);
				// The inner list is sized to show all its rows inside the outer list. Each row is
				// measured and the dividers are added: with 2 detail rows of 40px, the extra empty
				// row of 0px and a 1px divider, the height is 80 + 0 + 1 × 2 = 82.
				lv.setLayoutParams(new FrameLayout.LayoutParams(
						LayoutParams.FILL_PARENT, 0));
				int totalHeight = 0;
				for (int i = 0; i < adapter.getCount(); i++) {
					View listItem = adapter.getView(i, null, lv);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = lv.getLayoutParams();
				params.height = totalHeight
						+ (lv.getDividerHeight() * (adapter.getCount() - 1));
				lv.setLayoutParams(params);
				ll.addView(lv);
				ll.addView(endLL, wrapParams);
				return ll;
			} else {
				return convertView;
			}
		}
	}

	/**
	 * Detail rows for one customer. getCount adds one position past the cursor's end;
	 * moveToPosition fails there, so that position gives an empty LinearLayout.
	 */
	class nLvAdapter extends BaseAdapter {
		private Context context;
		private Cursor cursor;

		public nLvAdapter(Cursor cursor, Context context) {
			this.context = context;
			this.cursor = cursor;
		}

		public int getCount() {
			return cursor.getCount() + 1;
		}

		public Object getItem(int position) {
			return cursor.moveToPosition(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (convertView == null) {
				LinearLayout ll = new LinearLayout(context);
				if (cursor.moveToPosition(position)) {
					// The first cell is a sequence number starting at 1.
					ll.addView(getTextView(16, context, position + 1 + "",
							new FrameLayout.LayoutParams(100,
									LayoutParams.FILL_PARENT)));
					// Three layouts: "C.CPBH" shows pm, ys and cd plus a split quantity; an empty
					// cpbh shows only sl; any other value shows cpbh and then sl.
					if (cpbh.equals("C.CPBH")) {
						ll.addView(getTextView(16, context, cursor.getString(cursor.getColumnIndex("pm"))+"  "+cursor.getString(cursor.getColumnIndex("ys"))+"  "+cursor.getString(cursor.getColumnIndex("cd")),
								new FrameLayout.LayoutParams(500,
										LayoutParams.FILL_PARENT)));
						double hsgx = cursor.getDouble(cursor
								.getColumnIndex("hsgx"));
						double sl = cursor.getDouble(cursor
								.getColumnIndex("sl"));
						String dw = cursor.getString(cursor
								.getColumnIndex("dw"));
						String dw2 = cursor.getString(cursor
								.getColumnIndex("dw2"));
						String sltext;
						// When hsgx is 0, the text is sl followed by dw. Otherwise the whole part
						// zs = (int)(sl / hsgx) is followed by dw2, and the remainder by dw. For
						// example, sl 25 and hsgx 12 give zs 2 and remainder 1.
						if (hsgx == 0.0) {
							sltext = sl + dw;
						} else {
							int zs = (int) (sl / hsgx);
							sltext = zs + dw2
									+ DoubleORString.getDouble(sl - zs
											* hsgx, context, 1) + dw;
						}
						ll.addView(getTextView(16, context, sltext,
								new FrameLayout.LayoutParams(200,
										LayoutParams.FILL_PARENT)));
					} else if (cpbh.equals(""))
						ll.addView(getTextView(
								16,
								context,
								cursor.getDouble(cursor.getColumnIndex("sl"))
										+ "",
								new FrameLayout.LayoutParams(200,
										LayoutParams.FILL_PARENT)));
					else {
						ll.addView(getTextView(
								16,
								context,
								cursor.getString(cursor.getColumnIndex("cpbh")),
								new FrameLayout.LayoutParams(500,
										LayoutParams.FILL_PARENT)));
						ll.addView(getTextView(
								16,
								context,
								cursor.getDouble(cursor.getColumnIndex("sl"))
										+ "",
								new FrameLayout.LayoutParams(200,
										LayoutParams.FILL_PARENT)));
					}
					
					// The price cell passes 1 to DoubleORString.getDouble; the amount and
					// commission cells pass 2.
					ll.addView(getTextView(
							16,
							context,
							DoubleORString.getDouble(cursor.getString(cursor
									.getColumnIndex("dj")), context, 1),
							new FrameLayout.LayoutParams(200,
									LayoutParams.FILL_PARENT)));
					ll.addView(getTextView(
							16,
							context,
							DoubleORString.getDouble(cursor.getString(cursor
									.getColumnIndex("je")), context, 2),
							new FrameLayout.LayoutParams(200,
									LayoutParams.FILL_PARENT)));
					ll.addView(getTextView(
							16,
							context,
							DoubleORString.getDouble(cursor.getString(cursor
									.getColumnIndex("tc")), context, 2),
							new FrameLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT)));
				}
				return ll;
			} else {
				return convertView;
			}

		}
	}

	/**
	 * Every cell is black, single-line, ellipsized at the end and at most 500 pixels wide.
	 */
	private TextView getTextView(int textSize, Context context, String text,
			FrameLayout.LayoutParams lp) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(textSize);
		tv.setLayoutParams(lp);
		tv.setTextColor(Color.BLACK);
		tv.setMaxWidth(500);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		return tv;
	}
}
