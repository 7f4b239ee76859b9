/*
 * Lets the user enter quantities for one product, either per entry of the product's gg and ys
 * detail lists or per batch code, and returns them to the caller as a detail string with totals.
 * onCreate reads the product and flags from the intent. For djbz 2 or 3 it preloads the shared
 * static ggyss list from the subclass's getjson. It then chooses one of four adapters, depending
 * on whether the product has gg and/or ys details, on variables and on zdsm. Each adapter's text
 * watchers write edits back into GGYS objects held either in ggyss or in the per-gg SparseArrays
 * kept in map. The result button turns map (through getGGYSMS) or ggyss (through getPHMX) into
 * "gg|ys|sl2psl;" entries and finishes with result code 41. In zdsm 1 mode, tapping a row instead
 * returns its code with result code 90.
 */
package com.selnonia.Activity.extend.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.KeyMenuActivity;
import com.selnonia.Activity.R;
import com.selnonia.Application.MyApplication;
import com.selnonia.model.GGYS;
import com.selnonia.model.GgYskc;
import com.selnonia.model.IPPost;
import com.selnonia.model.JXPH;
import com.selnonia.model.Kxtb;
import com.selnonia.model.Product;
import com.selnonia.model.ViewGgYsHolder;
import com.selnonia.model.ViewPHHolder;
import com.selnonia.service.SetKwService;
import com.selnonia.utils.AsyncGGYSLoader;
import com.selnonia.utils.AsyncJxphLoader;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.WIFIOrGPRS;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base screen whose data comes from the abstract hooks at the end of the class; getUI must fill
 * product, djbz, variables and zdsm before onCreate reaches the adapter choice.
 */
public abstract class GGYSActivity extends KeyMenuActivity {

	private Spinner ggys_spinner;
	private ListView ggys_list;
	private Button ggys_result;
	private Button ggys_return;
	private TextView ggys_ystv;
	
	/**
	 * Shared by every instance and read directly by the batch adapters and their watchers. It is
	 * reset in onCreate, so a new screen does not show the previous screen's rows.
	 */
	protected static List<GGYS> ggyss=new ArrayList<GGYS>();
	/**
	 * Read from the "product" extra; getHsgx() of 0 hides the second-unit (sl2) field in every row
	 * layout.
	 */
	protected Product product;
	/**
	 * Defaults to 1 when the extra is absent; only the values 2 and 3 make onCreate preload rows
	 * from getjson.
	 */
	protected int djbz;
	/**
	 * Initial code seeded into an empty list by PHBaseAdapter.
	 */
	protected String ph;
	/**
	 * When both kwbh and mrkw are present and equal, the plain batch branch lists Kxtb codes
	 * through the handler instead of using PHBaseAdapter.
	 */
	private String kwbh;
	private String mrkw;
	/**是否按规格颜色明细返回结果*/
	private boolean _isGgys=true;
	/**
	 * Taken from MyApplication; it picks the batch adapter in onCreate, the JSON layout for djbz
	 * 3, and whether quantities are written with forced signs.
	 */
	protected int variables;
	private IPPost ippost;
	
	/**
	 * 0 gives an editable list with result and return buttons; 1 hides the buttons so that tapping
	 * a row returns its code.
	 */
	private int zdsm;
	
	/**
	 * gg value currently picked in the spinner; it is also the key under which the YSMX adapter
	 * stores its rows in map.
	 */
	private String gg;
	/**
	 * Key is a gg value, or " " when there is no spinner. The value maps row position to GGYS.
	 * getGGYSMS walks every entry, so rows typed under other spinner choices are returned as well.
	 */
	private HashMap<String, SparseArray<GGYS>> map;
	
	/**
	 * Assigned only for the batch adapters; the YSMX adapters are set on the list without being
	 * stored here.
	 */
	private BaseAdapter adapter;
	
	/**
	 * sl2 and sl are summed while getGGYSMS or getPHMX builds the detail string, then sent as
	 * extras next to it.
	 */
	private int sl2;
	private double sl;
	
	protected MyHandler handler;
	/**
	 * Dismissed at the end of handleMessage when it is non-null.
	 */
	private AlertDialog log;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggys);
		
		// Created before the adapter choice because the Kxtb branch posts its message through it;
		// the no-argument Handler binds to the main thread's looper.
		handler=new MyHandler();
		
		// Order matters: UI finds the views, getUI reads the intent, and Create then uses zdsm and
		// the buttons found by UI.
		UI();
		getUI();
		Create();
		
		ggyss=new ArrayList<GGYS>();
		switch(djbz){
			case 2:
				JSONArray array;
				try {
					// Each JSON item gives a code in "ph", a "ys" value and a total "sl".
					array = getjson();
					ggyss=new ArrayList<GGYS>();
					for(int i=0;i<array.length();i++){
						JSONObject item=array.getJSONObject(i);
						GGYS g=new GGYS();
						g.setGg(item.getString("ph"));
						g.setYs(item.getString("ys"));
						// With a non-zero hsgx, the total is split into whole second units and a
						// remainder: for sl 25 and hsgx 12, sl2 is (int)(25/12) = 2 and sl is 25 -
						// 2*12 = 1.
						if(product.getHsgx()==0){
							g.setSl(item.getDouble("sl"));
						}else{
							g.setSl2((int)(item.getInt("sl") / product.getHsgx()));
							g.setSl(item.getDouble("sl")-g.getSl2()*product.getHsgx());
						}
						ggyss.add(g);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Lets the subclass adjust its batch detail once the preload is done, but only
				// when the product has neither detail list.
				if(product.getGgmx().equals("")&&product.getYsmx().equals("")){
					setPhmx();
				}
				break;
			case 3:
				try {
					JSONArray array2=getjson();
					ggyss=new ArrayList<GGYS>();
					for(int i=0;i<array2.length();i++){
						JSONObject item=array2.getJSONObject(i);
						GGYS g=new GGYS();
						// Without detail lists, variables 8 and 24 use the same total-splitting
						// layout as djbz 2; other values read sl2 directly from the item.
						if(product.getYsmx().equals("")&&product.getGgmx().equals("")){
							switch(variables){
								case 8:
								case 24:
									g.setGg(item.getString("ph"));
									g.setYs(item.getString("ys"));
									if(product.getHsgx()==0){
										g.setSl(item.getDouble("sl"));
									}else{
										g.setSl2((int)(item.getInt("sl") / product.getHsgx()));
										g.setSl(item.getDouble("sl")-g.getSl2()*product.getHsgx());
									}
									break;
								default:	
									g.setGg(item.getString("ph"));
									g.setSl2(item.getInt("sl2"));
									g.setSl(item.getDouble("sl"));	
									break;
							}
						}else{
							// With detail lists, "ph" carries "gg|ys" joined by a bar, so the
							// first two parts become gg and ys.
							String[] ph=GetItem.splitString(item.getString("ph"), "|");
							g.setGg(ph[0]);
							g.setYs(ph[1]);
							g.setSl2(item.getInt("sl2"));
							g.setSl(item.getDouble("sl"));
						}
						ggyss.add(g);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
		// Called after the preload so that the subclass sees the rows; its return value is not
		// used.
		getVariables();
		// Connection settings passed on to the YSMX adapters' loaders.
		ippost=WIFIOrGPRS.getNameOrPort(this,false, 2);
		map=new HashMap<String, SparseArray<GGYS>>();
		// Four layouts: both lists give a gg spinner with ys rows; only gg gives gg rows under key
		// " "; only ys gives ys rows under key " "; neither gives a batch-code list.
		if(!product.getGgmx().equalsIgnoreCase("")&&!product.getYsmx().equalsIgnoreCase("")){
			getGGMX();
		}else if(!product.getGgmx().equalsIgnoreCase("")){
			ggys_spinner.setVisibility(View.GONE);
			ggys_ystv.setText("规格");
			// getGgYsmx supplies earlier saved "gg|ys|sl2psl" entries, which the adapter uses to
			// prefill rows; the true flag marks the row labels as gg values.
			ggys_list.setAdapter(new YSMXBaseAdapter(mrkw,getGgYsmx(), product.getGgmx().split(";"), " ", product, getLayoutInflater(),null,true,ippost));
		}else if(!product.getYsmx().equalsIgnoreCase("")){
			ggys_spinner.setVisibility(View.GONE);
			ggys_list.setAdapter(new YSMXBaseAdapter(mrkw,getGgYsmx(), product.getYsmx().split(";"), " ", product, getLayoutInflater(),null,false,ippost));
		}else{
			switch(variables){
				case 2:
				case 8:
				case 24:
					ggys_spinner.setVisibility(View.GONE);
					ggys_ystv.setText("批号");
					switch(zdsm){
						case 0:
							// ggyss is reassigned to the subclass list so that the adapter's list
							// and the static list are the same object; the watchers write by
							// position into the static list while the add button appends to the
							// adapter's list.
							ggys_list.setAdapter(adapter=new PHADDBaseAdapter(ggyss=getPhmx(), product, getLayoutInflater()));
							break;
						case 1:
							ggys_list.setAdapter(adapter=new PHADDZDSMBaseAdapter(ggyss=getPhmx(), getLayoutInflater()));
							break;
					}
					break;
				default:
					ggys_spinner.setVisibility(View.GONE);
					ggys_ystv.setText("批号");
					// When the stock location equals the default one, every Kxtb code for this
					// product and the user's unit is joined as "a;b;" and posted to the handler,
					// which builds the list after onCreate returns.
					if(mrkw!=null&&kwbh!=null){
						if(mrkw.equals(kwbh)){
							List<Kxtb> kxtbs=SetKwService.findKxtb(product.getCpbh(), MyApplication.getUserpass().getUni());
							StringBuilder sb=new StringBuilder();
							
							for(Kxtb k:kxtbs){
								sb.append(k.getPh()).append(";");
							}
							Message msg=new Message ();
							Bundle b=new Bundle();
							b.putString("cqqk", sb.toString());
							msg.setData(b);
							handler.sendMessage(msg);

						}else{
							ggys_list.setAdapter(adapter=new PHBaseAdapter(getLayoutInflater(), product,ph));
						}
					}else{
						ggys_list.setAdapter(adapter=new PHBaseAdapter(getLayoutInflater(), product,ph));
					}
					break;
			}
		}
		
		// Attached last, after the adapter and the zdsm mode are settled.
		Listener();
	}
	
	/**
	 * Turns the posted "cqqk" string of codes into a YSMX list. The current static rows are copied
	 * into a SparseArray keyed by position and stored in map under " " before the adapter is
	 * built, so the adapter reuses that array instead of registering its own. An empty string
	 * leaves the list without an adapter.
	 */
	class MyHandler extends Handler{

		public MyHandler() {
			super();
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String cqqk=msg.getData().getString("cqqk");
			if(cqqk.length()>0){
				SparseArray<GGYS> ggyss=new SparseArray<GGYS>();
				for(int position=0;position<GGYSActivity.ggyss.size();position++){
					ggyss.put(position, GGYSActivity.ggyss.get(position));
				}
				map.put(" ", ggyss);
				ggys_list.setAdapter(new YSMXBaseAdapter(mrkw,getGgYsmx(), cqqk.split(";"), " ", product, getLayoutInflater(),ggyss,true,ippost));
			}
			
			//关闭对话框
			if(log!=null)
				log.dismiss();
		}
	}
	
	/**
	 * zdsm 1 hides both buttons and makes the list focusable so that a row tap can return a code;
	 * other zdsm values leave the defaults.
	 */
	private void Create(){
		switch(zdsm){
			case 0:
				ggys_list.setFocusable(false);
				break;
			case 1:
				ggys_result.setVisibility(View.GONE);
				ggys_return.setVisibility(View.GONE);
				ggys_list.setFocusable(true);
				break;
		}
	}
	private void UI(){
		ggys_spinner=(Spinner) findViewById(R.id.ggys_spinner);
		ggys_list=(ListView) findViewById(R.id.ggys_list);
		ggys_result=(Button) findViewById(R.id.ggys_result);
		ggys_return=(Button) findViewById(R.id.ggys_return);
		ggys_ystv=(TextView) findViewById(R.id.ggys_ystv);
	}
	
	/**
	 * Protected so subclasses can read more extras; zdsm defaults to 0 when the extra is absent.
	 */
	protected void getUI(){
		product=(Product) getIntent().getSerializableExtra("product");
		djbz=getIntent().getIntExtra("djbz",1);
		variables=MyApplication.getVariables();
		ph=getIntent().getStringExtra("ph");
		kwbh=getIntent().getStringExtra("kwbh");
		zdsm=getIntent().getIntExtra("zdsm", 0);
		mrkw=getIntent().getStringExtra("mrkw");
	}
	
	/**
	 * zdsm 1 picks a row by tapping it; otherwise keyboard selection moves focus into the row's
	 * edit fields.
	 */
	private void Listener(){
		ggys_result.setOnClickListener(new ButtonOnClickListener());
		ggys_return.setOnClickListener(new ButtonOnClickListener());
		if(zdsm==1){
			ggys_list.setOnItemClickListener(new ListItemClickListener());
		}else
			ggys_list.setOnItemSelectedListener(new ListOnItemSelectedListener());
	}
	
	/**
	 * Each spinner choice rebuilds the ys list for that gg and passes map.get(gg). The first visit
	 * to a gg gets null, and the adapter then creates and registers a new array, so values typed
	 * for one gg survive switching to another. Example: for ggmx "S;M", picking M stores its rows
	 * under the key "M".
	 */
	private void getGGMX(){
		final String[] ggmx=product.getGgmx().split(";");
		gg=ggmx[0];
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(GGYSActivity.this, R.layout.ggyspinner,ggmx);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ggys_spinner.setAdapter(adapter);
		ggys_spinner.setPrompt("规格");
		ggys_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				gg=ggmx[position];
				ggys_list.setAdapter(new YSMXBaseAdapter(mrkw, getGgYsmx(),product.getYsmx().split(";"), gg, product, getLayoutInflater(),map.get(gg),true,ippost));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.INVISIBLE);
			}
			
		});
		// The listener fires for position 0 as well, so the first gg's rows appear without a user
		// choice.
		ggys_spinner.setSelection(0);
	}

	/**
	 * The detail string is built before the sl2 and sl extras are added, because getGGYSMS and
	 * getPHMX are the methods that add up those totals.
	 */
	class ButtonOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.ggys_result:
					Intent intent=new Intent();
					boolean _isResult=true;
					if(_isGgys){
						intent.putExtra("phmx", getGGYSMS());
					}else{
						intent.putExtra("phmx", getPHMX());
					}
					
					intent.putExtra("sl2", sl2);
					intent.putExtra("sl", sl);
					
					if(_isResult){
						setResult(41, intent);
						finish();
					}
					break;
				case R.id.ggys_return:
					finish();
					break;
			}
						
		}
		
	}
	/**
	 * 自定数目列表选中项
	 */
	class ListItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Batch adapters return GGYS items and the YSMX adapter returns its String labels, so
			// either kind yields the code sent back with result code 90.
			Object item=parent.getItemAtPosition(position);
			String itemPh=item instanceof GGYS?((GGYS) item).getGg():(String) item;
			if(!itemPh.equals("")){
				Intent intent=new Intent();
				intent.putExtra("ph", itemPh);
				GGYSActivity.this.setResult(90, intent);
				GGYSActivity.this.finish();
			}else{
				Toast.makeText(GGYSActivity.this, "您所选择的并没有填写批号", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Focuses the first field still needing input: an empty code first, then sl when hsgx is 0,
	 * otherwise sl2 while it is empty, else sl. Rows without a code field (the ggmx layout) start
	 * at the quantity fields.
	 */
	class ListOnItemSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			ggys_list.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
			EditText ph=(EditText) view.findViewById(R.id.ph_item_ph);
			EditText sl2ph=(EditText) view.findViewById(R.id.ph_item_sl2Edit);
			EditText slph=(EditText) view.findViewById(R.id.ph_item_slEdit);
			
			EditText sl2=(EditText) view.findViewById(R.id.ggmx_item_sl2Edit);
			EditText sl=(EditText) view.findViewById(R.id.ggmx_item_slEdit);
			if(ph!=null){
				if(ph.getText().toString().equals("")){
					ph.requestFocus();
				}else if(product.getHsgx()==0){
					slph.requestFocus();
				}else{
					if(sl2ph.getText().toString().equals("")){
						sl2ph.requestFocus();
					}else{
						slph.requestFocus();
					}
				}
			}else{
				if(product.getHsgx()==0){
					sl.requestFocus();
				}else{
					if(sl2.getText().toString().equals("")){
						sl2.requestFocus();
					}else{
						sl.requestFocus();
					}
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Restores the list's own focus when no row is selected.
			ggys_list.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);
		}
		
	}
	/**
	 * 规格/颜色明细列表
	 */
	class YSMXBaseAdapter extends BaseAdapter{
		/**
		 * ysmx holds the row labels; getCount and getItem read them directly.
		 */
		private String[] ysmx;
		/**
		 * Marks rows already filled from the saved mx entries, so later getView calls for that row
		 * skip the scan.
		 */
		private boolean[] b_mx;
		private LayoutInflater lf;
		private String[] mx;
		private Product product;
		private String gg;
		/**
		 * Only consulted when gg is " ": true means the labels are gg values, false means they are
		 * ys values.
		 */
		private boolean _isGgOrYs;
		private SparseArray<GGYS> ggyss;
		/**
		 * Snapshot of the rows passed in. When it is non-empty, getView matches rows against it
		 * instead of against mx.
		 */
		private List<GGYS> ggysss=new ArrayList<GGYS>();
		private AsyncGGYSLoader asyncggysLoader;
		private AsyncJxphLoader asynjxphLoader;
		private IPPost ippost;
		private String mrkw;
		public YSMXBaseAdapter(String mrkw,String[] mx,String[] ysmx,String gg,Product product,LayoutInflater lf,SparseArray<GGYS> ggyss,boolean _isGgOrYs,IPPost ippost){
			this.mx=mx;
			this.lf=lf;
			this.gg=gg;
			this.ysmx=ysmx;
			this.product=product;
			this.b_mx=new boolean[ysmx.length];
			this._isGgOrYs=_isGgOrYs;
			// With no array supplied, a new one is registered in map under gg so that getGGYSMS
			// will see its rows.
			if(ggyss==null){
				this.ggyss=new SparseArray<GGYS>();
				map.put(gg, this.ggyss);
			}else{
				this.ggyss=ggyss;
			}

			asyncggysLoader=new AsyncGGYSLoader();
			asynjxphLoader=new AsyncJxphLoader();
			this.ippost=ippost;
			this.mrkw=mrkw;
			// Switches the result button to getGGYSMS output.
			GGYSActivity.this._isGgys=true;
			if(ggyss!=null){
				for(int i=0;i<ggyss.size();i++){
					ggysss.add(ggyss.get(i));
				}
			}
		}
		
		@Override
		public int getCount() {
			return ysmx.length;
		}
		@Override
		public Object getItem(int position) {
			return ysmx[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated each time and convertView is ignored, so each row view only
			// ever has the watchers added below.
			View rowView=lf.inflate(R.layout.ggmx_item, null);
			final ViewGgYsHolder holders=new ViewGgYsHolder();
			holders.setYs((TextView) rowView.findViewById(R.id.ggmx_item_ys));
			holders.setSl2dw((TextView) rowView.findViewById(R.id.ggmx_item_sl2dw));
			holders.setSldw((TextView) rowView.findViewById(R.id.ggmx_item_sldw));
			holders.setSl2((EditText) rowView.findViewById(R.id.ggmx_item_sl2Edit));
			holders.setSl((EditText) rowView.findViewById(R.id.ggmx_item_slEdit));
			holders.setMs((TextView) rowView.findViewById(R.id.ggmx_item_ms));
			
			holders.getYs().setText(ysmx[position]);
			if(product.getHsgx()==0){
				holders.getSl2dw().setVisibility(View.INVISIBLE);
				holders.getSl2().setVisibility(View.INVISIBLE);
				holders.getSldw().setText(product.getDw());
			}else{
				holders.getSl2dw().setText(product.getDw2());
				holders.getSldw().setText(product.getDw());
			}
			
			GGYS ggys=null;
			
			// Finds the first saved row whose gg (when the labels are gg values) or ys equals the
			// label and shows its absolute quantities, with zero shown as blank. A label with no
			// match gets a new GGYS that enters ggyss only once a watcher fires.
			if(ggysss.size()>0){
				for(int i=0;i<ggysss.size();i++){
					if(ysmx[position].equals(gg.equals(" ")&&_isGgOrYs?ggysss.get(i).getGg():ggysss.get(i).getYs())){
						holders.getSl2().setText((ggysss.get(i).getSl2()==0?"":DoubleORString.getDouble(Math.abs(ggysss.get(i).getSl2())+"",GGYSActivity.this,0)));
						holders.getSl().setText((ggysss.get(i).getSl()==0?"":DoubleORString.getDouble(Math.abs(ggysss.get(i).getSl())+"",GGYSActivity.this,0)));
						ggys=ggysss.get(i);
						break;
					}
				}
				if(ggys==null){
					ggys=new GGYS();
					ggys.setGg(gg.equals(" ")&&_isGgOrYs?ysmx[position]:gg);
					if(!(gg.equals(" ")&&_isGgOrYs)){
						ggys.setYs(ysmx[position]);
					}
				}
			}else{
				ggys=new GGYS();
				ggys.setGg(gg);
				if(gg.equals(" ")){
					if(_isGgOrYs){
						ggys.setGg(ysmx[position]);
					}else{
						ggys.setYs(ysmx[position]);
					}
				}else{
					ggys.setYs(ysmx[position]);
				}
				// Saved entries split on "|" into gg, ys and "sl2psl". Under " " an entry matches
				// when it contains the label anywhere; otherwise gg and ys must match exactly.
				// Example: "S|Red|2p3.5" fills row Red under gg S with sl2 2 and sl 3.5. The
				// display shows absolute values while the GGYS keeps the parsed sign.
				for(String string:mx){
					if(!b_mx[position]){
						String[] ss=GetItem.splitString(string, "|");
						if(ss.length>1){
							if(gg.equals(" ")){
								if(string.indexOf(ysmx[position])>=0){
									String[] slString=ss[2].split("p");
									holders.getSl2().setText(Double.parseDouble(slString[0])==0?"":Math.abs(Double.parseDouble(slString[0]))+"");
									holders.getSl().setText(Double.parseDouble(slString[1])==0?"":Math.abs(Double.parseDouble(slString[1]))+"");
									ggys.setSl2((int) Double.parseDouble(slString[0]));
									ggys.setSl(Double.parseDouble(slString[1]));
									b_mx[position]=true;
									break;
								}
							}else if(ss[0].equals(gg)&&ss[1].equals(ysmx[position])){
								String[] slString=ss[2].split("p");
								holders.getSl2().setText(Double.parseDouble(slString[0])==0?"":Math.abs(Double.parseDouble(slString[0]))+"");
								holders.getSl().setText(Double.parseDouble(slString[1])==0?"":Math.abs(Double.parseDouble(slString[1]))+"");
								ggys.setSl2((int) Double.parseDouble(slString[0]));
								ggys.setSl(Double.parseDouble(slString[1]));
								b_mx[position]=true;
								break;
							}
						}
					}

				}

				// Stores the row at its position so that getGGYSMS returns it even if never
				// edited.
				ggyss.put(position, ggys);
			}
			// Tells the loaders whether the " " key holds gg labels or ys labels; it is empty when
			// a real gg is selected.
			String ysbz="";
			if(gg.equals(" ")){
				if(_isGgOrYs){
					ysbz="GG";
				}else{
					ysbz="YS";
				}
			}
			
			// The returned value and the callback are both handled: a non-null return is appended
			// at once, and the callback appends when it delivers. Each appends "/sl2psl" to the
			// label.
			GgYskc kc=asyncggysLoader.loadGgYs(MyApplication.getUserpass(),mrkw, holders,position, product, ysmx[position], gg, ysbz, ippost,djbz,ggyss,GGYSActivity.this,kwbh,new AsyncGGYSLoader.GGYSCallBack() {
				@Override
				public void Load(ViewGgYsHolder holder,GgYskc kc, int position) {
					if(kc!=null)
						holders.getYs().setText(holders.getYs().getText().toString()+"/"+DoubleORString.getDouble(kc.getSl2()+"",GGYSActivity.this,0)+"p"+DoubleORString.getDouble(kc.getSl()+"",GGYSActivity.this,0));
				}
			});
			
			// A non-null JXPH shows its reason, disables both quantity fields and strikes through
			// the label. When bzq is at least 0, the text after the last "-" of the label is read
			// as a date: six characters get "20" prefixed, eight are used as they are, and other
			// lengths give no check.
			asynjxphLoader.loadJxph(mrkw, holders,position, product, ysmx[position], gg, ysbz, ippost,djbz,ggyss,GGYSActivity.this,kwbh,new AsyncJxphLoader.JxphBack() {
				
				@Override
				public void Load(ViewGgYsHolder holder, JXPH jxph,int position) {
					if(jxph!=null){
						holders.getMs().setVisibility(View.VISIBLE);
						holders.getMs().setText(jxph.getJxyy());
						holders.getSl().setEnabled(false);
						holders.getSl2().setEnabled(false);
						holders.getYs().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					}
					if(product.getBzq()>=0){
						if(!ysmx[position].substring(ysmx[position].lastIndexOf("-")+1).equals("")){
							String txcp="";
							String ph=ysmx[position].substring(ysmx[position].lastIndexOf("-")+1);
							if(ph.length()==6){
								ph="20"+ph;
								txcp=Term(ph);
							}else if(ph.length()==8){
								txcp=Term(ph);
							}
							if(!txcp.equals("")){
								if(holders.getMs().getText().toString().equals("")){
									holders.getMs().setVisibility(View.VISIBLE);
									holders.getMs().setText(txcp);
								}else{
									holders.getMs().setText("\n"+txcp);
								}
							}
							
						}
						
					}
				}
			});
			if(kc!=null){
				holders.getYs().setText(holders.getYs().getText().toString()+"/"+DoubleORString.getDouble(kc.getSl2()+"",GGYSActivity.this,0)+"p"+DoubleORString.getDouble(kc.getSl()+"",GGYSActivity.this,0));
			}
			// Watchers are added after the prefill setText calls, so prefilling does not write
			// back into the row.
			holders.getSl2().addTextChangedListener(new EditTextWatcher(holders.getSl2(),position,ggys));
			holders.getSl().addTextChangedListener(new EditTextWatcher(holders.getSl(),position,ggys));
			return rowView;
		}
		
		/**
		 * 判断是否过期
		 */
		public String Term(String ph){
			String result="";
			try {
				// The expiry moment is the code's date plus bzq days, in milliseconds. A date
				// already past today gives the expired text. Otherwise the days left are truncated
				// by integer division, so 36 hours left counts as 1 day. The warning appears only
				// when getTxrq is not -2 and the days left are at most getTxrq. A ParseException
				// returns the empty string.
				long term=GetTime.datestringislong(GetTime.getndaydatetiem(ph, product.getBzq(), "yyyyMMdd"), "yyyyMMdd");
				String now=GetTime.getDate(0);
				if(GetTime.getTime(new Date(term), now, "yyyy-MM-dd")){
					result="已经过期了";
				}else{
					long nowTime=System.currentTimeMillis();
					
					int days=(int)((term-nowTime)/(24*60*60*1000));
					if(((MyApplication)GGYSActivity.this.getApplication()).getTxrq()!=-2)
						if(days<=((MyApplication)GGYSActivity.this.getApplication()).getTxrq())
							result="还有"+days+"即将过期";
				}
			} catch (ParseException e) {
			}
			return result;
		}
		
		/**
		 * sl2 text is parsed as a double and truncated, so "2.7" gives 2. sl is rounded through
		 * DoubleORString, and empty text gives 0. The row is then put back at its position, which
		 * also adds rows created through the match path to the map array.
		 */
		class EditTextWatcher implements TextWatcher{
			private EditText ed;
			private int position;
			private GGYS ggys;
			public EditTextWatcher(EditText ed, int position, GGYS ggys) {
				this.ed = ed;
				this.position = position;
				this.ggys = ggys;
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				switch(ed.getId()){
					case R.id.ggmx_item_sl2Edit:
						if(ed.getText().toString().equals(""))
							ggys.setSl2(0);
						else
							ggys.setSl2((int)(Double.parseDouble(ed.getText().toString())));
						break;
					case R.id.ggmx_item_slEdit:
						if(ed.getText().toString().equals(""))
							ggys.setSl(DoubleORString.getDouble(0.0, GGYSActivity.this,0));
						else
							ggys.setSl(DoubleORString.getDouble(Double.parseDouble(ed.getText().toString()), GGYSActivity.this,0));
						break;
				}
				ggyss.put(position, ggys);
			}
		}
		
		
	}
	
	/**
	 * Reads each SparseArray by keys 0 to size-1, matching the row positions stored by the
	 * adapters. A row with no quantity or no gg blanks the first saved entry containing its gg and
	 * ys, so a cleared row drops its old value. A filled row adds to the totals, blanks its saved
	 * entry because it replaces it, and appends "gg|ys|sl2psl;", with an empty ys written as " ".
	 * For variables 2 or 4 the quantities are written as absolute values.
	 */
	@SuppressWarnings("unchecked")
	private String getGGYSMS(){
		Iterator<Map.Entry<String, SparseArray<GGYS>>> iterator=map.entrySet().iterator();
		StringBuilder sb=new StringBuilder();
		String[] phmx=getGgYsmx();
		while(iterator.hasNext()){
			Map.Entry<String, SparseArray<GGYS>> entry=iterator.next();
			SparseArray<GGYS> ggys=entry.getValue();
			for(int j=0;j<ggys.size();j++){
				GGYS g=ggys.get(j);
				if(g.getSl2()==0&&g.getSl()==0||g.getGg().equals("")){
					//empty
					for(int i=0;i<phmx.length;i++){
						if(phmx[i].indexOf(g.getGg())>=0&&phmx[i].indexOf(g.getYs())>=0){
							phmx[i]="";
							break;
						}
					}
				}else{
					sl2+=g.getSl2();
					sl+=g.getSl();
					for(int i=0;i<phmx.length;i++){
						if((phmx[i].indexOf(g.getGg())>=0&&phmx[i].indexOf(g.getYs())>=0)||(g.getSl2()==0&&g.getSl()==0)){
							phmx[i]="";
							break;
						}
					}
					switch(variables){
					case 2:
					case 4:
						sb.append(g.getGg()).append("|").append((g.getYs().equals("")?" ":g.getYs())).append("|").append(Math.abs(-g.getSl2())).append("p").append(Math.abs(-g.getSl())).append(";");
						break;
					default:
						sb.append(g.getGg()).append("|").append((g.getYs().equals("")?" ":g.getYs())).append("|").append(g.getSl2()).append("p").append(g.getSl()).append(";");
						break;
					}
				}
			}
		}
		
		// Saved entries that no row matched are kept unchanged and still counted in the totals.
		// Example: if "T|Blue|1p0.5" was never shown, it is appended and adds 1 and 0.5.
		for(String s:phmx){
			if(!s.equals("")){
				String[] s2=GetItem.splitString(s, "|");
				String[] s3=s2[2].split("p");
				sl2+=Double.parseDouble(s3[0]);
				sl+=Double.parseDouble(s3[1]);
				sb.append(s).append(";");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Works from the static list: rows with both quantities zero or an empty code are skipped,
	 * totals add absolute values, and each row becomes "code| |sl2psl;". For variables 2 or 4 both
	 * values are forced negative: code B1 with 2 and 1.5 gives "B1| |-2p-1.5;".
	 */
	private String getPHMX(){
		StringBuilder sb=new StringBuilder();
		for(GGYS g:ggyss){
			if(g.getSl2()==0&&g.getSl()==0||g.getGg().equals(""))
				continue;
			sl2+=Math.abs(g.getSl2());
			sl+=Math.abs(g.getSl());
			switch(variables){
			case 2:
			case 4:
				sb.append(g.getGg()).append("| |").append(-Math.abs(g.getSl2())).append("p").append(-Math.abs(g.getSl())).append(";");
				break;
			default:
				sb.append(g.getGg()).append("| |").append(g.getSl2()).append("p").append(g.getSl()).append(";");
				break;
			}
		}
		return sb.toString();
	}
	/**
	 * 批号明细列表
	 */
	class PHBaseAdapter extends BaseAdapter{
		private LayoutInflater lf;
		private Product product;
		/**
		 * A null static list is replaced by one holding a single blank row; the batch result path
		 * is then selected.
		 */
		public PHBaseAdapter(LayoutInflater lf,Product product){
			this.lf=lf;
			this.product=product;
			if(GGYSActivity.ggyss==null){
				GGYSActivity.ggyss=new ArrayList<GGYS>();
				GGYSActivity.ggyss.add(new GGYS());
			}
			_isGgys=false;
		}
		
		
		public PHBaseAdapter(LayoutInflater lf,Product product,String ph){
			
			this.lf=lf;
			this.product=product;
			if(GGYSActivity.ggyss==null){
				GGYSActivity.ggyss=new ArrayList<GGYS>();
			}
			boolean _isCZ=false;
			for(GGYS g:GGYSActivity.ggyss){
				if(g.getGg().equals(ph)){
					_isCZ=true;
					break;
				}
			}
			// Only an empty list gets a seed row, holding the given code or "" when it is null.
			if(!_isCZ&&GGYSActivity.ggyss.size()==0){
				GGYS ggys=new GGYS();
				if(ph==null){
					ggys.setGg("");
				}else{
					ggys.setGg(ph);
				}
				ggys.setYs("");
				GGYSActivity.ggyss.add(ggys);
			}
			_isGgys=false;
		}
		
		@Override
		public int getCount() {
			return GGYSActivity.ggyss.size();
		}
		@Override
		public Object getItem(int position) {
			return GGYSActivity.ggyss.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView=lf.inflate(R.layout.ph_item, null);
			ViewPHHolder holders=new ViewPHHolder();
			holders.setPh((EditText) rowView.findViewById(R.id.ph_item_ph));
			holders.setSl2dw((TextView) rowView.findViewById(R.id.ph_item_sl2dw));
			holders.setSldw((TextView) rowView.findViewById(R.id.ph_item_sldw));
			holders.setSl2((EditText) rowView.findViewById(R.id.ph_item_sl2Edit));
			holders.setSl((EditText) rowView.findViewById(R.id.ph_item_slEdit));
			holders.setAdd((ImageButton) rowView.findViewById(R.id.ph_item_add));
			
			// Rows are bound by position straight to the static list's entries, so watchers edit
			// those objects in place.
			GGYS ggys=GGYSActivity.ggyss.get(position);
			holders.getPh().setText(ggys.getGg());
			if(product.getHsgx()==0){
				holders.getSl2dw().setVisibility(View.INVISIBLE);
				holders.getSl2().setVisibility(View.INVISIBLE);
				holders.getSldw().setText(product.getDw());
				holders.getSl().setText((ggys.getSl()==0?"":Math.abs(ggys.getSl())+""));
			}else{
				holders.getSl2dw().setText(product.getDw2());
				holders.getSldw().setText(product.getDw());
				holders.getSl2().setText((ggys.getSl2()==0?"":Math.abs(ggys.getSl2())+""));
				holders.getSl().setText((ggys.getSl()==0?"":Math.abs(ggys.getSl())+""));
			}
			//最后增加批号
			holders.getAdd().setOnClickListener(new BtnListener(holders.getPh()));
			holders.getPh().addTextChangedListener(new EditTextWatcher(holders.getPh(),position,ggys));
			holders.getSl2().addTextChangedListener(new EditTextWatcher(holders.getSl2(), position, ggys));
			holders.getSl().addTextChangedListener(new EditTextWatcher(holders.getSl(), position, ggys));
			return rowView;
		}
		
		/**
		 * Appends a blank row to the static list, redraws it, then moves focus to the code field
		 * of the row whose button was pressed.
		 */
		class BtnListener implements View.OnClickListener{

			private EditText ed;
			
			public BtnListener(EditText ed){
				this.ed=ed;
			}
			
			@Override
			public void onClick(View view) {
				GGYSActivity.ggyss.add(new GGYS());
				PHBaseAdapter.this.notifyDataSetChanged();
				ViewFocus.Focus(ed);
			}
			
		}
		
		/**
		 * Code text goes straight to gg; sl2 must parse as an integer; sl is rounded through
		 * DoubleORString, and empty quantities become 0.
		 */
		class EditTextWatcher implements TextWatcher{

			private EditText ed;
			private int position;
			private GGYS ggys;
			public EditTextWatcher(EditText ed,int position,GGYS ggys){
				this.ed=ed;
				this.position=position;
				this.ggys=ggys;
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				switch(ed.getId()){
					case R.id.ph_item_ph:
						ggys.setGg(ed.getText().toString());
						break;
					case R.id.ph_item_sl2Edit:
						if(ed.getText().toString().equals(""))
							ggys.setSl2(0);
						else
							ggys.setSl2(Integer.parseInt(ed.getText().toString()));
						break;
					case R.id.ph_item_slEdit:
						if(ed.getText().toString().equals(""))
							ggys.setSl(DoubleORString.getDouble(0.0, GGYSActivity.this,0));
						else
							ggys.setSl(DoubleORString.getDouble(Double.parseDouble(ed.getText().toString()), GGYSActivity.this,0));
						break;
				}
				// Removing and re-adding at the same index keeps the list's size and order while
				// placing the watched object in that slot.
				GGYSActivity.ggyss.remove(position);
				GGYSActivity.ggyss.add(position,ggys);
			}
			
		}
	}
	
	/**
	 * 可新增批号的列表
	 */
	class PHADDBaseAdapter extends BaseAdapter{
		/**
		 * Set by onCreate to the same list object as the static ggyss, so the watchers' positional
		 * writes to ggyss and the add button's appends to ggph change one list.
		 */
		private List<GGYS> ggph;
		private LayoutInflater lf;
		private Product product;
		public PHADDBaseAdapter(List<GGYS> ggph,Product product,LayoutInflater lf){
			this.ggph=ggph;
			this.lf=lf;
			this.product=product;
			_isGgys=false;
		}
		@Override
		public int getCount() {
			return ggph.size();
		}
		@Override
		public Object getItem(int position) {
			return ggph.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView=lf.inflate(R.layout.phadd_item, null);
			EditText ph=(EditText) rowView.findViewById(R.id.ph_item_ph);
			TextView dgs=(TextView) rowView.findViewById(R.id.ph_item_dgs);
			EditText sl2=(EditText) rowView.findViewById(R.id.ph_item_sl2Edit);
			EditText sl=(EditText) rowView.findViewById(R.id.ph_item_slEdit);
			TextView dw2=(TextView) rowView.findViewById(R.id.ph_item_sl2dw);
			TextView dw=(TextView) rowView.findViewById(R.id.ph_item_sldw);
			ImageButton add=(ImageButton) rowView.findViewById(R.id.ph_item_add);
			// With hsgx 0, the add button focuses the sl field of the row it was pressed on;
			// otherwise it focuses sl2.
			if(product.getHsgx()==0){
				sl2.setVisibility(View.INVISIBLE);
				dw2.setVisibility(View.INVISIBLE);
				dw.setText(product.getDw());
				add.setOnClickListener(new BtnListener(sl));
			}else{
				dw2.setText(product.getDw2());
				dw.setText(product.getDw());
				add.setOnClickListener(new BtnListener(sl2));
			}
			GGYS ggys=ggph.get(position);
			ph.setText(ggys.getGg());
			sl2.setText((ggys.getSl2()==0?"":Math.abs(ggys.getSl2())+""));
			sl.setText((ggys.getSl()==0?"":Math.abs(ggys.getSl())+""));
			// Shows the row's dgsl2 and dgsl values joined by "p".
			dgs.setText(ggys.getDgsl2()+"p"+ggys.getDgsl());
			sl2.addTextChangedListener(new EditTextWatcher(sl2,position,ggys));
			sl.addTextChangedListener(new EditTextWatcher(sl, position, ggys));
			ph.addTextChangedListener(new EditTextWatcher(ph,position,ggys));
			return rowView;
		}
		
		class EditTextWatcher implements TextWatcher{
			private EditText ed;
			private int position;
			private GGYS ggys;
			public EditTextWatcher(EditText ed,int position,GGYS ggys){
				this.ed=ed;
				this.position=position;
				this.ggys=ggys;
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				switch(ed.getId()){
				case R.id.ph_item_ph:
					ggys.setGg(ed.getText().toString());
					break;
				case R.id.ph_item_sl2Edit:
					if(ed.getText().toString().equals(""))
						ggys.setSl2(0);
					else
						ggys.setSl2(Integer.parseInt(ed.getText().toString()));
					break;
				case R.id.ph_item_slEdit:
					if(ed.getText().toString().equals(""))
						ggys.setSl(DoubleORString.getDouble(0.0, GGYSActivity.this,0));
					else
						ggys.setSl(DoubleORString.getDouble(Double.parseDouble(ed.getText().toString()), GGYSActivity.this,0));
					break;
				}
				GGYSActivity.ggyss.remove(position);
				GGYSActivity.ggyss.add(position,ggys);
			}
			
		}
		class BtnListener implements View.OnClickListener{

			private EditText ed;
			
			public BtnListener(EditText ed){
				this.ed=ed;
			}
			
			@Override
			public void onClick(View view) {
				ggph.add(new GGYS());
				PHADDBaseAdapter.this.notifyDataSetChanged();
				ViewFocus.Focus(ed);
			}
			
		}
	}
	/**
	 * 自定数目的批号列表
	 */
	class PHADDZDSMBaseAdapter extends BaseAdapter{
		/**
		 * Rows that already have a code show it as plain text; rows with an empty code show an
		 * edit field instead. In this mode a tap on a row returns its code through
		 * ListItemClickListener.
		 */
		private List<GGYS> ggph;
		private LayoutInflater lf;
		public PHADDZDSMBaseAdapter(List<GGYS> ggph,LayoutInflater lf){
			this.ggph=ggph;
			this.lf=lf;
			_isGgys=false;
		}
		@Override
		public int getCount() {
			return ggph.size();
		}
		@Override
		public Object getItem(int position) {
			return ggph.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView=lf.inflate(R.layout.phaddzdsm_item, null);
			TextView ph=(TextView) rowView.findViewById(R.id.phaddzdsm_item_ph);
			TextView dgs=(TextView) rowView.findViewById(R.id.phaddzdsm_item_dgs);
			EditText phadd=(EditText) rowView.findViewById(R.id.phaddzdsm_item_phedit);
			ImageButton add=(ImageButton) rowView.findViewById(R.id.ph_item_add);
			GGYS ggys=ggph.get(position);
			if(ggys.getGg().equals("")){
				phadd.setVisibility(View.VISIBLE);
				ph.setVisibility(View.GONE);
				// Only rows with an empty code get a watcher, and it writes the typed text into
				// gg.
				phadd.addTextChangedListener(new EditTextWatcher(phadd,position,ggys));
			}else{
				phadd.setVisibility(View.GONE);
				ph.setVisibility(View.VISIBLE);
			}
			ph.setText(ggys.getGg());
			dgs.setText(ggys.getDgsl2()+"p"+ggys.getDgsl());
			add.setOnClickListener(new BtnListener(phadd));
			return rowView;
		}
		class EditTextWatcher implements TextWatcher{
			private EditText ed;
			private int position;
			private GGYS ggys;
			public EditTextWatcher(EditText ed,int position,GGYS ggys){
				this.ed=ed;
				this.position=position;
				this.ggys=ggys;
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				switch(ed.getId()){
				case R.id.phaddzdsm_item_phedit:
					ggys.setGg(ed.getText().toString());
					break;
				}
				GGYSActivity.ggyss.remove(position);
				GGYSActivity.ggyss.add(position,ggys);
			}
			
		}
		class BtnListener implements View.OnClickListener{

			private EditText ed;
			
			public BtnListener(EditText ed){
				this.ed=ed;
			}
			
			@Override
			public void onClick(View view) {
				// Appends a blank row, which gets an edit field on redraw; focus is then sent to
				// the pressed row's edit field, which is hidden when that row already has a code.
				ggph.add(new GGYS());
				PHADDZDSMBaseAdapter.this.notifyDataSetChanged();
				ViewFocus.Focus(ed);
			}
		}
	}
	
	/**
	 * Called once after the preload; onCreate ignores the result.
	 */
	protected abstract boolean getVariables();
	
	/**
	 * Called only for djbz 2 when the product has neither detail list, after the JSON rows are
	 * loaded.
	 */
	protected abstract void setPhmx();
	
	/**
	 * Its list becomes both the static ggyss and the adapter's list for variables 2, 8 and 24 in
	 * batch mode.
	 */
	protected abstract List<GGYS> getPhmx();
	
	/**
	 * Returns saved "gg|ys|sl2psl" entries. getGGYSMS blanks matched entries in the array it
	 * receives, then appends what is left.
	 */
	protected abstract String[] getGgYsmx();
	
	/**
	 * 获取json数组
	 */
	protected abstract JSONArray getjson() throws JSONException;
}
