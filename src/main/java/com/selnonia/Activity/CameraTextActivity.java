/*
 * Lets a user photograph something with the system camera, attach a customer, a note and an image
 * type, then save the record and upload it. onCreate builds one Txcj record, tied to an order
 * number and customer when the "dh" extra is present, and keeps it in txcjs. A camera result is
 * shrunk, stored as bytes in both the record and bytetype, and its temp file deleted. getSC then,
 * on a worker thread, stamps a server or device time and possibly GPS coordinates and posts key 1
 * to MyHandler. Submit saves and uploads on another thread and posts the upload result as key 0,
 * while the WIFI button marks the records with status 2 and only saves them.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Client;
import com.selnonia.model.IPPost;
import com.selnonia.model.Limitmount;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.model.Txcj;
import com.selnonia.service.LimitService;
import com.selnonia.service.SetCameraService;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.PhotoUtil;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.WIFIOrGPRS;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：CameraTextActivity.java
 *
 * 功能：调用系统相机拍照
 */
public class CameraTextActivity extends KeyMenuActivity {
	private Button tjButton, qxButton, WIFIButton;
	private EditText camera_khmc, camera_bznr;
	private Spinner camera_imageSpinner;
	private ImageView ivTest;
	private Uri outputFileUri;
	private byte inOutb[];
	/**
	 * datetime and rq start at a fixed early placeholder and are replaced in getSC only when
	 * GetTime.getTime accepts the newly fetched time against the previous one.
	 */
	private String dh, datetime, rq;
	private Txcj txcj;
	private Client client;
	/**
	 * Created during instance initialisation on the thread that constructs the activity, so
	 * handleMessage runs there and may update views.
	 */
	private MyHandler handler = new MyHandler();
	private List<Txcj> txcjs = new ArrayList<Txcj>();
	/**
	 * Every photo taken is appended here, so retakes make this list longer than txcjs, which holds
	 * a single record.
	 */
	private List<byte[]> bytetype = new ArrayList<byte[]>();
	/**
	 * type mirrors the spinner position; js counts 100 ms GPS polls in getSC and is reset to 0
	 * after each wait.
	 */
	private int type,js;
	private AlertDialog log;
	/**
	 * Kept across getSC calls so that a retake whose time is not replaced reuses the last
	 * coordinates.
	 */
	private String[] gps;//保存xset,yset
	private String zt;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.camera);
		datetime = "1900-01-01 00:00:00.000";
		rq = "1900-01-01";
		UI();
		Listener();
		zt=MyApplication.getZt();
		dh = getIntent().getStringExtra("dh");
		SetKHZLService khzlservice=new SetKHZLService(CameraTextActivity.this, MyApplication.getUserpass());
		// Without "dh" a bare record is made; with it, the customer is looked up by the "khbh"
		// extra and shown if found.
		if (dh == null) {
			txcj = new Txcj(MyApplication.getUserpass());
		} else {
			client=khzlservice.findList(getIntent().getStringExtra("khbh"));
			txcj = new Txcj(MyApplication.getUserpass(), dh);
			if (client != null) {
				camera_khmc.setText(client.getKhmc());
				txcj.setClient(client);
			}
		}
		// Later edits go through the same txcj reference, so the list entry stays in step with the
		// form.
		txcjs.add(txcj);
		ivTest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Every shot writes to the same image.jpg in the external storage root, so only
				// one pending photo file exists at a time.
				File tmpfile=new File(Environment.getExternalStorageDirectory(), "image" + ".jpg");
				outputFileUri = Uri.fromFile(tmpfile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				startActivityForResult(intent, 1);
			
			}
		});
		camera_bznr.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The note is copied on every edit, so the record matches the field whenever it is
				// saved.
				txcj.setBznr(camera_bznr.getText().toString());
			}
		});
		final List<String> ll=new ArrayList<String>();
		ll.add("外勤定位");
		ll.add("图像采集");
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, R.layout.myspinner, ll);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		camera_imageSpinner.setAdapter(adapter);
		camera_imageSpinner.setPrompt("图片类型");
		//设置Spinner的item的单击事件  
		camera_imageSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position,
					long id) {
				/* 选中某项时显示其文字并记录图片类型 */
				TextView tv = (TextView) view;
				if(tv != null){
					tv.setText(ll.get(position));
					tv.setTextColor(Color.BLACK);
					tv.setTextSize(16);
					// Position 0 is 外勤定位 and 1 is 图像采集; the index itself is stored as the record
					// type.
					type=position;
					txcj.setType(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				adapterView.setVisibility(View.INVISIBLE);
			}
		});
		camera_imageSpinner.setSelection(type);

	}
	/**
	 * 
	 * @Title:save
	 * @Description:逐条保存数据，失败时换一种方式再保存
	 * @param list
	 * @return int
	 */
	private int save(List<Txcj> list) {
		// Each record is tried with false, then again with true if that returns 0 or less; only
		// the last record's result is returned, e.g. results 1 then 0 and 0 give 0.
		int i=0;
		for (Txcj d : list) {
			i= SetCameraService.insert(d,false);
			if(i<=0){
				i= SetCameraService.insert(d,true);
			}
		}
		return i;
	}
	/**
	 * 
	 * @Title:getlog
	 * @Description:弹出dialog提示
	 * @param name
	 * @return void
	 */
	private void getlog(String name){
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.ysddialog,(ViewGroup) findViewById(R.id.dialog));
		log= new AlertDialog.Builder(this).setView(layout).show();
		TextView tv=(TextView)layout.findViewById(R.id.ysddialog_tx);
		tv.setText(name);
		// The user cannot close this dialog; only the dismiss calls in getSC and MyHandler do, and
		// each call replaces the previous dialog held in log.
		log.setCanceledOnTouchOutside(false);
		log.setCancelable(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the camera; the customer branch checks only result code 10, which
		// comes back from ClientActivity.
		if(resultCode==RESULT_OK && requestCode==1){
			try{
			Bitmap bmp = BitmapFactory.decodeFile(outputFileUri.getPath());
			// The bitmap is shrunk before conversion, so the stored bytes are of the reduced
			// image.
			ivTest.setImageBitmap(bmp=CompressionBigBitmap(bmp));
			inOutb = PhotoUtil.Bitmap2Bytes(bmp,100);
			File f=new File(outputFileUri.getPath());
			// Only when bytes were produced is the photo recorded and the temp file removed.
			if (inOutb != null) {
				bytetype.add(inOutb);
				txcj.setImagebyte(inOutb);
				deleteFile(f);
			}
			// getSC runs after every successful capture, even when no bytes were produced.
			getSC();
			}catch (Exception e) {
				e.printStackTrace();
			((MyApplication) getApplication()).setZt(zt);
			}
		}else if(resultCode==10){
			client = (Client) data.getSerializableExtra("client");
			if (client == null) {
				Toast.makeText(this, "未找到您搜索的客户",0).show();
			} else {
				txcj.setClient(client);
				camera_khmc.setText(client.getKhmc());
			}
		}
	}
	private Bitmap CompressionBigBitmap(Bitmap bitmap){
		int y=bitmap.getHeight(),x=bitmap.getWidth();
		// Only height is limited: a 2448x3264 photo scales by 320/3264 to about 240x320, keeping
		// the aspect ratio; images 320 tall or less are returned unchanged.
		if(y>320){
			float scaleyValue =320f/y;
			Matrix matrix=new Matrix();
			matrix.postScale(scaleyValue,scaleyValue);
			bitmap=Bitmap.createBitmap(bitmap, 0, 0, x, y, matrix,true);
		}
		return bitmap;
	}
	//初始化所有控件
	public void UI() {
		tjButton = (Button) findViewById(R.id.tjButton);
		qxButton = (Button) findViewById(R.id.qxButton);
		WIFIButton = (Button) findViewById(R.id.WIFIButton);
		ivTest = (ImageView) findViewById(R.id.ivTest);
		camera_bznr = (EditText) findViewById(R.id.camera_bznr);
		camera_khmc = (EditText) findViewById(R.id.camera_khmc);
		camera_imageSpinner = (Spinner) findViewById(R.id.camera_imageSpinner);
	}
	//绑定所有控件
	public void Listener() {
		// One listener class serves all three buttons, dispatching on the view id.
		tjButton.setOnClickListener(new ButtonClickListener());
		qxButton.setOnClickListener(new ButtonClickListener());
		WIFIButton.setOnClickListener(new ButtonClickListener());
		camera_khmc.setOnKeyListener(new KhmcOnKeyListener());
	}
	/**
	 * 按钮监听事件
	 */
	class ButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tjButton:// 提交（保存并上传数据）
				getlog("正在上传数据,请稍候...");
				tjButton.setText("正在上传数据");
				tjButton.setEnabled(false);
				// Saving and uploading run off the main thread; the outcome returns through the
				// message SC posts.
				new Thread(new Runnable() {
					@Override
					public void run() {
						save(txcjs);
						SC(txcjs);
					}
				}).start();
				break;
			case R.id.qxButton:// 取消
				finish();
				break;
			case R.id.WIFIButton:
				// Requires the last record to carry a photo; every record is then marked status 2
				// before saving.
				if (txcjs.size() > 0&& txcjs.get(txcjs.size() - 1).getImagebyte() != null) {
					for (Txcj txcj : txcjs) {
						txcj.setStatus(2);
					}
					// If save returns 0 or less, the list is kept, the activity stays open and no
					// message is shown.
					if(save(txcjs)>0){
					txcjs.clear();
					Toast.makeText(CameraTextActivity.this, "保存成功",0).show();
					Intent intent = new Intent();
					intent.setAction("com.selnonia.Hxbf");
					setResult(9, intent);
					finish();
					}
				} else {
					Toast.makeText(CameraTextActivity.this, "您并未拍照,无法保存",0).show();
				}
				break;
			}

		}

	}
		/**
		 *  
		 * @Title:getdatetime
		 * @Description:获得时间
		 * @return String
		 */
	private String getdatetime(){
		String datetime;
		// Device time from GetTime.getDate(2) is used when no address is available, the reply is
		// empty, or its first entry is "失败" or "".
		IPPost ipport = WIFIOrGPRS.getNameOrPort(this, true, 2);
		List<String> list = new ArrayList<String>();
		if (ipport != null) {
			SocketCon con = new SocketCon();
			con.setIppost(ipport);
			con.setZt(MyApplication.getZt());
			con.setOption("datetime");
			list = SocketConn.getsocketConn(con, this, true);
			if (list.size() > 0) {
				if (list.get(0).equals("失败") || list.get(0).equals("")) {
					datetime= GetTime.getDate(2);
				}else{
					datetime = list.get(0);
				}
			} else {
				datetime= GetTime.getDate(2);
			}
		} else {
			datetime= GetTime.getDate(2);
		}
		return datetime;
	}
	private void getSC(){
		getlog("正在获取数据,请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				//从服务器获取时间，获取不到时使用本机时间
				String date=datetime;
				// getdatetime does socket I/O, which is why this runs on a worker thread.
				String newdatetime=getdatetime();
				if(GetTime.getTime(date, newdatetime, 300000)){
					datetime=newdatetime;
					try {
						rq=GetTime.getTimeFormat("yyyy-MM-dd", datetime);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					txcj.setDt(datetime);
					txcj.setRq(rq);
					Limitmount man=LimitService.find("GPSKZ");
					// With a nonzero GPSKZ limit only the dialog is closed: no coordinates are set
					// and no key 1 message or toast follows.
					if(man!=null&&man.getNvalue()!=0){
						if(log!=null){
							log.dismiss();//关闭提示框
						}
					}else{
					// The GPS service is stopped and started again so that it produces a fresh fix
					// for LSXSD.
					new Thread(new Runnable() {
			            public void run() {
							ComponentName componentName = new ComponentName("com.example.dispatch", "com.example.service.FixedGPSService");
							Intent intent = new Intent();
							intent.setComponent(componentName);
							intent.setAction("com.selnonia.obGPS.FixedGPSService");
							stopService(intent);
							startService(intent);
			            }
					}).start();
					Sysset set=SyssetService.find("GPSKZ", 0, "",XT);
					// An empty GPSKZ setting sets coordinates to 0,0 and reports at once without
					// waiting for GPS.
					if(set.getcValue().equals("")){
						txcj.setXset(0);
						txcj.setYset(0);
						Message m = new Message();
						Bundle b = new Bundle();
						b.putInt("key", 1);
						b.putSerializable("result", txcj);
						m.setData(b);
						handler.sendMessage(m);
					}else{
					// js runs from 0 to 600 inclusive, so at most 601 sleeps of 100 ms, about one
					// minute.
					while (LSXSD.getGPS() == null && js <= 600) {// 最多去查询1分钟
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						js++;// 循环次数
					}
					js = 0;
					if(LSXSD.getGPS() != null){
						// 类似“xset,yset”
						String[] gpss=LSXSD.getGPS().split(",");
						if(gpss.length>1){
							try {
								gps=gpss;
								txcj.setXset(Double.parseDouble(gps[0]));
								txcj.setYset(Double.parseDouble(gps[1]));
							} catch (Exception e) {
							}
						}
						Message m = new Message();
						Bundle b = new Bundle();
						b.putInt("key", 1);
						b.putSerializable("result", txcj);
						m.setData(b);
						handler.sendMessage(m);
					}else{
						// Without a fix the same message is sent, carrying whatever coordinates
						// the record already had.
						Message m = new Message();
						Bundle b = new Bundle();
						b.putInt("key", 1);
						b.putSerializable("result", txcj);
						m.setData(b);
						handler.sendMessage(m);
					}
					}
					}
				}else{
					// When the new time is not accepted, the previous datetime and rq are stamped
					// again and the stored gps is reused.
					txcj.setDt(datetime);
					txcj.setRq(rq);
					Limitmount man=LimitService.find("GPSKZ");
					if(man!=null&&man.getNvalue()!=0){
						if(log!=null){
							log.dismiss();//关闭提示框
						}
					}else{
					if(gps!=null){
						if(gps.length>1){
							txcj.setXset(Double.parseDouble(gps[0]));
							txcj.setYset(Double.parseDouble(gps[1]));
						}
					}
					Message m = new Message();
					Bundle b = new Bundle();
					b.putInt("key", 1);
					b.putSerializable("result", txcj);
					m.setData(b);
					handler.sendMessage(m);
					}
				}
			}
		}).start();
	}
	private void SC(List<Txcj> list){
		// The upload receives both the records and every photo collected in bytetype.
		String result=SCSJ.SC(list, bytetype, this,MyApplication.getZt());
		Message m = new Message();
		Bundle b = new Bundle();
		// No "key" is put here, so MyHandler reads the default 0 and takes the upload branch.
		b.putString("resultSocket", result);
		m.setData(b);
		handler.sendMessage(m);
	}

	class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 接收数据
		@Override
		public void handleMessage(Message msg) {
			// 此处可以更新UI
			super.handleMessage(msg);
			Bundle b = msg.getData();
			int key = b.getInt("key", 0);
			String s = b.getString("resultSocket");
			Txcj txcj = (Txcj) b.getSerializable("result");
			switch (key) {
			case 0:
				// Each branch shows its own message; any other result only restores the button and
				// closes the dialog.
				if (s.equals("")) {
					Toast.makeText(CameraTextActivity.this,"您的网络有问题暂时不能上传数据,将在后台继续上传", 0).show();
				}else if(s.equals("1")){
					Toast.makeText(CameraTextActivity.this, "上传成功",0).show();		
				}else if(s.equals("失败")){
					Toast.makeText(CameraTextActivity.this, "上传失败，系统将在后台上传",0).show();	
				}
				tjButton.setText("提交");
				tjButton.setEnabled(true);
				if(log!=null){
					log.dismiss();//关闭提示框
				}
				// When started for an order, result code 9 is returned and the screen closes after
				// the upload.
				if(dh!=null){
					Intent intent = new Intent();
					setResult(9, intent);
					finish();
				}
				break;
			case 1:
				if(txcj!=null){
					Toast.makeText(CameraTextActivity.this, "您的坐标信息是:经度:"+txcj.getXset()+"\n 纬度:"+txcj.getYset(), 0).show();
				}else{
					Toast.makeText(CameraTextActivity.this, "未获得到您的坐标信息", 0).show();
				}
				if(log!=null){
					log.dismiss();//关闭提示框
				}
				// Clearing the shared fix makes the next getSC wait for a new one.
				LSXSD.setGPS(null);
				break;
			}
		}
	}
	/**
	 * 删除文件或目录，文件不存在时给出提示
	 * 
	 * @param file
	 *            要删除的文件
	 */
	public void deleteFile(File file) {
		// Directories are emptied recursively before removal; a missing path only shows a toast.
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
			}
			// Runs for files and directories alike, after any children were deleted.
			file.delete();
		} else {
			Toast.makeText(this, "文件不存在！",0).show();
		}
	}
	/**
	 * 
	 * @ClassName: KhmcOnKeyListener
	 * @Description:客户名称输入框回车监听类
	 */
	class KhmcOnKeyListener implements OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter on key down opens ClientActivity with the typed name, newlines removed; the
			// chosen customer returns to onActivityResult with result code 10.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				Intent intent = new Intent(CameraTextActivity.this,ClientActivity.class);// 加载客户信息界面
				intent.putExtra("variables", 0);
				intent.putExtra("content", camera_khmc.getText().toString().trim().replace("\n", ""));
				startActivityForResult(intent, 0);
				return true;
			}
			return false;
		}
	}
}
