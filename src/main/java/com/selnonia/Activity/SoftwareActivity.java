/*
 * Runs a software-application screen: the user picks a client, chooses a product and its modules,
 * lists extra cpid values, then submits an application or queries existing data for that client.
 * The product spinner is filled from SoftwareService.find using the uni of the Software passed in
 * the intent. The spinner fills mks/_mks, which SoftwareMK and CheckChanged read and write.
 * FjidAdapter and EditTextWatcherCp edit the shared fjids list in place. Submit and query run
 * their network calls on plain threads, and MyHandler brings each reply back to the UI thread,
 * parses it and fills the form. Both actions need a client to be chosen first through
 * ClientActivity.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.db.UpdateConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Software;
import com.selnonia.model.SoftwareServiceModel;
import com.selnonia.service.SoftwareService;
import com.selnonia.utils.Dip2px;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.WIFIOrGPRS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SoftwareActivity extends KeyMenuActivity implements Variables,ContenItems{

	private EditText software_khzl;
	private EditText software_zcmc;
	private EditText software_ds;
	private EditText software_yds;
	private EditText software_zjid;
	private EditText software_zcm;
	private EditText software_yzm;
	private Button software_search;
	private Button software_sq;
	private Software software;
	private Button software_cx;
	private Spinner software_cpSpinner;
	private ListView software_fjid;
	private GridView software_gridview;
	/**
	 * One flag per entry of mks, true when that module is checked; SoftwareMK and CheckChanged
	 * hold this same array, so checkbox toggles land here directly.
	 */
	private boolean[] _mks;
	/**
	 * Entries come from splitting the selected product's getMk() on ';'; each entry is expected to
	 * hold a code between '[' and ']', which both model methods extract.
	 */
	private String[] mks;
	private RelativeLayout software_mkll;
	private LinearLayout software_zcmll;
	private LinearLayout software_yzmll;
	/**
	 * Set only in onActivityResult; while null, the submit and query buttons show a toast and do
	 * nothing else.
	 */
	private Client client;
	private List<Software> softwares;
	private ArrayAdapter<Software> adapter;
	/**
	 * Read from the intent with default 0 and passed on unchanged to ClientActivity.
	 */
	private int variables;
	private FjidAdapter fjadapter;
	/**
	 * Blocking progress dialog from getlog; it can't be cancelled by the user and is dismissed
	 * only by MyHandler.
	 */
	private AlertDialog log;
	private TextView software_bznr;
	private TextView software_yxq;
	
	/**
	 * Display name of the product last selected in the spinner; sent as pp on submit and as the
	 * username on query.
	 */
	private String pp;
	private FoxkingsetUserpass userpass;
	/**
	 * Null until a product with a non-empty module string is selected.
	 */
	private SoftwareMK adaper;
	/**
	 * 主要用于返回值
	 */
	private MyHandler handler=new MyHandler();
	//={cpid1,cpid2,cpid3,...}
	private List<String> fjids=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.software);
		// The intent must carry a Software under "software", because its uni picks the product
		// list on the next line.
		software=(Software)getIntent().getSerializableExtra("software");
		variables=getIntent().getIntExtra("variables", 0);
		softwares=SoftwareService.find(software.getUni());
		
		userpass=MyApplication.getUserpass();
		//初始化控件
		UI();
		//注册监听器
		Listener();
		//加载添加旗下产品
		adapter = new ArrayAdapter<Software>(this, R.layout.myspinner, softwares);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		software_cpSpinner.setAdapter(adapter);
		software_cpSpinner.setPrompt("旗下产品");
		// Each selection restyles the shown view, records the product name and rebuilds the module
		// grid with all modules unchecked.
		software_cpSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tv = (TextView)view;
				// When the view is null nothing happens, so pp and the module grid keep their
				// previous values.
				if(tv != null)
				{
					tv.setTextColor(Color.BLACK);
					tv.setTextSize(18);
					tv.setText(softwares.get(position).getDjmc());
					pp=softwares.get(position).getDjmc();
					// With an empty module string the grid is hidden, but mks and _mks still hold
					// the previous product's arrays.
					if (softwares.get(position).getMk().equals("")) {
						software_mkll.setVisibility(View.GONE);
					}else{
						software_mkll.setVisibility(View.VISIBLE);
						// E.g. getMk() "Base[A];Net[N]" gives mks {"Base[A]","Net[N]"} and a fresh
						// _mks {false,false}.
						mks=softwares.get(position).getMk().split(";");
						_mks=new boolean[mks.length];
						adaper=new SoftwareMK(mks,_mks,SoftwareActivity.this);
						software_gridview.setAdapter(adaper);
					}
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.INVISIBLE);
			}
		});
		// One blank entry so a single cpid input row shows at start.
		fjids.add("");
		fjadapter=new FjidAdapter(fjids, this);
		software_fjid.setAdapter(fjadapter);
		// Run after the adapter is set so the list height matches its one row.
		getLp();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		ViewFocus.Focus(software_khzl);
	}
	/**
	 * Listener
	 */
	private void Listener(){
		software_khzl.setOnKeyListener(new OnKeyDownListener());
		software_search.setOnClickListener(new OnButtonListener());
		software_sq.setOnClickListener(new OnButtonListener());
		software_cx.setOnClickListener(new OnButtonListener());
		software_gridview.setOnItemClickListener(new ItemClickListener());
	}
	/**
	 * 获取界面设置去ListView高度
	 */
	private void getLp(){
		int totalHeight = 0;
		for (int i = 0; i < fjadapter.getCount(); i++) {
	            View listItem = fjadapter.getView(i, null, software_fjid);
	            // A MeasureSpec of 0 is UNSPECIFIED, so each row reports its natural height.
	            listItem.measure(0, 0);
	            totalHeight += listItem.getMeasuredHeight();
	        }
		ViewGroup.LayoutParams params = software_fjid.getLayoutParams();
        params.height = totalHeight
                    + (software_fjid.getDividerHeight() * (fjadapter
                            .getCount() - 1));
        software_fjid.setLayoutParams(params);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode; 10 is the only code acted on.
		switch (resultCode) {
		case 10:
			client=(Client)data.getSerializableExtra("client");
			if (client==null) {
				Toast.makeText(this, "您所查询的客户不存在", Toast.LENGTH_SHORT).show();
			}else{
				// The client name fills both the search field and zcmc.
				software_khzl.setText(client.getKhmc());
				software_zcmc.setText(client.getKhmc());
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 判断提交json数据
	 * @param model
	 * @return
	 */
	private String getJson(SoftwareServiceModel model){
		List<String> json=new ArrayList<String>();
		IPPost port=WIFIOrGPRS.getNameOrPort(this, false, 0);
		String scsjs="";
		if (port!=null) {
			String s1=SCSJ.getjson(getHshmap(model));
			// s1 sits between the "[{foxginandroid:" prefix and this suffix; the suffix opens and
			// closes the option array, then its final "}]" closes the object and array the prefix
			// opened.
			String s2=",foxginoption:[{option:\"software\",zt:\""+MyApplication.getZt()+"\"}]}]";
			json.add("[{foxginandroid:"+s1+s2);
			scsjs=UpdateConn.getsocketConn(port, "software", json, null);
		}
		return scsjs;
	}
	/**
	 * 用户选择内容生成model
	 * @return
	 */
	private SoftwareServiceModel saveModel(){
		// Called on the submit worker thread.
		SoftwareServiceModel model=new SoftwareServiceModel();
		model.setUni(GetItem.getUni());
		model.setCpid(cpid());
		// client is non-null here because onClick checks it before starting the thread.
		model.setKhbh(client.getKhbh());
		model.setPp(pp);
		// An empty or non-numeric count is sent as 0.
		try{
			model.setSl(new Integer(software_ds.getText().toString()));
		}catch(NumberFormatException e){
			model.setSl(0);
		}
		model.setZcmc(software_zcmc.getText().toString());
		model.setSvrid(software_zjid.getText().toString());
		model.setZdr(userpass.getUsername());
		// The module string is set only after some product with modules was selected.
		if (_mks!=null) {
			model.setModel(model());
		}
		return model;
	}
	/**
	 * 渲染各控件
	 * @param model
	 * @return
	 */
	private SoftwareServiceModel upSoftware(SoftwareServiceModel model){
		
		cpid(model.getCpid());
		software_ds.setText(model.getSl()+"");
		software_zcmc.setText(model.getZcmc().trim());
		software_zjid.setText(model.getSvrid().trim());
		// The model string is module codes, optionally followed by "[n]" for yds; e.g. "AN[3]"
		// puts "3" in yds and passes "AN" on, while "AN" alone puts "0".
		if (model.getModel().indexOf("[")<0) {
			software_yds.setText("0");
			// Without a module grid, the codes are not applied.
			if (mks!=null) {
				model(model.getModel());
			}
		}else{
			software_yds.setText(model.getModel().substring(model.getModel().indexOf("[")+1, model.getModel().indexOf(']')));
			if (mks!=null) {
				model(model.getModel().substring(0,model.getModel().indexOf('[')));
			}
		}
		// The zcm and yzm rows appear only once a query result has been shown.
		software_zcmll.setVisibility(View.VISIBLE);
		software_yzmll.setVisibility(View.VISIBLE);
		software_zcm.setText(model.getZch()==null?"":model.getZch().trim());
		software_yzm.setText(model.getYzm()==null?"":model.getYzm().trim());
		software_bznr.setText(model.getBznr());
		software_yxq.setText(model.getYxq());
		return model;
	}
	/**
	 * @return mks
	 */
	private String model(){
		StringBuilder sb=new StringBuilder("");
		for (int i = 0; i < _mks.length; i++) {
			if (_mks[i]==true) {
				sb.append(mks[i].substring(mks[i].indexOf('[')+1, mks[i].lastIndexOf(']')));
			}
		}
		if (!software_yds.getText().toString().equals("")) {
			sb.append('[');
			sb.append(software_yds.getText().toString());
			sb.append(']');
		}
			
		return sb.toString();
	}
	/**
	 * Each uppercased character checks the first module whose bracket code equals exactly that one
	 * character; codes longer than one character never match, and flags already true are never
	 * cleared.
	 */
	private void model(String mk){
		char[] ss=mk.toUpperCase().toCharArray();
		for (char b : ss) {
			for (int i = 0; i < mks.length; i++) {
				if ((b+"").equals(mks[i].substring(mks[i].indexOf('[')+1, mks[i].lastIndexOf(']')))) {
					_mks[i] = true;
					break;
				}
			}
		}
		if (adaper!=null) {
			adaper.notifyDataSetChanged();
		}
	}
	/**
	 * 获取cpid {cpid1;cpid2}
	 * @return
	 */
	private String cpid(){
		StringBuilder sb=new StringBuilder();
		for (String string : fjids) {
			if (!string.equals("")) {
				sb.append(string).append(";");
			}
		}
		return sb.toString().length()>0?sb.delete(sb.toString().length()-1, sb.toString().length()).toString():"";
	}
	/**
	 * @param cpid {cpid1;cpid2}
	 */
	private void cpid(String cpid){
		String[] cpids=cpid.split(";");
		if (fjids!=null) {
			fjids.clear();
		}else{
			fjids=new ArrayList<String>();
		}
		for (String string : cpids) {
			fjids.add(string);
		}
		fjadapter.notifyDataSetChanged();
		getLp();
	}
	/**
	 * 获取提交服对象
	 * @param model
	 * @return
	 */
	private HashMap<String,String> getHshmap(SoftwareServiceModel model){
		HashMap<String,String> params=new HashMap<String, String>();
		params.put("uni", model.getUni());
		params.put("khbh", model.getKhbh());
		params.put("pp", model.getPp());
		params.put("cuspm", model.getCuspm());
		params.put("sl", model.getSl()+"");
		params.put("zcmc", model.getZcmc());
		params.put("svrid", model.getSvrid());
		params.put("cpid", model.getCpid());
		params.put("zch", model.getZch());
		params.put("yzm", model.getYzm());
		params.put("sqrq", model.getSqrq());
		params.put("yxq", model.getYxq());
		params.put("dt", model.getDt());
		params.put("zdr", model.getZdr());
		params.put("srq", model.getSrq());
		// wgbz is always sent as "0", whatever the model holds.
		params.put("wgbz", "0");
		params.put("model", model.getModel());
		params.put("bznr", model.getBznr());
		params.put("xsdh", model.getXsdh());
		return params;
	}
	/**
	 * 获取旗下产品查询
	 * @return
	 */
	private List<String> getSoftwareCX(){
		// Returns an empty list when no endpoint is found, which the query thread treats as a
		// failed attempt.
		IPPost port=WIFIOrGPRS.getNameOrPort(this, false, 2);
		List<String> softwares=new ArrayList<String>();
		if (port!=null) {
			SocketCon con=new SocketCon();
			con.setIppost(port);
			con.setUsername(pp);
			con.setZt(MyApplication.getZt());
			con.setKhbh(client.getKhbh());
			con.setItem(1);
			con.setPage("0");
			con.setOption("software");
			con.setScfs(2);
			softwares=SocketConn.getsocketConn(con, this, true);
		}
		return softwares;
	}
	/**
	 * 提示
	 * @param content
	 */
	private void getlog(String content){
		LayoutInflater inflater=getLayoutInflater();
		View layout=inflater.inflate(R.layout.ysddialog, (ViewGroup)findViewById(R.id.dialog));
		log=new AlertDialog.Builder(this).setView(layout).show();
		TextView tv=(TextView)layout.findViewById(R.id.ysddialog_tx);
		tv.setText(content);
		log.setCanceledOnTouchOutside(false);
		log.setCancelable(false);
	}
	/**
	 * 跳转
	 */
	private void gotoClient(){
		Intent intent=new Intent(this, ClientActivity.class);
		String content=software_khzl.getText().toString();
    	content=content.trim().replace("\n", "");
    	intent.putExtra("content", content);
    	intent.putExtra("variables", variables);
		startActivityForResult(intent, 0);
	}
	/**
	 * 初始化控件
	 */
	private void UI(){
		software_khzl=(EditText)findViewById(R.id.software_khzl);
		software_zcmc=(EditText)findViewById(R.id.software_zcmc);
		software_ds=(EditText)findViewById(R.id.software_ds);
		software_yds=(EditText)findViewById(R.id.software_yds);
		software_zjid=(EditText)findViewById(R.id.software_zjid);
		software_zcm=(EditText)findViewById(R.id.software_zcm);
		software_yzm=(EditText)findViewById(R.id.software_yzm);
		software_search=(Button)findViewById(R.id.software_search);
		software_sq=(Button)findViewById(R.id.software_sq);
		software_cx=(Button)findViewById(R.id.software_cx);
		software_cpSpinner=(Spinner)findViewById(R.id.software_cpSpinner);
		software_fjid=(ListView)findViewById(R.id.software_fjid);
		software_gridview=(GridView)findViewById(R.id.software_gridview);
		software_mkll=(RelativeLayout)findViewById(R.id.software_mkll);
		software_zcmll=(LinearLayout)findViewById(R.id.software_zcmll);
		software_yzmll=(LinearLayout)findViewById(R.id.software_yzmll);
		software_bznr=(TextView)findViewById(R.id.software_bznr);
		software_yxq=(TextView)findViewById(R.id.software_yxq);
		
	}
	/**
	 * 解析json
	 * @param softwarecx
	 * @return
	 * @throws JSONException
	 */
	private SoftwareServiceModel JSON(String softwarecx) throws JSONException{
		JSONObject json=new JSONObject(softwarecx);
		SoftwareServiceModel model=new SoftwareServiceModel();
		model.setBznr(json.getString("bznr"));
		model.setCpid(json.getString("cpid"));
		model.setCuspm(json.getString("cuspm"));
		model.setDt(json.getString("dt"));
		model.setErq(json.getString("erq"));
		model.setKhbh(json.getString("khbh"));
		model.setModel(json.getString("model"));
		String pp = json.getString("pp");
		model.setPp(pp==null?"":pp.trim());
		model.setSl(json.getInt("sl"));
		model.setSqrq(json.getString("sqrq"));
		model.setSrq(json.getString("srq"));
		model.setSvrid(json.getString("svrid"));
		model.setUni(json.getString("uni"));
		model.setWgbz(json.getBoolean("wgbz"));
		model.setXsdh(json.getString("xsdh"));
		model.setYxq(json.getString("yxq"));
		model.setYzm(json.getString("yzm"));
		model.setZch(json.getString("zch"));
		model.setZcmc(json.getString("zcmc"));
		model.setZdr(json.getString("zdr"));
		return model;
	}
	/**
	 * Listener监听器回车
	 */
	class OnKeyDownListener implements OnKeyListener{

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN) {
				switch (v.getId()) {
				case R.id.software_khzl:
					gotoClient();
					break;
					
				default:
					break;
				}
				return true;
			}
			return false;
		}
	}
	/**
	 * 按钮监听器
	 */
	class OnButtonListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.software_search:gotoClient();break;
			case R.id.software_sq:
				if (client==null) {
					Toast.makeText(SoftwareActivity.this,"您未选择客户", Toast.LENGTH_SHORT).show();
				}else{
					getlog("正在提交申请...");
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							SoftwareServiceModel model=saveModel();
							String json="";
							// Up to 20 attempts, sleeping 100ms after each empty or failure reply;
							// the last reply is sent even if it still failed.
							for (int i = 0; i < 20; i++) {
								json = getJson(model);
								if (json.equals("失败") || json.equals("")) {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}else{
									break;
								}
							}
							Message msg=new Message();
							Bundle b = new Bundle();
							b.putString("softwarecx", json);
							msg.setData(b);
							handler.sendMessage(msg);
						}
					}).start();
				}
				
				break;
			case R.id.software_cx:
				if (client==null) {
					Toast.makeText(SoftwareActivity.this,"您未选择客户", Toast.LENGTH_SHORT).show();
				}else{
					getlog("正在获取数据...");
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							List<String> softwares = null;
							
							// Up to 20 attempts with 10ms sleeps; only the first list element is
							// used as the reply.
							for (int i = 0; i < 20; i++) {
								softwares=getSoftwareCX();
								if (softwares==null || softwares.size() == 0 || softwares.get(0).equals("失败") || softwares.get(0).equals("")) {
									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}else{
									break;
								}
							}
							Message msg=new Message();
							Bundle b = new Bundle();
							// A null or empty list is sent as "", which the handler reports as a
							// network problem.
							if (softwares==null || softwares.isEmpty()) {
								b.putString("softwarecx", "");
							}else{
								b.putString("softwarecx", softwares.get(0));
							}
							msg.setData(b);
							handler.sendMessage(msg);
						}
					}).start();
					
				}
				
				break;
			}
			
		}
		
	}
	/**
	 * 附加产品ID列表的适配器
	 *
	 */
	class FjidAdapter extends BaseAdapter{

		private List<String> fjs;
		private Context context;
		
		public FjidAdapter(List<String> fjs,Context context) {
			super();
			this.fjs = fjs;
			this.context=context;
		}

		@Override
		public int getCount() {
			return fjs.size();
		}

		@Override
		public Object getItem(int position) {
			return fjs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout ll=new LinearLayout(context);
			EditText e=new EditText(context);
			e.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,(float)1.0));
			e.setText(fjs.get(position));
			e.setSingleLine(true);
			Button b=new Button(context);
			b.setText("+");
			b.setLayoutParams(new LayoutParams(50, 50));
			ll.addView(e);
			ll.addView(b);
			convertView=ll;
			// The watcher is bound to this row's position and writes edits back into the shared
			// list.
			e.addTextChangedListener(new EditTextWatcherCp(position,fjs));
			b.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					fjs.add("");
				    notifyDataSetChanged();
				    getLp();
				}
			});
			return convertView;
		}
		
	}
	/**
	 * 另一个监听器
	 * 
	 *
	 */
	class EditTextWatcherCp implements TextWatcher{
		private int position;
		private List<String> softwarecps;
		public EditTextWatcherCp(int position,List<String> softwarecps) {
			super();
			this.position = position;
			this.softwarecps=softwarecps;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Removing and re-inserting at the same index keeps the list size and order.
			softwarecps.remove(position);
			softwarecps.add(position, s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	}
	/**
	 * 接收线程返回值
	 * 
	 *
	 */
	class MyHandler extends Handler{
		public MyHandler() {
		}
	    public MyHandler(Looper L) {
	        super(L);
	    }
	    // 接受数据

	    @Override
	    public void handleMessage(Message msg) {
	        // Runs on the UI thread; it shows a toast for an empty or failure reply, otherwise
	        // parses and fills the form, then closes the progress dialog.
	        super.handleMessage(msg);
	        String softwarecx=msg.getData().getString("softwarecx");
	        if (softwarecx.length()>0||softwarecx.equals("")) {
	        	if (softwarecx.equals("失败")||softwarecx.equals("")) {
					Toast.makeText(SoftwareActivity.this, "您的网络不正常,请重试", Toast.LENGTH_SHORT).show();
				}else{
					try {
		        		SoftwareServiceModel model=JSON(softwarecx);
		        		// An empty uni in the reply means the client has no such product, so the
		        		// form is left unchanged.
		        		if (model.getUni().equals("")) {
		        			Toast.makeText(SoftwareActivity.this,"您所查询客户不存在该产品", Toast.LENGTH_SHORT).show();
						}else{
			        		upSoftware(model);
						}
					} catch (JSONException e) {
						Toast.makeText(SoftwareActivity.this,"解析错误..请重新查询", Toast.LENGTH_SHORT).show();
					}
				}
			}
	        if (log!=null) {
				log.dismiss();
			}
	        
	    }
	}
	/**
	 * 模块选择
	 * 
	 *
	 */
	class SoftwareMK extends BaseAdapter{

		private String[] mks;
		private boolean[] _mks;
		private Context context;
		
		public SoftwareMK(String[] mks,boolean[] _mks,Context context) {
			super();
			this.mks = mks;
			this._mks=_mks;
			this.context=context;
		}

		@Override
		public int getCount() {
			return mks.length;
		}

		@Override
		public Object getItem(int position) {
			return mks[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout ll=new LinearLayout(context);
			CheckBox cb=new CheckBox(context);
			cb.setId(0);
			// 50dp square, converted to pixels for this screen.
			cb.setLayoutParams(new LayoutParams(Dip2px.dip2px(SoftwareActivity.this, 50), Dip2px.dip2px(SoftwareActivity.this, 50), (float) 1.0));
			cb.setText(mks[position]);
			cb.setTextSize(13);
			cb.setTextColor(Color.BLACK);
			ll.addView(cb);
			cb.setChecked(_mks[position]);
			// Set after setChecked, so restoring a row's state doesn't fire the listener.
			cb.setOnCheckedChangeListener(new CheckChanged(position, _mks));
			convertView=ll;
			convertView.setBackgroundColor(Color.WHITE);
			return convertView;
		}
		
	}
	/**
	 * checkbox内嵌监听器
	 *
	 */
	class CheckChanged implements OnCheckedChangeListener{

		private int position;
		private boolean[] _mks;
		public CheckChanged(int position,boolean[] _mks) {
			super();
			this.position = position;
			this._mks=_mks;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Writes into the shared array that model() reads on submit.
			_mks[position]=isChecked;
		}
		
	}

	class ItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicking a grid cell unchecks that module and redraws the grid.
			_mks[position]=false;
			adaper.notifyDataSetChanged();
		}
	
	}
}
