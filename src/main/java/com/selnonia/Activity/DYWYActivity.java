/*
 * Lets the user keep three lists of names, stored under the settings keys DYWYNAME, DSJNAME and
 * DBYGNAME, and hand them back to the caller. onCreate loads each comma-joined value through
 * SyssetService.find for the goinname extra and splits it into usernames, sjnames or bygnames.
 * Each list is bound to its own DywyAdapter and ListView. A name is added either by typing it and
 * pressing a confirm button, or by tapping an EditText, which opens YGLBActivity; onActivityResult
 * then adds the returned Ygzl's getXm(). Tapping a row offers to remove it, and result(), reached
 * from dywy_result or the back key, joins the lists again, saves them and finishes with result
 * code 23.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Ygzl;
import com.selnonia.service.SyssetService;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择打印文员信息
 */
public class DYWYActivity extends KeyMenuActivity {
	private Button dywy_result, dywy_queding, dywy_sjqd, dywy_bygqd;
	private ListView dywy_lv, dywy_sjll, dywy_bygll;
	private EditText dywy_ywyname, dywy_sjname, dywy_bygname;

	/**
	 * Each list is shared by reference with its DywyAdapter, so every add, clear or remove must be
	 * followed by notifyDataSetChanged on the matching adapter to refresh its ListView.
	 */
	private List<String> usernames;
	private List<String> sjnames;
	private List<String> bygnames;

	private DywyAdapter adapter;
	private DywyAdapter sjadapter;
	private DywyAdapter bygadapter;

	private LayoutInflater lf;
	private FoxkingsetUserpass userpass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.dywy);
		lf = getLayoutInflater();
		userpass = MyApplication.getUserpass();

		// Chooses which stored record the three SyssetService.find lookups read; result() saves
		// without passing it.
		String goinname = getIntent().getStringExtra("goinname");

		// UI() assigns the view fields, so it must run before the adapters and listeners below are
		// attached.
		UI();

		usernames = new ArrayList<String>();
		sjnames = new ArrayList<String>();
		bygnames = new ArrayList<String>();

		// A stored value such as "A,,B" splits into "A", "", "B". Empty pieces are skipped, giving
		// [A, B], and an empty stored value yields an empty list.
		String[] name = SyssetService.find("DYWYNAME", 0L, goinname,
				LSXSD.F).getcValue().split(",");
		for (String s : name) {
			if (!s.equals("")) {
				usernames.add(s);
			}
		}

		String[] sjname = SyssetService.find("DSJNAME", 0L, goinname, LSXSD.F).getcValue().split(",");
		for (String s : sjname) {
			if (!s.equals("")) {
				sjnames.add(s);
			}
		}
		String[] bygname = SyssetService.find("DBYGNAME", 0L, goinname, LSXSD.F).getcValue().split(",");
		for (String s : bygname) {
			if (!s.equals("")) {
				bygnames.add(s);
			}
		}

		// All three adapters share the one inflater taken in onCreate.
		adapter = new DywyAdapter(usernames, lf);
		sjadapter = new DywyAdapter(sjnames, lf);
		bygadapter = new DywyAdapter(bygnames, lf);
		dywy_sjll.setAdapter(sjadapter);
		dywy_lv.setAdapter(adapter);
		dywy_bygll.setAdapter(bygadapter);

		dywy_queding.setOnClickListener(new BtnOnClickListener());
		dywy_sjqd.setOnClickListener(new BtnOnClickListener());
		dywy_bygqd.setOnClickListener(new BtnOnClickListener());
		dywy_result.setOnClickListener(new BtnOnClickListener());
		dywy_ywyname.setOnClickListener(new EditOnClickListener());
		dywy_sjname.setOnClickListener(new EditOnClickListener());
		dywy_bygname.setOnClickListener(new EditOnClickListener());
		dywy_lv.setOnItemClickListener(new ListViewOnItemClickListener());
		dywy_sjll.setOnItemClickListener(new ListViewOnItemClickListener());
		dywy_bygll.setOnItemClickListener(new ListViewOnItemClickListener());
	}

	/**
	 * 当打印这些信息的时候需要回传
	 * */
	private void result() {
		// DYWYNAME
		StringBuilder sb = new StringBuilder();
		// Appends a comma after every name and then drops the last one, so [A, B] becomes "A,B,"
		// and then "A,B". The length check keeps an empty list from deleting at index -1 and
		// leaves an empty string.
		for (String s : usernames) {
			sb.append(s).append(",");
		}
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length()); // 去掉最后一个逗号
		}
		// DSJNAME
		StringBuilder sjsb = new StringBuilder();
		for (String s : sjnames) {
			sjsb.append(s).append(",");
		}
		if (sjsb.length() > 0) {
			sjsb.delete(sjsb.length() - 1, sjsb.length()); // 去掉最后一个逗号
		}
		// DBYGNAME
		StringBuilder bygsb = new StringBuilder();
		for (String s : bygnames) {
			bygsb.append(s).append(",");
		}
		if (bygsb.length() > 0) {
			bygsb.delete(bygsb.length() - 1, bygsb.length()); // 去掉最后一个逗号
		}

		// 保存到数据库
		SyssetConn.syssetSave("DYWYNAME", 0L, sb.toString(), this, LSXSD.F);
		SyssetConn.syssetSave("DSJNAME", 0L, sjsb.toString(), this, LSXSD.F);
		SyssetConn.syssetSave("DBYGNAME", 0L, bygsb.toString(), this,LSXSD.F);

		// 保存到Application
		MyApplication.setywy(sb.toString());
		MyApplication.setsj(sjsb.toString());
		MyApplication.setbyg(bygsb.toString());

		Intent intent = new Intent();
		intent.putExtra("dywyname", sb.toString());
		intent.putExtra("dsjname", sjsb.toString());
		intent.putExtra("dbygname", bygsb.toString());

		// The caller receives code 23 with the three strings, and finish() closes the screen right
		// after saving.
		setResult(23, intent);
		finish();
	}

	class BtnOnClickListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dywy_queding: // 业务员
				// Blank input is ignored. Otherwise newlines are stripped from the typed name
				// before it is added, and the field is cleared for the next entry.
				if (!dywy_ywyname.getText().toString().equals("")) {
					String name = dywy_ywyname.getText().toString();
					// When getBbsb() returns 1 the list is cleared first, so it holds at most one
					// name; any other value appends, duplicates included.
					switch (MyApplication.getBbsb()) {
					case 1:// 版本识别为1时，只允许录入一位
						usernames.clear();
						usernames.add(name.replace("\n", ""));break;
					default:
						usernames.add(name.replace("\n", ""));break;
					}
					dywy_ywyname.setText("");
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.dywy_sjqd: // 司机
				if (!dywy_sjname.getText().toString().equals("")) {
					String name = dywy_sjname.getText().toString();
					switch (MyApplication.getBbsb()) {
					case 1:// 版本识别为1时，只允许录入一位
						sjnames.clear();
						sjnames.add(name.replace("\n", ""));break;
					default:
						sjnames.add(name.replace("\n", ""));break;
					}
					dywy_sjname.setText("");
					sjadapter.notifyDataSetChanged();
				}
				break;
			case R.id.dywy_bygqd: // 保管员
				if (!dywy_bygname.getText().toString().equals("")) {
					String name = dywy_bygname.getText().toString();
					switch (MyApplication.getBbsb()) {
					case 1:// 版本识别为1时，只允许录入一位
						bygnames.clear();
						bygnames.add(name.replace("\n", ""));break;
					default:
						bygnames.add(name.replace("\n", ""));break;
					}
					dywy_bygname.setText("");
					bygadapter.notifyDataSetChanged();
				}
				break;
			case R.id.dywy_result:
				result();
				break;
			}
		}
	} 

	class EditOnClickListener implements EditText.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each field opens YGLBActivity with the current userpass. The request code 0, 1 or 2
			// tells onActivityResult which list receives the chosen entry.
			Intent intent = new Intent(DYWYActivity.this, YGLBActivity.class);
			intent.putExtra("userpass", userpass);
			switch (v.getId()) {
			case R.id.dywy_ywyname:
				startActivityForResult(intent, 0);
				break;
			case R.id.dywy_sjname:
				startActivityForResult(intent, 1);
			    break;
			case R.id.dywy_bygname:
				startActivityForResult(intent, 2);
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 27 is handled, reading the Ygzl from the "ygzl" extra; any other code
		// changes nothing.
		switch (resultCode) {
		case 27:
			Ygzl ygzl = (Ygzl) data.getSerializableExtra("ygzl");
			switch (requestCode) {
			case 0:// 业务员
				// Same single-entry rule as the typed path: with getBbsb() equal to 1, the
				// previous name is replaced rather than appended to.
				if (MyApplication.getBbsb() == 1) {// 版本识别为1时，只允许录入一位
					usernames.clear();
				}
				usernames.add(ygzl.getXm());
				adapter.notifyDataSetChanged();
				break;
			case 1:// 司机
				if (MyApplication.getBbsb() == 1) {// 版本识别为1时，只允许录入一位
					sjnames.clear();
				}
				sjnames.add(ygzl.getXm());
				sjadapter.notifyDataSetChanged();
				break;
			case 2:// 保管员
				if (MyApplication.getBbsb() == 1) {// 版本识别为1时，只允许录入一位
					bygnames.clear();
				}
				bygnames.add(ygzl.getXm());
				bygadapter.notifyDataSetChanged();
				break;
			}
			break;
		}
	}

	class ListViewOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// The parent's id picks the list and adapter. dywy_lv was found by R.id.dywy_ywyll,
			// which is why that id appears here.
			switch (parent.getId()) {
			case R.id.dywy_ywyll:
				returndialog(usernames.get(position), position, usernames,adapter);
				break;
			case R.id.dywy_sjll:
				returndialog(sjnames.get(position), position, sjnames, sjadapter);
				break;
			case R.id.dywy_bygll:
				returndialog(bygnames.get(position), position, bygnames,bygadapter);
				break;
			}
		}

	}

	/**
	 * Asks before removing the tapped row. The list and adapter are whichever pair the item
	 * listener passed, and position is fixed when the dialog opens.
	 */
	protected void returndialog(String username, final int position,
			final List<String> usernames, final DywyAdapter adapter) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("确认删除" + username + "吗？");
		dialog.setTitle("提示");
		// Not cancelable, so the dialog closes only through one of its two buttons.
		dialog.setCancelable(false);
		dialog.setPositiveButton("确认",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Removes by index, then notifies the adapter so the ListView drops the
						// row.
						usernames.remove(position);
						adapter.notifyDataSetChanged();
					}
				});
		dialog.setNegativeButton("返回",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.create().show();
	}

	// 物理返回键点击事件。
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through result(), so leaving by back saves and returns the lists.
		// Other keys return false and are not passed on to the superclass.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			result();
			flag = true;
			break;
		}

		return flag;
	}

	/**
	 * Binds the view fields from R.layout.dywy; onCreate calls it after setContentView.
	 */
	protected void UI() {
		// editText初始化
		dywy_ywyname = (EditText) findViewById(R.id.dywy_ywyname);
		dywy_sjname = (EditText) findViewById(R.id.dywy_sjname);
		dywy_bygname = (EditText) findViewById(R.id.dywy_bygname);
		// button初始化
		dywy_queding = (Button) findViewById(R.id.dywy_queding);
		dywy_sjqd = (Button) findViewById(R.id.dywy_sjqd);
		dywy_bygqd = (Button) findViewById(R.id.dywy_bygqd);
		dywy_result= (Button) findViewById(R.id.dywy_result);
		// listview初始化
		dywy_lv = (ListView) findViewById(R.id.dywy_ywyll);
		dywy_sjll = (ListView) findViewById(R.id.dywy_sjll);
		dywy_bygll = (ListView) findViewById(R.id.dywy_bygll);
	}

	class DywyAdapter extends BaseAdapter {

		private List<String> username;
		private LayoutInflater lf;

		public DywyAdapter(List<String> username, LayoutInflater lf) {
			this.username = username;
			this.lf = lf;
		}

		@Override
		public int getCount() {
			return username.size();
		}

		@Override
		public Object getItem(int position) {
			return username.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row is reused when one is offered, and a new one is inflated only
			// otherwise. The text is set on every call because a recycled row still shows its old
			// name.
			if (view == null) {
				view = lf.inflate(R.layout.dywy_item, null);
			}
			TextView name = (TextView) view.findViewById(R.id.dywy_item_username);
			name.setText(username.get(position));
			return view;
		}

	}
}
