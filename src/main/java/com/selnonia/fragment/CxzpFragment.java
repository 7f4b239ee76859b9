/*
 * Lists the gift products of a promotion and checks whether the current sales order meets the
 * promotion's quantity requirement. onCreateView reads the user, client, promotion, an int
 * "variables" and the order number dh. It gets an XSDService for variables, reads the ZSPCBJGFSXH
 * limit into jgfsxh, and loads the promotion's Cxxx to set PZS, _isDW, ZSL and ZJE. It then binds
 * the gift list through CXZPAdapter. Last, it fetches the order's lines and checks the first PZS
 * of them: if fewer exist, or any converted quantity is below ZSL, _isEdit becomes false. All
 * service calls run on the calling thread.
 */
package com.selnonia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selnonia.Activity.R;
import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.CXZPAdapter;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.CXGS;
import com.selnonia.model.CXZSCP;
import com.selnonia.model.Client;
import com.selnonia.model.Cxxx;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Limitmount;
import com.selnonia.model.XSD;
import com.selnonia.service.LimitService;
import com.selnonia.service.SetCXXXService;
import com.selnonia.service.XSDService;
import com.selnonia.utils.XSCKClass;

import java.util.ArrayList;
import java.util.List;

/*
 * 此类用于查询促销的赠品
 */
public class CxzpFragment extends Fragment implements AdapterView.OnItemSelectedListener {
	private ListView zply_lv;// listview
	private CXZPAdapter adapter;// adapter
	/**
	 * Number of order lines checked against ZSL; set by getCxtj and never below 1 when pnum is 0
	 * or positive.
	 */
	private int PZS = 0;// 赠品品种数
	private Double ZSL = 0.0;// 总数量
	private Double ZJE = 0.0; // 总金额
	private boolean _isDW = true;// 赠品数量的单位标志，sldw大于1时为false
	/**
	 * Starts true and is only ever switched to false, by the check in onCreateView.
	 */
	private boolean _isEdit = true;// 数量是否达到要求，达到true 未达到false
	private List<CXZSCP> zplys;// 集合对象
	private LayoutInflater lf, li;
	private Cxxx cxxx;
	private Client client;// 客户信息
	private CXGS cxgs;// 参数订号
	private FoxkingsetUserpass userpass;// 用户的企业标识、帐号、密码
	private int jgfsxh;
	// 这列是销售单使用的
	private int variables;
	private String dh;// 订单号
	private XSDService xsdservice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lf = this.getLayoutInflater(savedInstanceState);

	}

	// 初始化界面控件
	private void UI(View v) {
		zply_lv = (ListView) v.findViewById(R.id.zply_lv);
	}

	// 获取监听事件
	private void Listener() {
		zply_lv.setOnItemSelectedListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zply, null);
		gainIntent(getActivity().getIntent());
		UI(view);
		find();
		Listener();
		// Must follow gainIntent, since variables comes from the intent.
		xsdservice = XSCKClass.getVariables(variables, getActivity());
		Limitmount limit=LimitService.find("ZSPCBJGFSXH");
		// Falls back to "3" when the limit is missing or its value is empty. A cvalue of "5" gives
		// 5; a non-numeric value makes parseInt throw NumberFormatException.
		jgfsxh=Integer.parseInt(limit==null?"3":(limit.getCvalue().equals("")?"3":limit.getCvalue()));
		cxxx = getcxtj(cxgs.getDh());
		// Must run before listConn, which hands cxxx to the adapter, and before the loop, which
		// uses PZS, _isDW and ZSL.
		getCxtj(cxxx);
		listConn(cxgs.getDh(), userpass.getUni());
		// Loads the lines of order dh for the current user; only the first PZS entries are
		// examined.
		List<XSD> xsds = xsdservice.findList(dh, false, null, 0, userpass.getUni(), LSXSD.F, true);
		for(int i=0;i<PZS;i++){
			Double sl2=0.0;
			XSD xsd;
			try{
				xsd=xsds.get(i);
			}catch(Exception e){
				_isEdit = false;
				break;
			}
			// _isDW true: sl2=2, hsgx=12, sl=3 gives 2*12+3=27 in the smaller unit. _isDW false:
			// sl=24, hsgx=12, sl2=1 gives 24/12+1=3 in the larger unit.
			if (_isDW) {
				sl2 = xsd.getSl2() * xsd.getProduct().getHsgx() + xsd.getSl();
			} else {
				sl2 = xsd.getSl() / xsd.getProduct().getHsgx() + xsd.getSl2();
			}
			// No break follows, so later lines are still checked; once false, _isEdit stays false.
			// With ZSL 30, a line totalling 27 fails.
			if (sl2 < ZSL) {
				_isEdit = false;
			}
		}
		return view;
	}

	private void find() {
	}

	// 获取 Intent传递来的参数,登录的用户信息从应用类去拿
	private void gainIntent(Intent intent) {
		userpass = MyApplication.getUserpass();
		client = (Client) intent.getSerializableExtra("client");
		cxgs = (CXGS) intent.getSerializableExtra("cxgs");
		// Uses the field's current value, 0 at first, as the default when the extra is absent.
		variables = intent.getIntExtra("variables", variables);
		dh = intent.getStringExtra("dh");
	}

	private Cxxx getcxtj(String dh) {
		return SetCXXXService.getcxxx(dh);
	}

	private void getCxtj(Cxxx cxxx) {
		// A pnum of 0 or 1 both give one line to check; any other value is used unchanged.
		switch (cxxx.getPnum()) {
		case 0:
			PZS = 1;
			break;
		case 1:
			PZS = 1;
			break;
		default:
			PZS = cxxx.getPnum();
			break;
		}
		// An sldw of 0 or 1 keeps the smaller-unit conversion; anything above 1 selects the
		// larger-unit one.
		_isDW = cxxx.getSldw() > 1 ? false : true;
		ZSL = cxxx.getZsl();
		ZJE = cxxx.getZje();
	}

	private void listConn(String dh, String uni) {
		zplys = new ArrayList<CXZSCP>();
		try {
			zplys = getzply(dh, uni);
			adapter = new CXZPAdapter(zplys, lf, getActivity(), cxxx);
			zply_lv.setAdapter(adapter);

		} catch (Exception e) {
			// On failure the activity is asked to finish, and zply_lv keeps no adapter.
			getActivity().finish();
		}
	}

	private List<CXZSCP> getzply(String dh, String uni) {
		return SetCXXXService.getcxzscp(dh, uni,getActivity());
	}

	/*
	 * 当ListView选择到item时，让ListView不再霸占焦点，使得item里面的控件事件可以触发
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Lets the selected row's children take focus before the list, so the gift quantity field
		// can be edited.
		zply_lv.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
		EditText ed = (EditText) view.findViewById(R.id.zply_item_szEdit);
		ed.requestFocus();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Gives focus back to the list itself when no row is selected.
		zply_lv.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);
	}
}
