/*
 * Shows the products of one promotion in a list and loads them off the main thread. onCreateView
 * reads the "cxgs" extra from the host activity's intent and the logged-in user from the
 * application class. It then shows a progress dialog and starts a thread that queries
 * SetCXXXService.getCxply with the promotion's dh and the user's uni. The thread stores the result
 * in cxplys and sends only its size to MyHandler. MyHandler builds the adapter when the size is
 * positive and then dismisses the dialog.
 */
package com.selnonia.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selnonia.Activity.R;
import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.CXCPAdapter;
import com.selnonia.model.CXGS;
import com.selnonia.model.CXPLY;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.service.SetCXXXService;
import com.selnonia.utils.Util;

import java.util.List;

/*
 * 此类用于查询促销产品
 */
public class CxcpFragment extends Fragment {
	private ListView lv;
	private CXCPAdapter adapter;
	/**
	 * Created while the fragment is constructed, so it binds to the Looper of the constructing
	 * thread and handles the worker's message there.
	 */
	private MyHandler handler = new MyHandler();
	private AlertDialog log;
	/**
	 * Written by the worker thread before it sends its message, then read by MyHandler.
	 */
	private List<CXPLY> cxplys;
	private LayoutInflater lf;
	private CXGS cxgs;
	private FoxkingsetUserpass userpass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the progress dialog and for the row adapter built later.
		lf = this.getLayoutInflater(savedInstanceState);
	}

	// 获取控件
	private void UI(View v) {
		lv = (ListView) v.findViewById(R.id.cxply_lv);
	}

	// 获取监听
	private void Listener() {
		lv.setOnItemSelectedListener(new ItemSelectedListener());
	}

	// 当ListView选择到item时，让ListView不再霸占焦点，使得item里面的控件事件可以触发
	class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// FOCUS_AFTER_DESCENDANTS lets the selected row's children take focus ahead of the
			// list, so the row's EditText can receive input.
			lv.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
			// Relies on every row layout containing cxply_item_dglEdit.
			EditText ed = (EditText) view.findViewById(R.id.cxply_item_dglEdit);
			ed.requestFocus();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Gives focus back to the list itself when no row is selected.
			lv.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cxply, null);
		// Must run before find, because the worker thread reads cxgs and userpass.
		gainIntent(getActivity().getIntent());
		UI(view);
		find();
		Listener();
		return view;
	}

	// 获取启动来的意图
	private void gainIntent(Intent intent) {
		cxgs = (CXGS) intent.getSerializableExtra("cxgs");
		userpass = MyApplication.getUserpass();
	}

	// 在后台线程中查询产品，完成后通知handler
	private void find() {
		log = Util.getlog("正在整理数据....", lf, getActivity());

		new Thread(new Runnable() {
			public void run() {
				// Passes an empty search text, 0 and false as the remaining filter arguments. If
				// the service returns null, size() throws on this thread, no message is sent and
				// the dialog stays shown.
				cxplys=getcxply(cxgs.getDh(),userpass.getUni(),"",0,false);
				Message msg = new Message();
				Bundle b = new Bundle();
				// 向消息中添加查询到的数据条数
				b.putInt("length", cxplys.size());
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}).start();
	}
    //获取产品
	private List<CXPLY> getcxply(String dh,String uni,String content, int tj, boolean _isLike) {
		return SetCXXXService.getCxply(dh, uni, content, tj, _isLike);
	}
    //handler，接收线程消息，完毕时关闭log
	class MyHandler extends Handler {
		public MyHandler() {
		}

		/**
		 * Binds to the given Looper instead of the current thread's.
		 */
		public MyHandler(Looper L) {
			super(L);
		}

		// 子类必须重写此方法，接受数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int length = msg.getData().getInt("length");
			//根据length判断是否有数据，如果有数据，让listview显示
			if (length > 0) {
				adapter = new CXCPAdapter(cxplys,
						lf, getActivity(), lv);
				lv.setAdapter(adapter);
			}
			log.dismiss();
		}
	}
}
