/*
 * Shows the current user's Xzjl records in a list, plus two text values that a background thread
 * refreshes every five seconds. The thread calls GetLl.getLl with the package manager and two
 * Sysset baselines, then hands the two resulting strings through MyHandler to the UI thread, which
 * sets them on the text views. The button deletes the user's records and reloads the list with a
 * new XZSLAdapter. onDestroy interrupts the thread and drops any queued messages.
 */
package com.selnonia.Activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Sysset;
import com.selnonia.model.Xzjl;
import com.selnonia.service.SetXzjlService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.GetLl;

import java.util.List;

public class LltjActivity extends KeyMenuActivity implements Variables {
	
	private ListView lltj_lv;
	private TextView lltj_scsj_Text;
	private TextView lltj_xzsj_Text;
	private Button lltj_bt;
	
	private MyHandler handler;
	private XZSLAdapter adapter;
	private Thread pollThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.lltj);
		lltj_scsj_Text = (TextView)this.findViewById(R.id.lltj_scsj_Text);
		lltj_xzsj_Text = (TextView)this.findViewById(R.id.lltj_xzsj_Text);
		lltj_lv = (ListView)this.findViewById(R.id.lltj_lv);
		lltj_bt = (Button)this.findViewById(R.id.lltj_bt);
		
		List<Xzjl> xzjls = SetXzjlService.find(MyApplication.getUserpass().getUni());
		adapter = new XZSLAdapter(xzjls,this);
		lltj_lv.setAdapter(adapter);
		Sysset lltjssc = SyssetService.find("LLTJSC",XT); 
		Sysset lltjsxz= SyssetService.find("LLTJXZ",XT); 
		// A missing LLTJSC or LLTJXZ setting counts as 0; both values are read once here and
		// reused on every poll.
		long lltjsc = (lltjssc==null)?0:lltjssc.getnValue(); 
		long lltjxz = (lltjsxz==null)?0:lltjsxz.getnValue(); 
		// The handler is created on the UI thread, so the no-argument constructor binds it to the
		// main looper and handleMessage may touch views.
		handler = new MyHandler();
		
		pollThread = new Thread(new Runnable() {

			public void run() {
				// Polling repeats every 5000 ms until the thread is interrupted; an interrupt is
				// logged and ends the loop.
				while(!Thread.currentThread().isInterrupted()) {
					// The package manager is fetched on each pass; index 0 of the result goes
					// under "scll" and index 1 under "xzll".
					PackageManager    pm = LltjActivity.this.getPackageManager();
					String[] ll = GetLl.getLl(pm, lltjsc, lltjxz);
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("scll", ll[0]);
					bundle.putString("xzll", ll[1]);
					msg.setData(bundle);
					// Views can't be touched from this thread, so the strings travel in a Message
					// to the handler.
					handler.sendMessage(msg);
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		});
		pollThread.start();
		
		lltj_bt.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				SetXzjlService.deleteXzjl(MyApplication.getUserpass().getUni());
				List<Xzjl> xzjls = SetXzjlService.find(MyApplication.getUserpass().getUni());
				// A new adapter is set rather than updating the old one, because the list object
				// itself is replaced.
				adapter = new XZSLAdapter(xzjls,LltjActivity.this);
				lltj_lv.setAdapter(adapter);
			}
		});
    }
    
	@Override
	protected void onDestroy() {
		// Interrupting ends the loop whether the thread is sleeping (the catch returns) or running
		// (the loop check sees the flag).
		if (pollThread != null) {
			pollThread.interrupt();
		}
		if (handler != null) {
			// A null token removes every pending message, so no handleMessage call reaches the
			// text views after the activity is gone.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	class MyHandler extends Handler{
        
        public MyHandler(){}  
        public MyHandler(Looper L){  
            super(L);  
        }  
   
        // 子类必须重写此方法来接收消息。  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            Bundle bundle  =msg.getData();
            String scll = bundle.getString("scll");
            String xzll = bundle.getString("xzll");
            lltj_scsj_Text.setText(scll);
            lltj_xzsj_Text.setText(xzll);
        }
    }
	
	/**
	 * Builds each row in code, ignoring convertView, as a new RelativeLayout holding four
	 * TextViews.
	 */
	class XZSLAdapter extends BaseAdapter{
		
		private List<Xzjl> xzjls = null;
		private Context context;
		public XZSLAdapter(List<Xzjl> xzjls,Context context) {
			this.xzjls = xzjls;
			this.context = context;
		}

		public int getCount() {
			return xzjls.size();
		}

		public Object getItem(int position) {
			return xzjls.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Xzjl xzjl = xzjls.get(position);
			RelativeLayout.LayoutParams lp = null;
			RelativeLayout ll = new RelativeLayout(context);
			TextView starttime = new TextView(context);
			// The ids 1 to 4 exist so the relative rules below can refer to sibling views.
			starttime.setId(1);
			starttime.setTextColor(Color.BLACK);
			starttime.setTextSize(13);
			// A blank or all-space start time is shown as 1900-01-01 00:00:00.
			starttime.setText(xzjl.getStarttime().trim().equals("")?"1900-01-01 00:00:00":xzjl.getStarttime());
			// Sizes are in pixels: the start and end times stack as two 120x50 cells, 100 px tall
			// in total, which matches the 100 px height of the two views placed to their right.
			lp= new RelativeLayout.LayoutParams(120, 50);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			starttime.setLayoutParams(lp);
			ll.addView(starttime);
			
			TextView endtime = new TextView(context);
			endtime.setId(2);
			endtime.setTextColor(Color.BLACK);
			endtime.setTextSize(13);
			endtime.setText(xzjl.getEndtime());
			lp= new RelativeLayout.LayoutParams(120, 50);
			lp.addRule(RelativeLayout.BELOW,1);
			endtime.setLayoutParams(lp);
			ll.addView(endtime);
			
			TextView lx = new TextView(context);
			lx.setId(3);
			lx.setTextColor(Color.BLACK);
			lx.setTextSize(18);
			lx.setText(xzjl.getBz());
			lp= new RelativeLayout.LayoutParams(100, 100);
			lp.addRule(RelativeLayout.RIGHT_OF,1);
			lx.setLayoutParams(lp);
			ll.addView(lx);

			TextView tms = new TextView(context);
			tms.setId(4);
			tms.setTextColor(Color.BLACK);
			tms.setTextSize(18);
			tms.setText(xzjl.getTms());
			lp= new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 100);
			// tms sits right of lx (id 3) and fills the remaining width.
			lp.addRule(RelativeLayout.RIGHT_OF,3);
			tms.setLayoutParams(lp);
			ll.addView(tms);
			
			return ll;
		}
	}
}
