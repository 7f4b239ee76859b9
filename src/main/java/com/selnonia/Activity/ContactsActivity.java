/*
 * Shows a paged, searchable customer list and lets the user upload a fresh GPS fix for one
 * customer. A search typed into the edit box resets page to 0 and builds a new ClientAdapter
 * through initializeAdapter. Later pages are appended by scrolling to the bottom or swapped in by
 * the paging keys, both through loadMoreData and the page, items and overpage fields. A long press
 * asks for confirmation, then a worker thread restarts a location service, polls LSXSD for a fix,
 * and builds and sends the upload message. The reply string goes to MyHandler on the UI thread,
 * which reports it and clears the stored fix.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.ClientAdapter;
import com.selnonia.db.UpdateConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.Sysset;
import com.selnonia.service.CreateXY;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.FileUtils;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.WIFIOrGPRS;
import com.bravedex.GetTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the list's scroll listener so onScroll and onScrollStateChanged can detect
 * when the last loaded row is reached.
 */
public class ContactsActivity extends KeyMenuActivity implements	AbsListView.OnScrollListener{

	/**
	 * Zero-based page index passed to findList; a search resets it to 0, scrolling increments it
	 * and the paging keys replace it through ViewFocus.getKeys.
	 */
	private  int page=0;//客户资料页数,记当前页
	private List<Client> clients;//存放客户信息的List集合	
	private EditText contacts_numberEdit;//联系方式编号输入框
	private TextView contacts_numberText;//查询方式条件
	private Button contacts_MenuButton,contacts_exitButton;
	private ListView contacts_lv;	
	private LayoutInflater lf;
	/**
	 * Set in onScroll to one past the last visible row, then compared with the adapter count to
	 * detect the bottom of the list.
	 */
	private int visibleLastIndex=0;//ListView的最后一项的索引
	private int zonghangshu;//客户资料总行数
	private int items=0;//客户资料每页显示条数
	private String conunt;//输入的用户条件
	/**
	 * Highest zero-based page index for the current search, handed to ViewFocus.getKeys when a
	 * paging key picks a new page.
	 */
	private int overpage=0;//总页数
	private FoxkingsetUserpass userpass;//存放查询条件	
	private SetKHZLService khzl=null;
	/**
	 * Total row count of the last search; when it is 0 no list is built and a toast is shown
	 * instead.
	 */
	private int olditems=0;
	private ClientAdapter adapter;
	/**
	 * Counts 100 ms polls while the upload thread waits for a GPS fix, and is reset to 0 after
	 * each wait.
	 */
	private int js=0;//坐标获取计数判断
	/**
	 * Progress dialog shown during an upload and dismissed by MyHandler when the reply arrives.
	 */
	private AlertDialog log;//更新上传坐标弹出框
	private MyHandler myhandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//发送获取坐标广播
		Intent location=new Intent("com.selnonia.service.LOCATION");
		sendBroadcast(location);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.contacts);
		lf=getLayoutInflater();
		myhandler=new MyHandler();
		userpass=MyApplication.getUserpass();

		//建立数据库客户资料表==操作类
		khzl=new SetKHZLService(this,userpass);	
	
		contacts_numberEdit=(EditText)findViewById(R.id.contacts_numberEdit);//查询条件输入框
		contacts_numberText=(TextView)findViewById(R.id.contacts_numberText);		

		//获取程序中设置的条目
		Sysset sysset=SyssetService.find("khzlitem", 0, "10", LSXSD.F);
		if(sysset==null){//如果程序中为设置该条目，默认10
			sysset=SyssetService.find("items", 0, "10", LSXSD.F);
			items=Integer.parseInt(sysset.getcValue());			
		}else{
			items=Integer.parseInt(sysset.getcValue());
		}
		
		contacts_MenuButton=(Button)findViewById(R.id.contacts_menuButton);
		contacts_MenuButton.setOnClickListener(new ButtonOnClickLisener());
		
		// Menu mode 1 hides the menu button; any other value leaves it visible.
		switch (MyApplication.getMENU()) {
		case 1:
			contacts_MenuButton.setVisibility(View.GONE);
			break;
		}
		
		contacts_exitButton=(Button)findViewById(R.id.contacts_exitButton);
		contacts_exitButton.setOnClickListener(new ButtonOnClickLisener());
		
		contacts_numberText.setText(MyApplication.getCxfs(1));
		//初始化ListView
		contacts_lv = (ListView)findViewById(R.id.contacts_lv);
		//为ListView绑定滚动事件
		contacts_lv.setOnScrollListener(this);		
		
		//客户编号输入框键盘监听事件
		contacts_numberEdit.setOnKeyListener(new android.view.View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_ENTER){//如果按的是回车键
					if(1==event.getAction()){////防止弹起事件 为触发两次渡过
					try {						
						conunt=contacts_numberEdit.getText().toString();
						// An empty entry makes substring throw; the catch skips the search, but
						// the field is still cleared below.
						if(conunt.substring(0,1).equals("\n")){//截取回车键
							conunt=conunt.substring(1);							
						}
						// A new search always starts from the first page.
						page=0;
						initializeAdapter(page,conunt);//初始化适配器								
						// initializeAdapter replaces adapter only when rows are found, so on an
						// empty result the previous adapter, or none, is set again.
						contacts_lv.setAdapter(adapter);//重新设置ListView的填充适配器	
					} catch (Exception e) {
						e.printStackTrace();
					}
					//将编辑框清空下次重新输入
					contacts_numberEdit.setText("");
					}
				}
				return false;
			}
		});
		
		contacts_numberText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置参数 搜索查询界面
				Intent it=new Intent(ContactsActivity.this, CpcxActivity.class);
				it.putExtra("bz", 1);
				ContactsActivity.this.startActivityForResult(it, 0);				
			}
		});
		
	
		//客户资料数据Item的点击事件
		contacts_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
				Client c=clients.get(position);
				if(!c.getLxdh().equals("")){//有电话号码时才打开客户详情
					Intent it=new Intent(ContactsActivity.this,DialogDBClientActivity.class);
					it.putExtra("client", c);
					ContactsActivity.this.startActivity(it);
				}
			}
		});
		//客户资料Item的长按点击事件
		contacts_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
					// A long press leads to the coordinate upload prompt; returning true consumes
					// the event so the normal item click does not also fire.
					Client c=clients.get(position);
					if(c!=null){
						dialogdelete(c);
					}					
					return true;
				}
			});
		
		//客户资料键盘监听事件
		contacts_lv.setOnKeyListener(new android.view.View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if((keyCode==((MyApplication)ContactsActivity.this.getApplication()).getLEFT()||
						keyCode==((MyApplication)ContactsActivity.this.getApplication()).getRIGHT()||
						keyCode==((MyApplication)ContactsActivity.this.getApplication()).getS1()||
						keyCode==((MyApplication)ContactsActivity.this.getApplication()).getS2())&&
						1==event.getAction()){
					
					// Paging keys act on release: the shown rows are cleared, ViewFocus.getKeys
					// picks the new page from the current page, overpage and the key, and only
					// that page is loaded, so one page shows at a time.
					adapter.removeClient();
					page=ViewFocus.getKeys(page, overpage, keyCode, ContactsActivity.this,(MyApplication)ContactsActivity.this.getApplication());
					loadMoreData(page,conunt);//重新加载数据
					adapter.notifyDataSetChanged();//重置数据				
				}else if(keyCode==((MyApplication)ContactsActivity.this.getApplication()).getUP()&&event.getAction()==KeyEvent.ACTION_DOWN){
					contacts_lv.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, event);//调用ListView的按键事件
				}else if(keyCode==((MyApplication)ContactsActivity.this.getApplication()).getDOWN()&&event.getAction()==KeyEvent.ACTION_DOWN){
					contacts_lv.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, event);
				}
				return false;
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the back key keeps the activity open; back instead empties the list
		// and returns focus to the search box.
		boolean isHandle = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK://在客户资料界面按了返回键，
			ViewFocus.Focus(contacts_numberEdit);//按了返回键编辑框获得焦点
			if(adapter!=null){//判断适配器是否有数据
				adapter.removeClient();//清空数据
				adapter.notifyDataSetChanged();//重新设置适配器
			}
			break;
		// Key code 158 opens the same query mode screen as tapping the mode label.
		case 158:
			//设置参数 搜索查询界面
			Intent it=new Intent(this, CpcxActivity.class);
			it.putExtra("bz", 1);
			startActivityForResult(it, 0);
			break;
		default:
			isHandle=false;
		}
		return isHandle;
	}
	
	//客户资料Item的长按点击事件
	protected void dialogdelete(final Client client) {
		AlertDialog.Builder buider=new AlertDialog.Builder(this);
		buider.setMessage("是否提交该客户的新坐标");
		buider.setTitle("提示");
		buider.setCancelable(false);
		buider.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				LayoutInflater lf=ContactsActivity.this.getLayoutInflater();//实例化布局文件LayoutInfalter
				View layout=lf.inflate(R.layout.ysddialog, (ViewGroup)ContactsActivity.this.findViewById(R.id.dialog));//获得布局文件的根节点
				TextView ysddialog_tx=(TextView)layout.findViewById(R.id.ysddialog_tx);
				ysddialog_tx.setText("正在上传数据....");
				//设置dialog到view
				AlertDialog.Builder builder=new AlertDialog.Builder(ContactsActivity.this).setView(layout);		
				log=builder.show();//启用加载数据dialog
				log.setCanceledOnTouchOutside(false);
				new Thread(new Runnable() {
					public void run() {	
						ComponentName componentName=new ComponentName("com.example.dispatch", "com.example.service.FixedGPSService");
						Intent intent=new Intent();
						intent.setComponent(componentName);
						intent.setAction("com.selnonia.obGPS.FixedGPSService");					
						// Stopping before starting forces the location service to restart even
						// when it is already running.
						ContactsActivity.this.stopService(intent);
						ContactsActivity.this.startService(intent);
						
						//等待坐标，最多约60秒
						while(LSXSD.getGPS()==null&&js<=600){
							try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								js++;
						}
						// Resetting the counter lets the next upload wait the full time again; the
						// upload goes ahead even if no fix arrived, with the coordinates left
						// unset.
						js=0;
						String scsj=getScNewClient(client,MyApplication.getZt());
						Message msg=new Message();
						Bundle b=new Bundle();
						b.putString("scsj", scsj);
						msg.setData(b);
						// The result travels in the message's Bundle under "scsj", which MyHandler
						// reads on the UI thread.
						myhandler.sendMessage(msg);
					}
				}).start();				
			}	
		});
		buider.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
			buider.create().show();
	}
	/**
	 * Counts matching rows first and loads page rows only when there are any. When rows come back
	 * it recomputes overpage and builds a new adapter, which the caller must still attach to the
	 * list.
	 */
	private void initializeAdapter(int page,String content){
		
		try {
			olditems=khzl.getCoumnt(content,this,11);		
			if(olditems>0){						
				clients=khzl.findList(content, items, page,this,11);	
				if(clients.size()>0){			
					 int coumnt=khzl.getCoumnt(content,this,11);
					 // Gives the last zero-based page index: 25 rows at 10 per page gives 25/10 =
					 // 2 (pages 0 to 2), while 20 rows gives 20/10 - 1 = 1 (pages 0 and 1).
					 overpage=coumnt%items==0?(coumnt/items)-1:coumnt/items;
					
					 adapter=new ClientAdapter(clients,lf,this,userpass.getUni());					
				}
			}else{
				Toast.makeText(this, "您查询的客户不存在", Toast.LENGTH_SHORT).show();
			}
				
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}
	/**
	 * Appends the page's rows to the current adapter instead of replacing them; the paging keys
	 * clear the adapter first, while scrolling keeps earlier rows.
	 */
	private void loadMoreData(int page,String content) {
		List<Client> clientnews=new ArrayList<Client>();
		try {	
			
			// As in initializeAdapter, the query goes to findList as typed. A null conunt (no
			// search yet) throws there and nothing is added.
			clientnews=getkhzl(page,content);
			if(clientnews.size()>0){			
				for(Client c:clientnews){
					adapter.addNewsItem(c);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//用对话框的形式替代系统的菜单
		dialogSave();
		// Returning false stops the system options menu from showing, because dialogSave already
		// opened the dialog screen in its place.
		return false;
	}
	public enum ButtonString{
		FHZCD
	}
	private String[] button={"返回主菜单"};
	protected void dialogSave() {
		Intent it=new Intent(this,DialogActivity.class);
		it.putExtra("button", button);
		startActivityForResult(it, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 16:
			//保存对话框bz值
			int dialog;
			dialog=data.getIntExtra("dialog", 2);
			// The returned index selects a ButtonString constant; index 0 matches the single label
			// in button and finishes the activity.
			ButtonString bs=ButtonString.values()[dialog];
			switch (bs) {
			case FHZCD:
				finish();
				break;
			default:
				break;
			}
			break;
			//搜索查询界面返回值
		case 60:
			// CpcxActivity sets result code 60 after saving query modes, so the label is refreshed
			// with the new mode text.
			MyApplication.setCptjsz();
			contacts_numberText.setText(MyApplication.getCxfs(1));
			break;
		default:
			break;
		}
	}
	/**
	 * 获取ListView数据
	 * @param page 加载第几页
	 * @param content 查询条件
	 * @return
	 */
	public List<Client> getkhzl(int page,String content)throws Exception{
		List<Client> clientList=new ArrayList<Client>();		

		clientList=khzl.findList(content, items, page,this,11);
		return clientList;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 计算最后可见条目的索引  
		visibleLastIndex = firstVisibleItem + visibleItemCount ;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到最底部  
        if(visibleLastIndex == adapter.getCount()){  
                ++page;//下一页
                loadMoreData(page,conunt);
                adapter.notifyDataSetChanged();//通知ListView数据刷新
        }
	}

	class ButtonOnClickLisener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.contacts_menuButton:
					dialogSave();
					break;
				case R.id.contacts_exitButton:
					ContactsActivity.this.finish();
					break;
			}
		}
	}
	
	//封装HashMap请求参数
	private HashMap<String, String> params(Client client)throws Exception{
		// Builds the fields of the upload request; the coordinates stay unset unless the stored
		// fix split into exactly two parts.
		HashMap<String, String> params=new HashMap<String, String>();		
		params.put("xset", client.getXset());//x坐标
		params.put("yset", client.getYset());//y坐标		
		params.put("uni", client.getUni());//uni
		params.put("option", "xkh");
		return params;
	}
	
	//Handler
	class MyHandler extends Handler{
		public MyHandler(){
			
		}
		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String scsj=msg.getData().getString("scsj");
			// The reply is matched in order: "失败" for a failed connection, then "-1", then any
			// non-empty text whose part before the first ";" is looked up as a uni. An empty
			// string, as returned when no server address is found, ends in the last branch.
			log.dismiss();
			if(scsj.equals("失败")){
				Toast.makeText(ContactsActivity.this,"定位失败当前网络不可用或者服务器连接不通", Toast.LENGTH_SHORT).show();
			}else if(scsj.equals("-1")){
				Toast.makeText(ContactsActivity.this,"未获得当前定位信息请稍等重试", Toast.LENGTH_LONG).show();
			}else if(scsj!=null&&!scsj.equals("")){
				//[0]=uni，[1]客户编号
				String[] sj=scsj.split(";");
				Toast.makeText(ContactsActivity.this, "客户编号：" + khzl.findkhbh(sj[0])+"\r\n" +"定位成功", Toast.LENGTH_SHORT).show();

			}else {
				Toast.makeText(ContactsActivity.this, "定位失败!失败编号:"+ scsj, Toast.LENGTH_SHORT).show();
			}
			// Clearing the stored fix makes the next upload wait for a new one instead of reusing
			// this one.
			LSXSD.setGPS(null);
		}
	}
	
	/**
	 * 返回客户资料的新坐标
	 * @param client 需要提交的客户
	 * @return
	 */
	public String getScNewClient(Client client,String zt){
		//上传坐标消息的字符串
		Client newclient=new Client();
		if(LSXSD.getGPS()!=null){
			String[] gps=LSXSD.getGPS().split(",");
			if(gps.length==2){
				newclient.setXset(gps[0]);
				newclient.setYset(gps[1]);
			}				
		}
		newclient.setUni(client.getUni());
		newclient.setKhbh(client.getKhbh());
		newclient.setKhmc(client.getKhmc());
		FileUtils.storages(GetTime.getDataTime()+"\t 客户编号:"+newclient.getKhbh()+"\t客户名称:"+newclient.getKhmc()+"\t客户坐标:"+newclient.getXset()+"\t"+newclient.getYset(), "定位坐标记录", true);
		String scsj="";//返回是否上传成功消息
		try {
			List<String> scsjss=new ArrayList<String>();
			String s1=getjson(params(newclient));
			String s2=",foxginoption:[{option:\"xkh\",zt:\""+zt+"\"}]}";
			// The single list entry is the prefix, the getjson array, and the option block
			// carrying zt; getsocketConn receives the whole list.
			scsjss.add("[{foxginandroid:"+s1+s2+"]");//组装发送消息的字符串			
			scsj= UpdateNewClient(newclient, zt, scsjss);//发送消息返回的消息字符串
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scsj;
		
	}
	
	/**
	 * 调用服务发送消息
	 * @param client 提交新坐标的客户
	 * @param zt 更新状态
	 * @param scsjss 更新定位要提交的消息
	 * @return
	 */
	public String UpdateNewClient(Client client,String zt,List<String> scsjss)throws InterruptedException{
		String scsj="";//返回是否上传成功消息
		IPPost ipport=null;
		ipport=WIFIOrGPRS.getNameOrPort(ContactsActivity.this, false,0);	
		if(ipport!=null){
			scsj =UpdateConn.getsocketConn(ipport, "scsj",scsjss,null);//发送消息
			//跟新客户资料坐标状态创建客户资料定位状态建库类
			CreateXY xy=new CreateXY(ContactsActivity.this);
			if(scsj.equals("失败")){
				xy.update(client.getKhbh(), 1);//服务断开更新坐标状态
			}else{
				xy.update(client.getKhbh(), 0);//服务连接成功更新坐标状态
			}			
		}
		return scsj;	
	}
	
	//将请求参数拼接成JSON格式字符串
	public String getjson(HashMap<String, String> hashmap){
		Iterator<Map.Entry<String, String>> iterator=hashmap.entrySet().iterator();
		StringBuilder strbui=new StringBuilder();
		Map.Entry<String, String> entry;
		strbui.append("[{");
		while(iterator.hasNext()){
			entry=iterator.next();
			strbui.append(entry.getKey()+":\""+entry.getValue()+"\",");
		}
		// Drops the comma after the last pair; params always supplies entries, so the removed
		// character is a comma.
		strbui.deleteCharAt(strbui.length()-1);
		strbui.append("}]");	
		
		return  strbui.toString();
		
	}
}
