/*
 * Drives the login screen of an account-set based app, from first launch through to opening
 * MainActivity. onCreate builds the main database, upgrades every account-set database when the
 * stored GGZT version is below the installed versionCode, and opens MountListActivity if no
 * connection is configured. onResume fills the account-set spinner (getZT), which in turn refills
 * the user spinner (getUSER) and points LSXSD.F at the chosen set's .db file. Goin then checks the
 * password, loads key codes, branch codes and user data into MyApplication and LSXSD, and starts
 * MainActivity plus three background tasks. Several Sysset keys carry state between launches:
 * ZHANGTAO, USERNAMELOGIN, TIME, PHONEIMEI and XJZB.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Limitmount;
import com.selnonia.model.Sysset;
import com.selnonia.model.Systemset;
import com.selnonia.rewriteView.MyEditText;
import com.selnonia.service.DBOpenHelper;
import com.selnonia.service.LimitService;
import com.selnonia.service.ReportService;
import com.selnonia.service.SetCXFSService;
import com.selnonia.service.SetKeySetService;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XTUSERService;
import com.selnonia.service.XTZTService;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.StreamTool;
import com.selnonia.utils.UpdateVersion;
import com.selnonia.utils.ViewFocus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Login screen that also reuses the date picker and branch views of DialogTimeActivity; it hides
 * the branch picker and the picker's time part.
 */
public class GoinActivity extends DialogTimeActivity implements ContenItems,Variables,CxfsInterface{

	/**
	 * zhangT shows the chosen account-set name, and username shows the chosen user; Goin reads
	 * both.
	 */
	private EditText zhangT,username;
	private MyEditText password;
	private Spinner spinner , userspinner;// 定义下拉框对象
    /**
     * Filled by getZT; its order matches the account-set spinner positions, and the selection
     * listener indexes into it by position.
     */
    private List<Systemset> systemset;
    /**
     * Filled by getUSER; its order matches the user spinner positions.
     */
    private List<FoxkingsetUserpass> userpasss;
    private XTUSERService xtuserservice;
    private RelativeLayout goin_rl;
    private TextView goin_titlename;
    private Button rqBtn;
    /**
     * Date read from rqBtn in Goin and used by dialogywy and the date picker's done listener.
     */
    private String time;
    private AlertDialog log;//显示正在整理数据
    /**
     * Only ever read in Goin; nothing in this class sets it to false, so the authorised branch is
     * always taken.
     */
    private boolean _isPHONE=true;//是否授权手机使用
    /**
     * Created when the activity is constructed on the main thread, so messages from the upgrade
     * thread in versionControl are handled on the UI thread.
     */
    private Handler myhandler = new myhandler();//版本更新结果处理
    /**
     * Set to false just before Goin runs from a button or key and back to true once it returns.
     */
    private boolean _isGoin = true;//防止连续2次登陆
	/**
	 * Loaded by _versionGGZT; null means no version record yet, which onCreate treats as a first
	 * install.
	 */
	private Sysset ggzt;//全局数据库版本设置
	/**
	 * Filled from PackageInfo in _versionGGZT and passed to UpdateVersion as the target version.
	 */
	private int versionCode;//程序用版本号
	private String versionName;//版本号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );//强制为竖屏

        setContentView(R.layout.goin);
       
        //创建总数据库
		DBOpenHelper open = new DBOpenHelper();
		// The main database must exist before the SyssetService lookups below and in onResume.
		open.onCreate();
		
		try {
			// _versionGGZT is true only when a GGZT record exists and its nValue is below the
			// installed versionCode. For example, stored 5 and installed 7 starts versionControl,
			// while stored 7 skips it.
			if(_versionGGZT(this)){//进行服务端和客户端的版本检测
				versionControl(this);
			}
			// A missing GGZT record means a fresh database, so the server forms and report
			// drawings are created once for the XT database.
			if(ggzt==null){//无版本记录时生成服务器表单和报表

				SetCXFSService setCXFSService = new SetCXFSService();//服务器表单生成
				setCXFSService.Insert(1,XT);
				ReportService.insert(XT);//生成报表画图
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        xtuserservice = new XTUSERService();

        zhangT=(EditText) findViewById(R.id.goin_zhangTEdit);
        username= (EditText) findViewById(R.id.goin_usernameEdit);
        username.setCursorVisible(true);
        username.setHighlightColor(Color.BLUE);
		password = (MyEditText) findViewById(R.id.goin_passwordEdit);
		spinner = (Spinner) findViewById(R.id.goin_spinnerId);
		userspinner = (Spinner) findViewById(R.id.goin_userspinnerId);
		goin_rl = (RelativeLayout) findViewById(R.id.goin_rl);
		goin_titlename = (TextView) findViewById(R.id.goin_titlename);
		startTimeView.setVisibility(View.GONE);//开单日期不显示时间
		startBranchView.setVisibility(View.GONE);//隐藏分店下拉框
		//登录日期
		rqBtn=(Button) findViewById(R.id.goin_rqbtn);
		// Preset to the date returned by GetTime.getDate(0); Goin compares this text with the
		// stored TIME value.
		rqBtn.setText(GetTime.getDate(0));

		Button mountButton = (Button) findViewById(R.id.goin_mountButton);
		mountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GoinActivity.this, MountListActivity.class);
                startActivity(intent);
			}
		});
		Button exitButton = (Button) findViewById(R.id.goin_exitButton);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		Button entryButton = (Button) findViewById(R.id.goin_entryButton);
		
		
		entryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//防止连续2次登陆
				if(_isGoin){
					// Goin runs synchronously on the UI thread, so the flag is restored as soon as
					// it returns, including after an early return on a wrong password.
					_isGoin = false;//防止连续2次登陆
					Goin();
					_isGoin = true;
				}
			}
		});
		
		password.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					// Action 1 is key-up, so one Enter press calls Goin once and not on both down
					// and up. Returning false lets the key event go on to the field.
					if(1==event.getAction() && _isGoin){//防止连续2次登陆
						_isGoin = false;
						Goin(); 
						_isGoin = true;
					}
				}
				return	false;
			}
		});
		
		//判断数据是否存在
		if(!jerqueDB()){
			// With no connection configured, setup is forced first; onActivityResult checks again
			// and closes the screen if it is still missing.
			Intent intent = new Intent(this, MountListActivity.class);
	         startActivityForResult(intent, 0); 
		}

    }

	//时间选择框
	@Override
	public void rqxz(View view) {
		super.rqxz(view);

		// The done listener is replaced only for the login-date button, so other date views keep
		// the listener that super.rqxz gave them.
		if(view.getId()==rqBtn.getId()){
			startDone.setOnClickListener( new DoneBtn(time, rqBtn));
		}
	}

	//询问是否换日期处理
	protected void dialogywy(){
		// Shown by Goin when the chosen date differs from the stored TIME. On confirm it saves the
		// new date and calls Goin again, which then finds matching dates and completes the login.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您将使用新的开单日期进行开单\n"+"新开单日期："+time);
		builder.setTitle("修改开单日期确认");
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SyssetConn.syssetSave("TIME",0L,time,GoinActivity.this,LSXSD.F);//更换数据库日期
				//进行登陆
				Goin();
			}
		});
		builder.setNegativeButton("取消", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	//登陆
    private void Goin(){
		// Every account set whose sysname equals the text in zhangT writes its dataname to
		// MyApplication, so with duplicate names the last match wins.
		for (Systemset sy : systemset) {
			if (sy.getSysname().equals(zhangT.getText().toString())) {			
				 ((MyApplication) getApplication()).setZt(sy.getDataname());
			}
		}	
		
		try {
			// A user that is not found or lacks a password throws, and the catch at the end shows
			// the exception message as a toast.
			FoxkingsetUserpass u = XTUSERService.findusername(username.getText().toString().trim());
			// Both the stored and the typed password are trimmed before comparing, so leading or
			// trailing spaces are ignored.
			if(!u.getPassword().trim().equals(password.getText().toString().trim())){//验证用户名密码
				Toast.makeText(this, "密码错误！", Toast.LENGTH_SHORT).show();
				ViewFocus.Focus(password);
				return;//密码错误
			}else{
				if(_isPHONE){//授权可用
					// Hardware key codes are loaded only when the device mode reported by
					// MyApplication is 0.
					if(MyApplication.getPdaOrPhone()==0){
						gotoPDAXL();
					}
					Sysset sys=SyssetService.find("TIME",LSXSD.F);
					time=rqBtn.getText().toString();
					// A stored TIME that differs from the button date stops here and waits for the
					// user to confirm in dialogywy; nothing below runs on this pass.
					if(sys!=null&&!sys.getcValue().equals(time)){//警告修改日期
                        dialogywy();
					}else{
						// First login on this account set: the date is stored without asking.
						if(sys == null){
							SyssetConn.syssetSave("TIME",0L,time,GoinActivity.this,LSXSD.F);//更换数据库日期
						}

						Intent intent = new Intent(this,MainActivity.class);
						Sysset bm=SyssetService.find("PARTCODE",LSXSD.F);
						Limitmount typs=LimitService.find("TYPS");
						Limitmount qypart=LimitService.find("QYPART");
						// With no QYPART limit, or a bitvalue other than 1, the value is 0. When
						// it is 1 the PARTCODE value is used, or -1 if PARTCODE is missing.
						// Example: bitvalue 1 and PARTCODE nValue 3 give 3.
						LSXSD.SCPARTCODE=(int) (qypart == null?0:qypart.getBitvalue()==1?bm==null?-1:bm.getnValue():0);//哪个分店生产
						// This stays 0 when SCPARTCODE is 0 or TYPS is missing. Otherwise a TYPS
						// bitvalue of 0 copies SCPARTCODE and any other bitvalue gives 0.
						// Continuing the example, TYPS 0 gives 3 and TYPS 1 gives 0.
						LSXSD.XZPARTCODE=LSXSD.SCPARTCODE==0?0:typs==null?0:typs.getBitvalue()==0?LSXSD.SCPARTCODE:0;//哪个分店可以下载服务器上数据下来
						// A non-blank userforzl replaces uni for this session. The earlier uni is
						// always kept in olduni, so later code can read either.
						if(!u.getUserforzl().trim().equals("")){
							u.setOlduni(u.getUni());//账套转移时的编号
							u.setUni(u.getUserforzl());//使用转移用户的编号,原编号保留
						}else{
							u.setOlduni(u.getUni());//账套转移时的编号
						}
						((MyApplication) getApplication()).setUserpass(u);
						((MyApplication) getApplication()).setBbsb(Integer.parseInt(SyssetService.find("BBSB", 0L, "0", XT).getcValue()));

                        // The edition number comes from BBSB, where "0" is passed as the default
                        // value. Batch format and expiry-day display are loaded only for editions
                        // other than 1.
                        if(MyApplication.getBbsb() != 1){//非1号版本
							//批号格式
							((MyApplication) getApplication()).setBatchForm(LimitService.find("PHSET"));
							//显示到期天数
							((MyApplication) getApplication()).setTxrq(LimitService.find("SHOWDQSP"));
						}
						//是否自动生成组套
						Sysset zdsmsysset = SyssetService.find("ZDSM", LSXSD.F);
						LSXSD.ZDSM = (int) (zdsmsysset == null ? 0 : zdsmsysset.getnValue());
						// MainActivity is started before the background tasks below, and this
						// activity stays open.
						startActivity(intent);

						// Starts the location service of another package through an explicit
						// component and action, off the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								ComponentName component = null;
								Intent intent = new Intent();
								intent.setComponent(component);
								ComponentName componentName = new ComponentName("com.example.dispatch","com.example.service.startLocation");
								intent.setComponent(componentName);
								intent.setAction("com.example.service.STARTLOCATION");
								GoinActivity.this.startService(intent);//启动定位
							}
						}).start();

						//每次登陆取一下采购中心的品种品牌
						new Thread(new Runnable() {
							// Asks this app's GETCPZL service to fetch product categories and
							// brands on each login, off the UI thread.
							@Override
							public void run() {
								Intent upipReceiver = new Intent();
								upipReceiver.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								upipReceiver.setAction("com.selnonia.service.GETCPZL");
								upipReceiver.setPackage(getPackageName());
								GoinActivity.this.startService(upipReceiver);
							}
						}).start();

						//删除老版本的安装包
						new Thread(new Runnable() {
							// Deletes the installer file left in PATH, if present, so it does not
							// pile up after an update.
							@Override
							public void run() {
								File apk = new File(PATH.getPath() + File.separator + "Fockgod_goin.apk");
								if(apk.isFile() && apk.exists()){
									apk.delete();
								}
							}
						}).start();
					}
				}else{//未授权
					Toast.makeText(this,"您无权使用星河软件", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	/***
	 * 进行键值赋值
	 */
	private void gotoPDAXL(){
		// PDALX selects the keypad layout: 0 and 2 use fixed codes, and 1 reads each key from
		// SetKeySetService. Any other value leaves the codes already held by MyApplication
		// unchanged.
		Sysset pdalx = SyssetService.find("PDALX",0L, "", XT);
		switch ((int)pdalx.getnValue()){
			case 0://通用键盘
				((MyApplication) getApplication()).setS1(137);
				((MyApplication) getApplication()).setS2(138);
				((MyApplication) getApplication()).setONE(8);
				((MyApplication) getApplication()).setTWO(9);
				((MyApplication) getApplication()).setTHREE(10);
				((MyApplication) getApplication()).setLEFT(21);
				((MyApplication) getApplication()).setRIGHT(22);
				((MyApplication) getApplication()).setUP(19);
				((MyApplication) getApplication()).setDOWN(20);
				((MyApplication) getApplication()).setSTAR(17);
				((MyApplication) getApplication()).setPOUND(18);

				((MyApplication) getApplication()).setSCAN(139);
				((MyApplication) getApplication()).setLSCAN(140);
				((MyApplication) getApplication()).setRSCAN(141);
				break;
			// Custom layout: a missing key entry throws, and the keys after it are not set; the
			// error is shown as a toast.
			case 1://自定义键盘
                try {
					((MyApplication) getApplication()).setS1(SetKeySetService.find("F1").getValue());
					((MyApplication) getApplication()).setS2(SetKeySetService.find("F2").getValue());
					((MyApplication) getApplication()).setONE(SetKeySetService.find("ONE").getValue());
					((MyApplication) getApplication()).setTWO(SetKeySetService.find("TWO").getValue());
					((MyApplication) getApplication()).setTHREE(SetKeySetService.find("THREE").getValue());

					((MyApplication) getApplication()).setLEFT(SetKeySetService.find("LEFT").getValue());
					((MyApplication) getApplication()).setRIGHT(SetKeySetService.find("RIGHT").getValue());
					((MyApplication) getApplication()).setUP(SetKeySetService.find("UP").getValue());
					((MyApplication) getApplication()).setDOWN(SetKeySetService.find("DOWN").getValue());

					((MyApplication) getApplication()).setSTAR(SetKeySetService.find("STAR").getValue());
					((MyApplication) getApplication()).setPOUND(SetKeySetService.find("POUND").getValue());
				}catch (Exception e){
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}


                break;
			// This layout sets only the two soft keys, star and pound; the digit, arrow and scan
			// codes keep their earlier values.
			case 2://超牛键盘
				((MyApplication) getApplication()).setS1(131);
				((MyApplication) getApplication()).setS2(132);
				((MyApplication) getApplication()).setSTAR(133);
				((MyApplication) getApplication()).setPOUND(134);

				break;
			case 3:	//小兵键盘
				((MyApplication) getApplication()).setS1(131);
				((MyApplication) getApplication()).setS2(132);

				((MyApplication) getApplication()).setONE(8);
				((MyApplication) getApplication()).setTWO(9);
				((MyApplication) getApplication()).setTHREE(10);

				((MyApplication) getApplication()).setLEFT(21);
				((MyApplication) getApplication()).setRIGHT(22);
				((MyApplication) getApplication()).setUP(19);
				((MyApplication) getApplication()).setDOWN(20);

				((MyApplication) getApplication()).setSTAR(17);
				((MyApplication) getApplication()).setPOUND(18);

				((MyApplication) getApplication()).setSCAN(141);
				((MyApplication) getApplication()).setLSCAN(140);
				((MyApplication) getApplication()).setRSCAN(139);
				break;
		}

	}

    @Override
	protected void onResume() {
    	// The background depends on the edition from MyApplication.getBbsb. Edition 3 also shows
    	// the edition name as a title.
    	switch (MyApplication.getBbsb()) {
		case 1:
			goin_rl.setBackgroundResource(R.drawable.pagexhx); 
			break;
		case 3:
			goin_rl.setBackgroundResource(R.drawable.pagejl); 
			goin_titlename.setText(((MyApplication) getApplication()).getBbname());
			goin_titlename.setVisibility(View.VISIBLE);
			break;
		default:
			goin_rl.setBackgroundResource(R.drawable.page); 
			break;
		}  
    	// Reloads the account sets on each resume, which also refreshes the user spinner.
    	getZT();
    	String mIMEI = StreamTool.getSIMIMEI(this);
    	String mac =StreamTool.getLocalMacAddress(this);
    	Sysset imeiSys = SyssetService.find("PHONEIMEI", XT);
    	Sysset macSys = SyssetService.find("MAC", XT);
    	// The IMEI check runs when the device reports an IMEI or one was recorded earlier. With
    	// neither, the else branch only shows a toast.
    	if((mIMEI != null&&!mIMEI.equals(""))||imeiSys!=null){
    		// The branches run in this order: a recorded IMEI with no SIM now gives a warning
    		// only; a first sighting records the IMEI; a different IMEI opens the blocking dialog.
    		if((mIMEI == null||mIMEI.equals(""))&&imeiSys!=null){
        		Toast.makeText(this, "您此次未插入SIM电话卡,将不可以使用星河软件", Toast.LENGTH_SHORT).show();
        	}else if(!mIMEI.equals("")&&imeiSys==null){
        		//第一次验证并记录
        		SyssetConn.syssetSave("PHONEIMEI",0L, mIMEI, GoinActivity.this,XT);
        	}else if(!imeiSys.getcValue().equals(mIMEI)){
        		AlertDialog.Builder buider =new AlertDialog.Builder(GoinActivity.this);
        		buider.setCancelable(false);//按钮不可取消
				buider.setMessage("检测到您的手机SIM卡或机器码与第一次登陆记录不符合,您将无权使用星河软件\r\n"+
								  "确认,将删除数据|取消,退出软件");
				buider.setTitle("手机SIM卡或机器码与记录不符合");
				// Confirming deletes the whole data folder LSXSD.PATH and closes; cancelling only
				// closes.
				buider.setPositiveButton("确认", new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						//将所有文件删除
		        		delFolder(LSXSD.PATH);
		        		finish();
					}
				});
				buider.setNegativeButton("取消", new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
				buider.create().show();
        	}
    	}else{
    		Toast.makeText(this, "您的手机未插入SIM电话卡", Toast.LENGTH_SHORT).show();
    	}
    	// super.onResume runs last, after the account sets are loaded and the IMEI check has
    	// started.
    	super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Item id 1 reloads the account-set list through getZT, handled in onOptionsItemSelected.
    	menu.add(0, 1,1,"更新帐套");
         return super.onCreateOptionsMenu(menu);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:			
			getZT();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}



    //再一次判断是否存在账套连接
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Comes back from the setup screen; the request and result codes are ignored, and only the
		// stored connection settings decide.
		if(!jerqueDB()){
			finish();
		}else{
			createShortCut(MyApplication.getBbsb(), ((MyApplication) getApplication()).getBbname());
		}
		
	}
	//创建快捷图标
    public void createShortCut(int bbsb , String name) {
    	//判断标主不存在并且服务器ID存在进行创建
    	if(SyssetService.find("XJZB",XT)==null&&SyssetService.find("BBSB",XT)!=null){
    		   // Runs only when no XJZB marker exists and a BBSB record does; the marker is saved
    		   // at the end, so this happens once per database.
    		   Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

    	        // Each branch puts the same name and icon, so the edition number does not change
    	        // the shortcut as written.
    	        switch(bbsb){
    	    		 case 1:              
    	            		// 快捷方式名称
    	            		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
    	            		Parcelable icon = Intent.ShortcutIconResource
    	            				.fromContext(GoinActivity.this, R.drawable.wargerpage);// 获取快捷键的图标
    	            		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);// 快捷图标
    	    		        break;
    	    		default :    
    	    			// 快捷方式名称
    	    			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
    	    			Parcelable icon1 = Intent.ShortcutIconResource
    	    					.fromContext(GoinActivity.this, R.drawable.wargerpage);// 获取快捷键的图标
    	    			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon1);// 快捷图标 
    	    			break;
    	        }
        		// The extra duplicate=false asks the launcher not to add a second copy.
        		shortcut.putExtra("duplicate", false);// 不允许重复创建
        		// The shortcut reopens this login activity with the MAIN action.
        		Intent intent =new Intent(GoinActivity.this,
        				GoinActivity.this.getClass()).setAction("android.intent.action.MAIN");// 下一次启动的任务类和内容
        		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        		sendBroadcast(shortcut);// 发送广播 
        		//创建完记录标主存在
        		SyssetConn.syssetSave("XJZB",1L,"",GoinActivity.this,XT);


    	}

    }

  /*删除文件夹和文件夹里面的文件
   * @param   file   文件夹
   */
  public static void delFolder(File file) {
      // The folder is emptied first because File.delete only removes a directory that is empty;
      // errors are only logged.
      try {
 	 		    delAllFile(file); //删除完里面所有内容

 	 		    file.delete(); //删除空文件夹
 	 		} catch (Exception e) {
 		          e.printStackTrace();
 		}
  }

  //删除文件夹里的内容,存在子文件夹时返回true
  public static boolean delAllFile(File path) {
	  // Returns false for a missing path or a plain file, and true if at least one subdirectory
	  // was found and removed.
	  boolean flag = false;
	     if (!path.exists()) {
	         return flag;
	     }
	     if (!path.isDirectory()) {
	         return flag;
	     }
	     // path.list() is read only after the directory check above, since it returns null for
	     // non-directories.
	     String[] tempList = path.list();
	     File temp = null;
	     for (int i = 0; i < tempList.length; i++) {
	         // Avoids a doubled separator when the path already ends with one.
	         if (path.getPath().endsWith(File.separator)) {
	             temp = new File(path.getPath() + tempList[i]);
	         } else {
	             temp = new File(path.getPath() + File.separator + tempList[i]);
	         }
	         if (temp.isFile()) {
	             temp.delete();
	         }
	         // Subfolders are emptied recursively and then deleted through delFolder, which
	         // empties them once more before removing them.
	         if (temp.isDirectory()) {
	         	delAllFile(new File(path.getPath()+"/"+tempList[i]));//先清空文件夹
	             delFolder(new File(path.getPath()+"/"+tempList[i]));//再删除空文件夹
	             flag = true;
	         }
	     }
		return flag;
  }


    /**
     * 获取账套集合并装入下拉框中
     */
    private void getZT() {
		// If XTZTService throws, the screen logs the error and closes instead of showing an empty
		// picker.
		systemset = new ArrayList<Systemset>();
		try {
			systemset = new XTZTService().find(true);
			 //将可选内容与ArrayAdapter连接起来
	        ArrayAdapter<Systemset> adapter = new ArrayAdapter<Systemset>(GoinActivity.this,
	        		R.layout.myspinner, systemset);

	        // 设置下拉列表的风格  
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        spinner.setAdapter(adapter);        // 将adapter 添加到spinner中 
	        spinner.setPrompt("帐套");
	        // 添加事件Spinner事件监听  
	        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> adapterView,
						View view, int position, long id) {
					 // The spinner's own text view is hidden, and zhangT shows the selected name
					 // instead.
					 TextView tv = (TextView) view;
	                    if (tv != null) {
	                    	tv.setVisibility(View.GONE);
	                    }
	                    zhangT.setText(adapterView.getItemAtPosition(position).toString());
	                    // Points LSXSD.F and MyApplication at swgl/<dataname>.db on external
	                    // storage; getUSER and later lookups read users and settings from that
	                    // file.
	                    LSXSD.F=new File(Environment.getExternalStorageDirectory().getPath()+"/swgl/"+
	                    systemset.get(position).getDataname()+".db");
	                    ((MyApplication) getApplication()).setF(new File(Environment.getExternalStorageDirectory().getPath()+"/swgl/"+
	                    systemset.get(position).getDataname()+".db"));
	                    ((MyApplication) getApplication()).setZt(systemset.get(position).getDataname());
	                    adapterView.setVisibility(View.VISIBLE);
	                    // Records the chosen position in XT, so the next getZT starts on the same
	                    // account set.
	                    SyssetConn.syssetSave("ZHANGTAO",position,null,GoinActivity.this,XT);
	                 getUSER();
	                    
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
					   adapterView.setVisibility(View.INVISIBLE);
				}
				
			});
	        //获取默认账套数据
	        int i = (int) SyssetService.find("ZHANGTAO",-1L,"",XT).getnValue();
	        // -1 is the default when no ZHANGTAO record exists. Then the set whose dataname equals
	        // the trimmed ZT value (default "SWGL") is selected, and the last match wins.
	        if(i==-1){
	        	String m=SyssetService.find("ZT",0L,"SWGL",XT).getcValue();
	        	for(int j=0;j<systemset.size();j++){
	        		if(m.trim().equals(systemset.get(j).getDataname().trim())){
	        			spinner.setSelection(j);
	        		}
	        	}
	        }else if (i>=systemset.size()) {
	        	// A stored position beyond the current list, for example 5 with 3 sets, falls back
	        	// to the first set.
	        	spinner.setSelection(0);
			}else{
		        spinner.setSelection(i);
			}
	        // Fills the users once for the current LSXSD.F, in case the selection listener has not
	        // fired yet.
	        getUSER();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

   //获取用户集合
   public void getUSER(){
		// Users come from the database that LSXSD.F currently points to, so the account set must
		// be chosen first.
		userpasss = new ArrayList<FoxkingsetUserpass>();
		userpasss=xtuserservice.find();
		 //将可选内容与ArrayAdapter连接起来
        ArrayAdapter<FoxkingsetUserpass> adapter = new ArrayAdapter<FoxkingsetUserpass>(GoinActivity.this,
        		R.layout.myspinner, userpasss);
        // 设置下拉列表的风格  
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userspinner.setAdapter(adapter);// 将adapter 添加到spinner中  
        userspinner.setPrompt("用户名");
        // 添加事件Spinner事件监听  
        userspinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> adapterView,
					View view, int position, long id) {
				TextView tv = (TextView) view;
                    if (tv != null) {
                    	tv.setVisibility(View.GONE);
                    }
                    // An empty list leaves username as it is; the check at the end of this method
                    // clears it.
                    if (userpasss.size()>0) {
               	 username.setText(userpasss.get(position).getUsername());
               	 // Stores the position and name in the selected account set's file, so each set
               	 // remembers its last user.
               	 SyssetConn.syssetSave("USERNAMELOGIN",position,username.getText().toString(),GoinActivity.this,LSXSD.F);
                adapterView.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				   adapterView.setVisibility(View.INVISIBLE);
			}
		});
        //获取默认用户数据
        try {
            // A missing USERNAMELOGIN record throws and falls to the catch, which selects the
            // first user if any exist.
            int s = (int) SyssetService.find("USERNAMELOGIN",LSXSD.F).getnValue();
            // A stored position beyond the list, for example 4 with 2 users, falls back to 0.
            if (s>=userpasss.size()) {
            	s=0;
        		}
            userspinner.setSelection(s);
		} catch (Exception e) {
			e.printStackTrace();
			 //防止直接填充初始化的空账套
			 if(userpasss.size()>0){
				 userspinner.setSelection(0);
			 }
		}
        // With no users, any name left from an earlier account set is cleared.
        if(userpasss.size()<1){
			username.setText("");
		}
		
		
    }
   //判断是否存在链接账套
   public boolean jerqueDB(){
	   // Any lookup error returns false, which in onCreate opens setup and in onActivityResult
	   // closes the screen.
	   boolean istrue = false;
	   try {
		   Sysset sy = SyssetService.find("LINKTYE",XT);
		   // With no LINKTYE record the result stays false.
		   if(sy!=null){
			   //0无线局域网络,1,网络版,2单机版
			   if(sy.getnValue()==0){
				   Sysset sy2 = SyssetService.find("WIFIPORT",XT);
				   if(sy2!=null){
					   Sysset sy3 = SyssetService.find("WIFIIP",XT);
					   istrue= sy3!=null ? true:false;
				   }
			   }else if(sy.getnValue()==1){
				   Sysset sy2 = SyssetService.find("DATASERVER",XT);
				   if(sy2!=null){
					   Sysset sy3 = SyssetService.find("DATAPOST",XT);
					   istrue= sy3!=null ? true:false;
				   }
			   }else{
				   Sysset sy2 = SyssetService.find("ZT",XT);
				   istrue= sy2!=null? true:false;
			   }
		   }
		   
		   return istrue;
		   
	   } catch (Exception e) {
		e.printStackTrace();
	}
	   return  istrue;
   }
	//判定是否需要升级数据库
	private boolean _versionGGZT(Context context) throws Exception {
		// Stores ggzt and the version fields as side effects; onCreate and versionControl read
		// them afterwards.
		ggzt = SyssetService.find("GGZT", XT);
		PackageInfo info = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0);
		versionName = info.versionName;
		versionCode = info.versionCode;
		// A missing GGZT record returns false, so the upgrade runs only when a record exists.
		return ggzt!= null&&
				ggzt.getnValue()<
						versionCode;
	}

    /**
     * 不同版本操作处理
     */
    class myhandler extends Handler{

		public myhandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The "sj" key is 1 for success; any other value, or a missing key (read as 0), shows
			// the failure toast.
			int sj=msg.getData().getInt("sj");
			switch (sj) {
			case 1:
				Toast.makeText(GoinActivity.this, "更新成功",  Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(GoinActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
				break;
			}
			// Closes the "sorting data" dialog that versionControl created, so log must be set
			// before any message arrives.
			log.dismiss();
		}

    }
    //进行内部数据修改
	private void versionControl(
			final Context context) {
		// 自定义的dialog
		LayoutInflater inflater = getLayoutInflater();
		// The progress dialog is shown and cannot be dismissed by an outside touch while the
		// upgrade thread runs.
		final View layout = inflater.inflate(R.layout.ysddialog, (ViewGroup) findViewById(R.id.dialog));
		TextView ysdtx = (TextView) layout.findViewById(R.id.ysddialog_tx);
        ysdtx.setText("正在整理数据");
		log = new AlertDialog.Builder(this).setView(layout).show();
		log.setCanceledOnTouchOutside(false);
	   new Thread(new Runnable() {
			@Override
			public void run() {
				//进行所有帐套的寻找
				XTZTService xtzt = new XTZTService();
				// Upgrades each account set's database file from the stored ggzt version to
				// versionCode. A failure on one set is logged and the loop goes on to the next.
				List<Systemset> mset = xtzt.find(true);
				for (Systemset systemset2 : mset) {
					File f= new File(Environment.getExternalStorageDirectory().getPath()+"/swgl/"+
							systemset2.getDataname()+".db");
					try {
						UpdateVersion.versionC(systemset2.getDataname(),
								f,systemset2.getDataname(),GoinActivity.this,ggzt,versionCode);//升级内部数据库
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The message always carries sj=1, so success is reported even when some sets
				// failed.
				Message msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putInt("sj", 1);
				msg.setData(b);
				myhandler.sendMessage(msg);
}
}).start();
}
}
