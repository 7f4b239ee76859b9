/*
 * Device settings screen. It shows the app version name and binds three radio groups to Sysset
 * keys: "PdaOrPhone" (0 PDA, 1 phone, 2 IPDA), "PDALX" (0, 1, 3), which is visible only for PDA,
 * and "MENU" (1 PDA menu, 0 phone menu). Stored values are checked first and the listeners are
 * registered afterwards. Each later user change is saved through SyssetConn.syssetSave and, for
 * PdaOrPhone and MENU, copied into MyApplication. A button toggles a list built from the
 * semicolon-separated "GSWL" string, and tapping an entry removes it from the stored string. Two
 * more buttons open NewZT and QPActivity.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SyssetConn;
import com.selnonia.model.Sysset;
import com.selnonia.service.SyssetService;

public class MountBBActivity extends KeyMenuActivity {
	private RadioGroup mountfile_genderGroup;// pda与手机的分组标点
	private RadioButton pda;// pda类型
	private RadioButton phone;// 手机类型
	private RadioButton ipda;// IPDA类型
	private TextView bb;// 版本号
	private Button mountbb_nwbt;    //显示或隐藏内网列表
	private ListView mountbb_nbwl;   //内网列表
	private String[] nbwls;
	private BaseAdapter adapter;     //内网中的终端
	private Button mountbb_newbt;   //自由主题
	private Button mountbb_bzwbt;    //皮肤
	private RadioGroup mountfile_pdaGroup;   //PDA的标记
	private RadioButton mountfile_custom;   //自由选择
	private RadioButton mountfile_ID2013;  // ID2013
	private RadioButton mountfile_SM2016;  // 防尘

	/**
	 * 菜单
	 */
	private RadioGroup mountfile_MenuGroup; 
	private RadioButton menupda;
	private RadioButton menuphone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
		setContentView(R.layout.mountbb);
		// 提高当前线程的优先级
		android.os.Process.setThreadPriority(-12);

		mountfile_genderGroup = (RadioGroup) findViewById(R.id.mountfile_genderGroup);
		pda = (RadioButton) findViewById(R.id.mountfile_PDAradio);
		phone = (RadioButton) findViewById(R.id.mountfile_Phoneradio);
		ipda = (RadioButton) findViewById(R.id.mountfile_Ipdaradio);
		bb = (TextView) findViewById(R.id.mountfile_bb);
		mountbb_nwbt = (Button) findViewById(R.id.mountbb_nwbt);
		mountbb_nbwl = (ListView) findViewById(R.id.mountbb_nbwl);
		mountbb_newbt = (Button) findViewById(R.id.mountbb_newbt);
		mountbb_bzwbt = (Button) findViewById(R.id.mountbb_bzwbt);
		mountfile_pdaGroup = (RadioGroup) findViewById(R.id.mountfile_pdaGroup);
		mountfile_custom = (RadioButton) findViewById(R.id.mountfile_custom);
		mountfile_ID2013 = (RadioButton) findViewById(R.id.mountfile_ID2013);
		mountfile_SM2016 = (RadioButton) findViewById(R.id.mountfile_sm2016);
		// 显示当前版本
		try {
			PackageInfo localPackageInfo = this.getPackageManager()
					.getPackageInfo(this.getPackageName(), 0);
			// If the package lookup throws, the version text is left as the layout defines it.
			bb.setText("当前版本为:" + localPackageInfo.versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// 判断是否为pda或电话

		Sysset pdaorphone = SyssetService
				.find("PdaOrPhone", -1L, "", XT);
		// Restoring the buttons here happens before any OnCheckedChangeListener is set, so loading
		// state neither re-saves values nor opens KeySetActivity. The value -1 is treated like 1
		// (phone); any value outside 0, 1, -1 and 2 checks no button.
		switch ((int) pdaorphone.getnValue()) {
		case 0: // pda类型
			pda.setChecked(true);
			mountfile_pdaGroup.setVisibility(View.VISIBLE);
			
			Sysset pdalx = SyssetService.find("PDALX", 0L, "", XT);
			// Only 0, 1 and 3 check a button; any other PDALX value, such as 2, leaves the PDA
			// group with nothing checked.
			switch ((int) pdalx.getnValue()) {
			case 0:  //  ID2013
				mountfile_ID2013.setChecked(true);
				break;
			case 1:  //  自由设置
				mountfile_custom.setChecked(true);
				break;
			case 3:  //  防尘  sm2016
				mountfile_SM2016.setChecked(true);
				break;
			}
			break;
		case 1: // 手机类型
		case -1: // 手机类型
			phone.setChecked(true);
			break;
		case 2:
			ipda.setChecked(true);
			break;

		}

		//菜单分组
		
		mountfile_MenuGroup = (RadioGroup) findViewById(R.id.mountfile_menuGroup);
		menupda = (RadioButton) findViewById(R.id.mountfile_MenuPDAradio);
		menuphone = (RadioButton) findViewById(R.id.mountfile_MenuPhoneradio);
		
		Sysset menu = SyssetService.find("MENU", XT);
		// A missing record or a value of 1 selects the PDA menu; any other value, for example 0,
		// selects the phone menu.
		if(menu != null && menu.getnValue() != 1L){
			menuphone.setChecked(true);
		}else{
			menupda.setChecked(true);
		}
		
		
		
		// 设置点击事件触发事件
		mountfile_genderGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each branch saves the new type, mirrors it into MyApplication, and shows
						// the PDA sub-group only for type 0. Re-checking the stored PDALX button
						// can fire the PDA-group listener below, which saves PDALX again and, for
						// value 1, opens KeySetActivity.
						if (pda.getId() == checkedId) {// pda类型
							SyssetConn.syssetSave("PdaOrPhone", 0l, "",
									MountBBActivity.this, XT);
							((MyApplication) getApplication()).setPdaOrPhone(0);
							
							mountfile_pdaGroup.setVisibility(View.VISIBLE);
							Sysset pdalx = SyssetService.find("PDALX", 0L, "", XT);
							switch ((int) pdalx.getnValue()) {
							case 0:  //  ID2013
								mountfile_ID2013.setChecked(true);
								break;
							case 1:  //  自由设置
								mountfile_custom.setChecked(true);
								break;
							case 3:  //  防尘
								mountfile_SM2016.setChecked(true);
								break;
							}
						} else if (phone.getId() == checkedId) {// 手机类型
							SyssetConn.syssetSave("PdaOrPhone", 1l, "",
									MountBBActivity.this, XT);
							((MyApplication) getApplication()).setPdaOrPhone(1);
							
							mountfile_pdaGroup.setVisibility(View.GONE);
						} else if (ipda.getId() == checkedId) {
							SyssetConn.syssetSave("PdaOrPhone", 2l, "",
									MountBBActivity.this, XT);
							((MyApplication) getApplication()).setPdaOrPhone(2);
							
							mountfile_pdaGroup.setVisibility(View.GONE);
						}

					}
				});

		
		
		
		// pda分组的点击事件
		mountfile_pdaGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (mountfile_ID2013.getId() == checkedId) {// ID2013
							SyssetConn.syssetSave("PDALX", 0L, "", MountBBActivity.this, XT);
						} else if (mountfile_custom.getId() == checkedId) {// 自由设置
							// Choosing the custom PDA type saves 1 and immediately opens
							// KeySetActivity.
							SyssetConn.syssetSave("PDALX", 1L, "", MountBBActivity.this, XT);
							
							//跳转到按键设置
							Intent intent = new Intent();  
							 intent.setClass(MountBBActivity.this, KeySetActivity.class);  
							 startActivity(intent);
						}else if(mountfile_SM2016.getId() == checkedId){//是否防尘sm2016
							SyssetConn.syssetSave("PDALX", 3L, "", MountBBActivity.this, XT);
						}

					}
				});
		
		
		//按钮菜单点击事件
		mountfile_MenuGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				if(menupda.getId() == checkedId){
					// The MENU encoding is the reverse of the radio order: the PDA menu is stored
					// as 1 and the phone menu as 0.
					SyssetConn.syssetSave("MENU", 1L, "", MountBBActivity.this, XT);
					((MyApplication) getApplication()).setMENU(1);
				}else if(menuphone.getId() == checkedId){
					SyssetConn.syssetSave("MENU", 0L, "", MountBBActivity.this, XT);
					((MyApplication) getApplication()).setMENU(0);
				}
				
			}
		});
		
		
		// 显示或隐藏内网列表
		mountbb_nwbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 得到
				Sysset gswl = SyssetService.find("GSWL", 0L, "", XT);
				// An empty GSWL value leaves the list and its visibility unchanged. Otherwise
				// every click re-splits the stored string, so entries removed earlier disappear
				// from the rebuilt list. For example, "a;b;" splits into ["a", "b"], because split
				// drops trailing empty strings.
				if (!gswl.getcValue().equals("")) {
					if (mountbb_nbwl.getVisibility() == View.GONE) {
						mountbb_nbwl.setVisibility(View.VISIBLE);
					} else {
						mountbb_nbwl.setVisibility(View.GONE);
					}
					nbwls = gswl.getcValue().split(";");
					adapter = new BaseAdapters(nbwls);
					mountbb_nbwl.setAdapter(adapter);
				}

			}
		});

		// 删除数据
		mountbb_nbwl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The entry is blanked in place rather than removed, so positions stay
						// valid. For ["a","b","c"], tapping position 1 saves "a;c;", and the blank
						// row remains until the list is rebuilt by the toggle button.
						nbwls[position] = "";
						// 修改数据库
						SyssetConn.syssetSave("GSWL", 0L, getnbwl(nbwls),
								MountBBActivity.this, XT);

						adapter.notifyDataSetChanged();
					}

				});

		// 自由主题
		mountbb_newbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MountBBActivity.this, NewZT.class);
				startActivity(intent);
			}
		});

		// 变种皮肤
		mountbb_bzwbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MountBBActivity.this,
						QPActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 格式化为以分号分隔的字符串，跳过空项
	 */
	private String getnbwl(String[] nbwls) {
		// Every kept entry gets a trailing semicolon, and an array of only blank entries yields
		// "".
		StringBuilder sb = new StringBuilder();
		for (String string : nbwls) {
			if (!string.equals("")) {
				sb.append(string).append(";");
			}
		}
		return sb.toString();
	}

	/**
	 * 底下内网网络的Listview适配集
	 * 
	 */
	class BaseAdapters extends BaseAdapter {
		private String[] nbwl;

		public BaseAdapters(String[] nbwl) {
			this.nbwl = nbwl;
		}

		@Override
		public int getCount() {
			return nbwl.length;
		}

		@Override
		public Object getItem(int position) {
			return nbwl[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater lf1 = getLayoutInflater();
			// A new row is inflated per call and convertView is ignored; a blank entry skips
			// setText, so the row keeps the layout's default text.
			View view = lf1.inflate(R.layout.bbkznbwl, null);
			TextView tv = (TextView) view.findViewById(R.id.bbkznbwl_nbwl);
			if (!nbwl[position].equals("")) {
				tv.setText(nbwl[position]);
			}
			return view;
		}

	}

}
