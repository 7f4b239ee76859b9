/*
 * Edits the quantities of one received-order line (`xsd`), saves it through `CGDDService` and
 * hands it back to the calling screen. `onCreate` reads the line, its line number `hh`, a screen
 * selector `variables` and a document type `djbz` from the intent. It then shows either two
 * quantity fields or a summary with a button that opens a batch-entry screen. Leaving a field or
 * pressing Enter runs `update()` to copy the quantities into `xsd`, then `save()`. Enter on the
 * small-quantity field, or the result button, returns `xsd` and `hh` with result code 17 and
 * finishes.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.Acceptance.FJHSAcceptance;
import com.selnonia.Activity.Acceptance.JHHSAcceptance;
import com.selnonia.Activity.Acceptance.YSDAcceptance;
import com.selnonia.Activity.ph.XSDGGYSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.XSD;
import com.selnonia.service.CGDDService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.ViewFocus;

/**
 * @description: 修改已收单单头、重复收货
 */
public class YsdClientActivity extends KeyMenuActivity implements ContenItems   
{
	/** 销售单实例 */
	private XSD xsd;
	/** 用户信息 */
	private FoxkingsetUserpass userpass;
	/** 行号 */
	private int hh;
	/** 是进入的退货、直调或者进换货中的哪个*/
	private int variables;
	/** 标记为哪种单头类型 */
	private int djbz;
	/** 客户名称 */
	private TextView khmc;
	/** 客户编号 */
	private TextView khbh;
	/** 预计收单位 */
	private TextView yjs;
	/** 第一个输入量的单位 */
	private TextView sldw;
	/** 第二个输入量的单位 */
	private TextView sldw2;
	/** 第一个输入量 */
	private EditText sl;
	/** 第二个输入量 */
	private EditText sl2;
	/** 常规布局 */
	private LinearLayout ysdclient_cp;
	/** 规格布局 */
	private LinearLayout ysdclient_ggys;
	/** 最终数量显示 */
	private TextView ysdclient_zsl;
	/** 数量按钮 */
	private Button ysdclient_slButton;
	/** 结果按钮 */
	private Button ysdclient_resultButton;
	/**
	 * Shows customer data and the expected quantity, picks the input layout from `qyph`, and wires
	 * the listeners. `xsd` must be in the intent, because its getters are called without a null
	 * check.
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.ysdclient);
		//如果有销售单实例则获取
		xsd = (XSD)getIntent().getSerializableExtra("xsd");
		//初始化用户数据
		userpass = MyApplication.getUserpass();
		//如果上一个Activity有传值过来则用过来的 ，没有则初始值
		hh = getIntent().getIntExtra("hh", 1);
		// Used only to choose the component class set on the returned intent: 3, 7 or 8.
		variables = getIntent().getIntExtra("variables", 0);
		// Chooses the document name written by `update`: 0, 1 or 2.
		djbz = getIntent().getIntExtra("djbz", 0);
		khmc = (TextView)findViewById(R.id.ysdclient_khmc);
		khbh = (TextView)findViewById(R.id.ysdclient_khbh);
		yjs = (TextView)findViewById(R.id.ysdclient_yjs);
		sldw = (TextView)findViewById(R.id.ysdclient_sldw);
		sldw2 = (TextView)findViewById(R.id.ysdclient_sl2dw);
		sl = (EditText)findViewById(R.id.ysdclient_sl);
		sl2 = (EditText)findViewById(R.id.ysdclient_sl2);
		ysdclient_cp = (LinearLayout)findViewById(R.id.ysdclient_cp);
		ysdclient_ggys = (LinearLayout)findViewById(R.id.ysdclient_ggys);
		ysdclient_zsl = (TextView)findViewById(R.id.ysdclient_zsl);
		ysdclient_slButton = (Button)findViewById(R.id.ysdclient_slButton);
		ysdclient_resultButton = (Button)findViewById(R.id.ysdclient_resultButton);
		// Appends to the label text already in the layout rather than replacing it.
		khmc.setText(khmc.getText() + xsd.getKhmc());
		khbh.setText(khbh.getText() + xsd.getKhbh());
		//如果是规格档案的产品
		if(xsd.getQyph() == 0)
		{
			// `qyph` 0 means direct entry, so the batch summary layout is hidden.
			ysdclient_ggys.setVisibility(View.GONE);
			sldw.setText(xsd.getProduct().getDw());
			sldw2.setText(xsd.getProduct().getDw2());
			// A zero quantity is shown as an empty field; 5 is shown as "5.0".
			sl.setText((xsd.getSl() == 0.0 ? "" : xsd.getSl())+"");
			sl2.setText((xsd.getSl2() == 0.0 ? "" : xsd.getSl2())+"");
			//如果换算关系为0的产品则隐藏
			if(xsd.getProduct().getHsgx() == 0.00)
			{
				// A conversion factor of 0 means there is no large unit, so the large-quantity
				// field is hidden and input starts at `sl`.
				sl2.setVisibility(View.INVISIBLE);
				ViewFocus.Focus(sl);
			}
			else
			{
				ViewFocus.Focus(sl2);
			}
		}
		else
		{
			//如果是批号产品而不是规格档案
			ysdclient_cp.setVisibility(View.GONE);
			// A factor of 1 makes both units equal, so only the small quantity is shown.
			if(xsd.getProduct().getHsgx() == 1.00)
			{
				ysdclient_zsl.setText(xsd.getSl()+xsd.getProduct().getDw());
			}
			else
			{
				// For example, `sl2`=2 and `sl`=3 show "2.0", the large unit, "3.0", then the
				// small unit. A zero part is left out.
				ysdclient_zsl.setText((xsd.getSl2() == 0.0 ? "" : xsd.getSl2()+xsd.getProduct().getDw2())+(xsd.getSl() == 0.0 ? "" : xsd.getSl()+xsd.getProduct().getDw()));
			}
		}
		double zsl = xsd.getZsl();
		int wgsl2 = 0;
		double wgsl = xsd.getWgsl();
		int thsl2 = 0;
		double thsl = xsd.getThsl();
		if(xsd.getProduct().getHsgx() != 0.00)
		{
			// Splits the unsupplied and returned amounts into whole large units plus a small-unit
			// remainder. With 25 and a factor of 12: 2 large units and 1 small unit.
			wgsl2 = (int)(wgsl / xsd.getProduct().getHsgx());
			wgsl = wgsl - (wgsl2 * xsd.getProduct().getHsgx());
			thsl2 = (int)(thsl / xsd.getProduct().getHsgx());
			thsl = thsl - (thsl2 * xsd.getProduct().getHsgx());
		}
		// Uses the unsplit `wgsl` and `thsl` from `xsd`. For example, 100 - 25 + 5 = 80.
		double yjss = zsl - xsd.getWgsl() + xsd.getThsl();
		//预计收=总数量-未供数量+退货数量
		if(xsd.getProduct().getHsgx() == 0.00)
		{
			yjs.setText(yjs.getText().toString()+DoubleORString.getDouble(yjss, this, 0)+xsd.getProduct().getDw());
		}
		else
		{
			MyApplication application = (MyApplication)this.getApplication();
			// Mode 0 shows the total in small units, and mode 1 shows large plus small units. Any
			// other value leaves the label unchanged.
			switch (MyApplication.getYSDZH())
			{
				case 0:
					yjs.setText(yjs.getText().toString()+DoubleORString.getDouble(yjss, this, 0)+xsd.getProduct().getDw());
					break;
				case 1:
					// The `(int)` cast truncates any fractional large-unit count.
					int bigsl = (int)(xsd.getOldbigsl() - wgsl2 + thsl2);
					double smallsl = xsd.getOldsmallsl() - wgsl + thsl;
					// Borrows when the large count is negative and small units remain. With -1 and
					// 15 and a factor of 12, the result is 0 and 3.
					while(bigsl < 0 && !(smallsl <= 0))
					{
						bigsl++;
						smallsl = smallsl - xsd.getProduct().getHsgx();
					}
					// When the large count is 0, only the small-unit part is printed.
					yjs.setText((bigsl == 0 ? smallsl + xsd.getProduct().getDw() : bigsl + xsd.getProduct().getDw2() + smallsl + xsd.getProduct().getDw()));
					break;
			}
		}
		//回车键监听
		sl.setOnKeyListener(new EditonKeyListener());
		// Both fields share one key-listener class, which dispatches on the view id.
		sl2.setOnKeyListener(new EditonKeyListener());
		//离开焦点
		sl.setOnFocusChangeListener(new EditonFocusChangeListener());
		sl2.setOnFocusChangeListener(new EditonFocusChangeListener());
		// One click listener serves both buttons.
		ysdclient_slButton.setOnClickListener(new ButtonOnclickListener());
		ysdclient_resultButton.setOnClickListener(new ButtonOnclickListener());
	}
	/**
	 * @description       更新已收单中的实体 
	 */
	private void update()
	{
		// An empty field counts as 0, so the overloaded `update` always gets numbers.
		double sl2 = (this.sl2.getText().toString().equals("") ? 0.00 : Double.parseDouble(this.sl2.getText().toString()));
		double sl = (this.sl.getText().toString().equals("") ? 0.00 : Double.parseDouble(this.sl.getText().toString()));
		this.update(sl2, sl);
	}
	/**
	 * @description       更新已收单中的实体
	 * @param sl2                         大数量
	 * @param sl                          小数量 
	 */
	private void update(double sl2,double sl)
	{
		this.xsd.setSl2(sl2);
		this.xsd.setSl(sl);
		this.xsd.setDjbz("JHHS");
		// Stores the total in small units. With a factor of 12, `sl2`=2 and `sl`=3, `je` is 27.
		this.xsd.setJe(xsd.getProduct().getHsgx()*sl2 + sl);
		this.xsd.setDt(GetTime.getDate(2));
		this.xsd.setHh(this.hh);
		this.xsd.setZdr(userpass.getUsername());
		//确定单据类型
		switch (this.djbz)
		{
			// A `djbz` other than 0, 1 or 2 leaves `flmc` as it was.
			case 0:
				this.xsd.setFlmc("销售单");
				break;
			case 1:
				this.xsd.setFlmc("其他出库单");
				break;
			case 2:
				this.xsd.setFlmc("调入单");
				break;
		}
	}
	/**
	 * @description       保存修改的实体
	 * @param _isToast    是否有提示信息 
	 */
	private void save(boolean _isToast)
	{
		// Tries to update an existing record first and inserts only when no row changed. After a
		// successful insert, `hh` is advanced so the next new line gets a fresh number. If both
		// calls return 0, nothing is shown.
		if( CGDDService.updateOld(xsd, false) > 0 )
		{
			if(_isToast)
			{
				Toast.makeText(this, "更改成功",Toast.LENGTH_SHORT).show();
			}
		}else if( CGDDService.insert(xsd, false) > 0 ){
			//更新行号数值
			this.xsd.setHh(++hh);
			if(_isToast)
			{
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Only result code 41 is handled. It copies the batch details and quantities into `xsd`,
	 * redisplays them, marks the line as batch-entered, and saves without a toast. Any other code
	 * is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch (resultCode) 
		{
			case 41:
				//批号
				xsd.setPhmx(data.getStringExtra("phmx"));
				//数量
				xsd.setSl2(DoubleORString.getDouble(data.getDoubleExtra("sl2", 0.00), this, 0));
				// Both quantities are normalized through `DoubleORString.getDouble` before the
				// text is built.
				xsd.setSl(DoubleORString.getDouble(data.getDoubleExtra("sl",0.00),this, 0));
				//显示最终输入的数量
				String slxs = (xsd.getSl2() == 0 ? "" : xsd.getSl2()+xsd.getProduct().getDw2())+(xsd.getSl() == 0 ? "" : xsd.getSl()+xsd.getProduct().getDw());
				ysdclient_zsl.setText(slxs);
				//0为规格，1为批号
				xsd.setQyph(1);
				//更新预存中的数值
				update(xsd.getSl2(),xsd.getSl());
				//保存
				save(false);
		}
	}
	/**
	 * Saves when a quantity field loses focus, but only after `ViewFocus.Focus` accepts the text
	 * length (limit 8). Leaving `sl2` saves silently and moves focus to `sl`. Leaving `sl` saves
	 * with a toast. Failed validation puts focus back on the same field.
	 */
	class EditonFocusChangeListener implements View.OnFocusChangeListener
	{
		public void onFocusChange(View v, boolean hasFocus) 
		{
			if(! hasFocus)
			{
				switch (v.getId()) 
				{
				case R.id.ysdclient_sl2:
					if(ViewFocus.Focus(sl2.getText().toString().length(), sl2, sl, "您只能输入8位数", YsdClientActivity.this, 8))
					{
						update();
						save(false);
						ViewFocus.Focus(sl);
					}
					else
					{
						ViewFocus.Focus(sl2);
					}
					break;
				case R.id.ysdclient_sl:
					if(ViewFocus.Focus(sl.getText().toString().length(), sl, sl, "您只能输入8位数", YsdClientActivity.this, 8))
					{
						update();
						save(true);
					}
					else
					{
						ViewFocus.Focus(sl);
					}
					break;
				}
			}
		}
	}

	/**
	 * Acts only on Enter when the key is released, so one press gives one save.
	 */
	class EditonKeyListener implements View.OnKeyListener{
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (v.getId()) {
			case R.id.ysdclient_sl2:
				if (keyCode == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_UP == event.getAction()) {
					if(ViewFocus.Focus(sl2.getText().toString().length(), sl2,sl,"您只能输入8位数",YsdClientActivity.this,8))
					{
						update();
						save(false);
						ViewFocus.Focus(sl);
					}
					// Enter is consumed even when validation fails, which keeps it from reaching
					// other handlers.
					return true;
				}
				break;
			case R.id.ysdclient_sl:
				if (keyCode == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_UP == event.getAction()) {
					if(ViewFocus.Focus(sl.getText().toString().length(), sl,sl,"您只能输入8位数",YsdClientActivity.this,8))
					{
						update();
						save(true);
						//跳回上个界面
						Intent intent = new Intent();
						// The class set here travels inside the result intent. A `variables` value
						// other than 3, 7 or 8 leaves no class set.
						switch(variables)
						{
							case 3:
								intent.setClass(YsdClientActivity.this, YSDAcceptance.class);
								break;
							case 8:
								intent.setClass(YsdClientActivity.this, JHHSAcceptance.class);
								break;
							case 7:
								intent.setClass(YsdClientActivity.this, FJHSAcceptance.class);
								break;
						}
						intent.putExtra("xsd", xsd);
						intent.putExtra("hh", hh);
						// Code 17 returns the updated `xsd` and the possibly advanced `hh` to the
						// caller.
						setResult(17, intent);
						finish();
					}
					return true;
				}
				break;
				default:
				break;
			}
			// Keys other than Enter are not consumed, so normal typing reaches the field.
			return false;
		}
	}
	/**
	 * 两个按钮的点击事件
	 */
	class ButtonOnclickListener implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			Intent intent = new Intent();
			switch (v.getId()) 
			{
			// Opens the batch screen with `djbz` 2. Its result comes back through
			// `onActivityResult`.
			case R.id.ysdclient_slButton:
				intent.setClass(YsdClientActivity.this, XSDGGYSActivity.class);
				intent.putExtra("product", xsd.getProduct());
				intent.putExtra("xsd", xsd);
				intent.putExtra("djbz", 2);
				startActivityForResult(intent, 0);
				break;
			case R.id.ysdclient_resultButton:
				// Saves the quantities already held in `xsd`, not the text fields. In batch mode
				// those come from the batch screen.
				update(xsd.getSl2(),xsd.getSl());
				save(true);
				switch(variables)
				{
					case 3:
						intent.setClass(YsdClientActivity.this, YSDAcceptance.class);
						break;
					case 8:
						intent.setClass(YsdClientActivity.this, JHHSAcceptance.class);
						break;
					case 7:
						intent.setClass(YsdClientActivity.this, FJHSAcceptance.class);
						break;
				}
				intent.putExtra("xsd", xsd);
				intent.putExtra("hh", hh);
				setResult(17, intent);
				finish();
				break;
			}
		}
	}
}
