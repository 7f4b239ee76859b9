/*
 * Shows the main menu grid and sends each tap to the right screen, service or dialog. onCreate
 * picks one of three parallel icon/label sets from the application's bbsb value, plus a matching
 * position array that turns a grid index into the action code that Goto switches on. It also
 * starts a background check that may open DialogDBActivity to sync customer data. The data-clear,
 * database-upload and exit dialogs run in this activity. Results from the upload thread and from
 * outside callers reach MyHandler through the public static handler field, and they dismiss the
 * shared progress dialog in log.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.MainAdapter;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Sysset;
import com.selnonia.service.FileDownServer;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.Util;
import com.bravedex.FileZip;
import com.bravedex.Ftp;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends KeyMenuActivity {
	/**
	 * Grid of menu tiles, filled by MainAdapter from the lists built in onCreate.
	 */
	private GridView gridView;
	private LayoutInflater lf;
	private TextView datetime;
	/**
	 * Progress dialog shared by the upload and update flows; MyHandler dismisses it when a result
	 * message arrives.
	 */
	private AlertDialog log;
	/**
	 * Public and static, so code outside this instance can post messages to it; dialogFTP replaces
	 * it before each upload so results go to the current activity.
	 */
	public static MyHandler handler;
	   // 提交成功
    private final static int SUBMIT_SUCCESS = 0;
    // 提交失败
    private final static int SUBMIT_ERROR = 1;
    /**
     * Current login taken from the application; it can be null, which onCreate's background check
     * and findDatetime both test for.
     */
    private FoxkingsetUserpass userpass;
    private SetKHZLService khzl;
    /**
     * Segments of the DATABASEDB setting split on semicolons, passed to getSystemUNI in the
     * startup check.
     */
    private  String[] data;
    /**
     * Maps a grid index to a Goto action code; it must have the same length and order as the label
     * array chosen with it.
     */
    private int[] position;
    /**
     * Action codes for the bbsb 1 menu, in the order of tThumbIdsXHX; for example index 7, the
     * data-clear tile, maps to 17, which opens dialog().
     */
    private int[] xhxposition = { 99, 100, 101, 102, 9, 10, 11,17,27,29,30};
    /**
     * Action codes for the default menu, in the order of tThumbIds; index 7 maps to 14 (map), 11
     * to 28 (vehicle-sales sync) and 13 to 30 (update).
     */
    private int[] fkposition = { 99, 100, 101, 102, 9, 10, 11,14,15,17,27,28,29,30};
    /**
     * Same as fkposition plus a trailing 21, which matches the extra registration tile in the bbsb
     * 2 menu.
     */
    private int[] fkgsposition = {99, 100, 101, 102, 9, 10, 11,14,15,17,27,28,29,30,21};
    
	/**
	 * Default menu icons, index-aligned with tThumbIds and fkposition.
	 */
	private Integer[] mThumbIds = { 
			R.drawable.xsl,
			R.drawable.cgl, 
			R.drawable.ckl,
			R.drawable.szl, 
			R.drawable.djcx,
			R.drawable.spcx,
			R.drawable.txl,
			R.drawable.dtdh,
			R.drawable.txcj,
			R.drawable.sjqc,
			R.drawable.zltb,
			R.drawable.cxtb,
			R.drawable.document,
			R.drawable.updownload
        };
	private String[] tThumbIds = { "销售类", "采购类", "仓库类", "设置类", "单据查询",
			"商品查询", "通讯录", "地图导航", "图像采集","数据清除", "同步资料","车销同步","文档上传","版本更新" };

	/**
	 * Icons for the bbsb 2 menu: the default set plus one last tile.
	 */
	private Integer[] mThumbIdsGS = { 
			R.drawable.xsl, 
			R.drawable.cgl, 
			R.drawable.ckl, 
			R.drawable.szl,
			R.drawable.djcx, 
			R.drawable.spcx, 
			R.drawable.txl, 
			R.drawable.dtdh,
			R.drawable.txcj,
			R.drawable.sjqc,
			R.drawable.zltb,
			R.drawable.cxtb,
			R.drawable.document,
			R.drawable.updownload,
			R.drawable.bbcx };
	
	private String[] tThumbIdsGS = { "销售类", "采购类", "仓库类", "设置类", "单据查询",
			"商品查询", "通讯录", "地图导航", "图像采集","数据清除", "同步资料","车销同步","文档上传","版本更新","注册" };

	/**
	 * Shorter bbsb 1 icon set with no map, camera or vehicle-sales sync tiles; aligned with
	 * tThumbIdsXHX and xhxposition.
	 */
	private Integer[] mThumbIdsXHX = { 
			R.drawable.xsl, 
			R.drawable.cgl, 
			R.drawable.ckl,
			R.drawable.szl, 
			R.drawable.djcx, 
			R.drawable.spcx, 
			R.drawable.txl,
			R.drawable.sjqc,
			R.drawable.zltb,
			R.drawable.document,
			R.drawable.updownload};
	
	private String[] tThumbIdsXHX = { "销售类", "采购类", "仓库类", "设置类", "单据查询", "商品查询",
			"通讯录", "数据清除","同步资料","文档上传","版本更新" };
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置横竖屏，1表示竖屏，0表示横屏
		setRequestedOrientation(1);
		setContentView(R.layout.main);
		lf =getLayoutInflater();
		userpass=((MyApplication)getApplication()).getUserpass();
		handler=new MyHandler();
		khzl=new SetKHZLService(this, userpass);
		// Broadcasts the call-end key action with enable set to false; returndialog sends the same
		// action with true on exit.
		Intent calintent = new Intent("com.idatachina.key.CALLENDCALL");
		calintent.putExtra("enable", "false");
		this.sendBroadcast(calintent);
		gridView = (GridView) findViewById(R.id.gridview);

		datetime = (TextView) findViewById(R.id.main_datetime);
		// findDatetime supplies either the stored last-download time or a fallback message.
		datetime.setText("您的最后一次下载时间为：\n" + findDatetime());
		ArrayList<Integer> lstImageItem = new ArrayList<Integer>();

		ArrayList<String> tx = new ArrayList<String>();
		// bbsb 1 and 2 pick their own menu sets and any other value falls back to the default one;
		// the loops copy icons and labels together so adapter positions line up with position[].
		switch (((MyApplication)this.getApplication()).getBbsb()) {
		case 1:
			for (int index = 0; index < this.mThumbIdsXHX.length; ++index) {
				lstImageItem.add(this.mThumbIdsXHX[index]);
				tx.add(this.tThumbIdsXHX[index]);
			}
			position=xhxposition;
			break;
		case 2:
			for (int i = 0; i < this.mThumbIdsGS.length; i++) {
				lstImageItem.add(this.mThumbIdsGS[i]);
				tx.add(this.tThumbIdsGS[i]);
			}
			position=fkgsposition;
			break;
		default:
			for (int i = 0; i < this.mThumbIds.length; i++) {
				lstImageItem.add(this.mThumbIds[i]);
				tx.add(this.tThumbIds[i]);
			}
			position=fkposition;
			break;
		}

		// A part code of -1 opens PartActivity on top of this menu.
		if (LSXSD.SCPARTCODE == -1) {
			Intent intent = new Intent(this, PartActivity.class);
			startActivity(intent);
		}

		MainAdapter adapter = new MainAdapter(lstImageItem, tx,lf);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickListener());
		Sysset datadb = SyssetService.find("DATABASEDB", LSXSD.F);
		// A missing DATABASEDB setting becomes an empty string, so split returns a single empty
		// element instead of throwing.
		String databasedb=datadb==null?"":datadb.getcValue();
		 data=databasedb.split(";");
		// The customer-data check runs off the UI thread; when getSystemUNI returns true it opens
		// DialogDBActivity with option khzl.
		new Thread(
				new Runnable() {
			public void run() {
				if (userpass != null) {
					if (khzl.getSystemUNI(userpass.getUni(),data)) {
						Intent intent = new Intent(MainActivity.this,
								DialogDBActivity.class);
						intent.putExtra("option", "khzl");
						startActivityForResult(intent, 0);
					}
				}
			}
		}).start();
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Converts the tapped grid index to an action code through the array chosen in
			// onCreate, so the same index means different actions in different menus.
			Goto(MainActivity.this.position[position]);
		}
	}

	/**
	 * Each case either fills the intent and breaks, which goes on to the shared launch at the end,
	 * or does its own work and returns.
	 */
	private void Goto(int position) {
		Intent intent = new Intent();
		Sysset cxkw;
		switch (position) {
		// Codes 99 to 102 open the same category list screen and differ only in lb_bz; the bbsb 1
		// build uses its own list activity.
		case 99:
			if (((MyApplication)this.getApplication()).getBbsb()==1) {
				intent.setClass(this, MainLB_XHXActivity.class);
			} else {
				intent.setClass(this, MainLB_FKActivity.class);
			}
			intent.putExtra("lb_bz", 99);
			break;
		case 100:
			if (((MyApplication)this.getApplication()).getBbsb()==1) {
				intent.setClass(this, MainLB_XHXActivity.class);
			} else {
				intent.setClass(this, MainLB_FKActivity.class);
			}
			intent.putExtra("lb_bz", 100);
			break;
		case 101:
			if (((MyApplication)this.getApplication()).getBbsb()==1) {
				intent.setClass(this, MainLB_XHXActivity.class);
			} else {
				intent.setClass(this, MainLB_FKActivity.class);
			}
			intent.putExtra("lb_bz", 101);
			break;
		case 102:
			if (((MyApplication)this.getApplication()).getBbsb()==1) {
				intent.setClass(this, MainLB_XHXActivity.class);
			} else {
				intent.setClass(this, MainLB_FKActivity.class);
			}
			intent.putExtra("lb_bz", 102);
			break;
		case 9:
			intent.setClass(this, DJCKMenuActivity.class);
			break;
		case 10:
			intent.setClass(this, CommodityActivity.class);
			break;
		case 11:
			intent.setClass(this, ContactsActivity.class);
			break;
		case 14:
			// Every branch of this inner switch returns, so case 14 never falls into case 15.
			switch (((MyApplication)this.getApplication()).getBbsb()) {
			case 1:
				Toast.makeText(MainActivity.this, "此版本为示例公司所有", Toast.LENGTH_SHORT).show();
				return;
			default:
				try {
					// Starts an activity in a separate package by component name; if it is not
					// installed the launch throws and the catch shows a not-installed toast.
					ComponentName componentName = new ComponentName(
							"com.example.dispatch",
							"com.example.dispatch.MainBMapActivity");
					intent.setComponent(componentName);
					intent.putExtra("username", userpass.getUni());
					intent.setAction(Intent.ACTION_MAIN);
					((MyApplication) MainActivity.this.getApplication()).setVariables(position);
					startActivityForResult(intent, 0);
				} catch (Exception e) {
					Toast.makeText(MainActivity.this, "您未安装地图模块",
							Toast.LENGTH_SHORT).show();
					return;
				}
				return;
			}
		case 15:
			intent.setClass(this, CameraTextActivity.class);
			break;
		case 17:
			dialog();
			return;
		case 21:
			intent.setClass(this, SoftwareRegistrationActivity.class);
			intent.putExtra("variables",position);
			break;
		case 27:
			intent.setClass(this, DialogDBActivity.class);
			intent.putExtra("option", "jstb");
			break;
		case 28:
			// The vehicle-sales sync needs a non-empty MRKW setting, which is then passed on as
			// the cxkw extra.
			cxkw = SyssetService.find("MRKW", 0L, "",LSXSD.F);
			if(cxkw == null || "".equals(cxkw.getcValue())){
				Toast.makeText(MainActivity.this, "未设置车销库位,禁止使用该功能!", Toast.LENGTH_SHORT).show();
				return;
			}
			intent.setClass(this, CxtbActivity.class);
			intent.putExtra("cxkw",cxkw.getcValue());
			break;
		case 29:
			dialogFTP();
			return;
		case 30:
			// Shows a progress dialog and asks FileDownServer to download an update; MyHandler
			// dismisses the dialog later, so this case returns without starting an activity.
			log = Util.getlog("正在获取最新版本软件程序!请耐心等候", getLayoutInflater(), this);
			intent=new Intent(MainActivity.this,FileDownServer.class);
			intent.putExtra("update", 1);
			MainActivity.this.startService(intent);
			return;
		default:
			Toast.makeText(MainActivity.this, "暂未开发！", Toast.LENGTH_SHORT).show();
			return;
		}
		((MyApplication) this.getApplication()).setVariables(position);
		startActivityForResult(intent, 0);
	}

	/*
	 * 清除用户数据库
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setCancelable(false);
		// Asks for confirmation before clearing this user's data; the message reads userpass
		// directly.
		builder.setMessage("用户名:" + userpass.getUsername() + "\r\n 是否清除该用户数据");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// PBHT acts as a busy flag: set to 1 while transactiondeleteDB runs and
						// back to 0 afterwards, so a second confirm during a delete does nothing.
						// A successful delete closes this activity.
						if (LSXSD.PBHT == 0) {
							LSXSD.PBHT = 1;
							if (khzl.transactiondeleteDB(LSXSD.F)) {
								MainActivity.this.finish();
							}else {
								Toast.makeText(MainActivity.this, "您本次并未删除数据," +
										"请重试",Toast.LENGTH_SHORT).show();
							}
							LSXSD.PBHT = 0;
						}
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	protected void dialogFTP() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setCancelable(false);
		builder.setMessage("是否提交当前数据库文件到软件公司");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						log = Util.getlog("正在提交文档数据!请耐心等候", getLayoutInflater(), MainActivity.this);
						// A new handler is made before the worker starts, so the result reaches
						// this activity's dialog and toasts.
						handler = new MyHandler();
						new Thread(new Runnable() {
							public void run() {
								Ftp ftp = null;
								Message msg = new Message();
								Bundle b = new Bundle();
								try {
									// Zip name is the USERNAME and JQH setting values joined by a
									// hyphen, placed in the ZIP folder; the whole PATH folder is
									// zipped into it.
									File zip = new File(ZIP.getPath()
											+ File.separator+SyssetService.find("USERNAME", 0L, "", XT).getcValue()
											+"-"+SyssetService.find("JQH", 0L, "", XT).getcValue() + ".zip");
									FileZip.zipFolder(PATH.getPath(), zip.getPath());
									ftp = new Ftp("ftp.upload.example", null, "FTP_USER_PLACEHOLDER",
											"FTP_PASSWORD_PLACEHOLDER", "//iphoneData");
									// result 0 means the upload was attempted after a successful
									// connect; result 1 with a message means the connect failed or
									// an exception was thrown.
									if (ftp.setBufferSize(1024).connectFtp()) {
										File fileSubmit = new File(zip.getPath());
										ftp.upload(fileSubmit);
										b.putInt("result", 0);
									} else {
										b.putInt("result", 1);
										b.putString("message", "FTP连接失败");
									}
									// The local zip is removed after the upload attempt; when an
									// exception is thrown this step is skipped.
									if (zip.isFile() && zip.exists()) {
										zip.delete();
									}
								} catch (Exception e) {
									b.putInt("result", 1);
									b.putString("message", e.getMessage());
								} finally {
									if (ftp != null) {
										// Closes the FTP session on every path, including
										// exceptions, once a client has been created.
										ftp.closeFtp();
									}
								}
								// msg.what stays 0, so MyHandler handles this in its
								// SUBMIT_SUCCESS branch and reads result to pick the toast.
								msg.setData(b);
								handler.sendMessage(msg);
							}
						}).start();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				});
		builder.create().show();
	}

	public class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			// result defaults to 0 when the bundle lacks it, which selects the success toast.
			int result = b.getInt("result", 0);
			String message = b.getString("message");
			Intent updateI;
			File f;
			switch (msg.what) {
			case SUBMIT_SUCCESS:
				switch (result) {
				case 0:
					Toast.makeText(MainActivity.this, "资料已经同步到我公司!请联系电话【4000000000】 由技术人员安排帮您处理问题!请稍等", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(MainActivity.this, "资料已经同步未成功,请稍后重试!谢谢，如果长期提交不上请与我公司联系,联系电话 【4000000000】异常原因 【"+message+"】", Toast.LENGTH_SHORT).show();
					break;
				}
				if (log != null) {
					log.dismiss();
				}
				break;
			// what 1 opens the downloaded package file under PATH with the package-archive MIME
			// type so the system installer handles it, then dismisses the progress dialog.
			case SUBMIT_ERROR:
				updateI = new Intent(Intent.ACTION_VIEW);
				f=new File(PATH.getPath() + File.separator + "Fockgod_goin.apk");
				updateI.setDataAndType(Uri.fromFile(f),
						"application/vnd.android.package-archive");
				MainActivity.this.startActivity(updateI);
				if (log != null) {
					log.dismiss();
				}
				break;
			}
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode, because every screen here is started with
		// request code 0.
		switch (resultCode) {
		case 17:
			int i = data.getIntExtra("nullXSD", 1);
			if (i == 0) {
				Toast.makeText(MainActivity.this, "您现在的单据为空",
						Toast.LENGTH_SHORT).show();
			}
		case 22:
			// scmain 1 goes back to GoinActivity and closes this menu, 2 only closes it, and the
			// default of 1 applies when the extra is absent.
			if (data.getIntExtra("scmain", 1) == 1) {
				Intent intent = new Intent(MainActivity.this, GoinActivity.class);
				startActivity(intent);
				MainActivity.this.finish();
			} else if (data.getIntExtra("scmain", 1) == 2) {
				MainActivity.this.finish();
			}
		default:
			break;
		}
		
		((MyApplication) this.getApplication()).setDh(null);
		((MyApplication) this.getApplication()).setKw(null);
		datetime.setText("您的最后一次下载时间为：\n" + findDatetime());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed here and routed to the exit confirmation instead of closing the
		// activity at once.
		case KeyEvent.KEYCODE_BACK:
			returndialog();
			return true;
		default:
			break;

		}
		return super.onKeyDown(keyCode, event);
	}

	protected void returndialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						/**
						 * 退出时发送通知广播
						 */
						Intent upipReceiver = new Intent();
						upipReceiver.setAction("com.selnonia.receiver.GETCPZL");
						MainActivity.this.sendBroadcast(upipReceiver);
						Intent intent = new Intent("com.idatachina.key.CALLENDCALL");
						intent.putExtra("enable", "true");
						MainActivity.this.sendBroadcast(intent);
						MainActivity.this.finish();
					}
				});
		builder.setNegativeButton("返回",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 更新下载时间
	 * 
	 * @return
	 */
	private String findDatetime() {
		String s;
		if (((MyApplication) this.getApplication()).getUserpass() != null) {
			String uni = ((MyApplication) this.getApplication()).getUserpass()
					.getUni();
			// The last download time is stored as a setting keyed by the user's uni value.
			Sysset datetime = SyssetService.find(uni, LSXSD.F);
			s = datetime == null ? "您暂无下载记录" : datetime.getcValue();
		} else {
			s = "无法获取当前用户信息";
		}
		return s;
	}

}
