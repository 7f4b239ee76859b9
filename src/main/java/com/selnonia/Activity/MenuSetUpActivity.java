/*
 * Lets the user pick a category in a spinner and toggle that category's menu items as checkboxes,
 * then saves the choices. The spinner is filled from SetCXFSService.getButtonBT(XT). Selecting a
 * category loads its items with getStringList(key, XT) into the cxfss field and builds a new
 * ButtonBaseAdapter, whose boolean array starts from each item's checks == 1. CheckListener writes
 * toggles into that shared array and disables the spinner. Submit writes every item back with
 * updateStringButton and enables the spinner again.
 */
package com.selnonia.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.model.CXFS;
import com.selnonia.service.SetCXFSService;

import java.util.ArrayList;
import java.util.List;

//快捷菜单设置
public class MenuSetUpActivity extends KeyMenuActivity {

	//类型选择
	private Spinner spinner;
	
	//返回按钮
	private Button  returns;
	//菜单项列表
	private ListView lv;
	
	//菜单项数据源
	private List<CXFS> cxfss;
	
	//适配器
	private ButtonBaseAdapter adapter;
	
	//提交按钮
	private Button result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menusetup);
		
		//UI控件和对象事件
		UI();
		// Must follow UI(), because it attaches listeners to the returns and result buttons that
		// UI() looks up.
		Listener();
		
		//获得类型
		getZT();
		
		
	}
	
	/**
	 * 获得所有类型
	 */
	private void getZT() {
		try {
			//获得查询方式的数据源
			List<CXFS> cxfss = SetCXFSService.getButtonBT(XT);
			
			// The spinner shows each CXFS through its toString, inflated with R.layout.myspinner.
			ArrayAdapter<CXFS> adapter = new ArrayAdapter<CXFS>(this,R.layout.myspinner, cxfss);
			// 设置下拉列表的风格
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// 将adapter 添加到spinner中
			spinner.setAdapter(adapter);
			// 设置下拉列表提示
			spinner.setPrompt("类型选择");
			
			// This listener captures the local category list cxfss, not the field of the same
			// name, which is replaced by each category's item list.
			spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The cast relies on the myspinner layout's root view being a TextView.
					TextView tv = (TextView) view;
					tv.setTextColor(Color.BLACK);
					
					//根据指定的类型查询数据
					//当前选中项
					CXFS cxfs = cxfss.get(position);
					//获得项名字
					String key = cxfs.getStatus();
					
					//查询数据
					MenuSetUpActivity.this.cxfss = SetCXFSService.getStringList(key,XT);
					
					// A fresh adapter is built on every selection, so its boolean array is reread
					// from the stored checks values. Pending toggles never carry over, because the
					// spinner stays disabled while unsaved changes exist.
					MenuSetUpActivity.this.adapter = new ButtonBaseAdapter(MenuSetUpActivity.this.cxfss,getLayoutInflater());
					
					//设置适配器
					lv.setAdapter(MenuSetUpActivity.this.adapter);
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					// 未选择时的处理
					parent.setVisibility(View.INVISIBLE);
				}
			});
			// 设置默认值
			spinner.setSelection(0);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the field becomes an empty list, so the submit loop runs zero times and
			// never reaches the adapter.
			this.cxfss = new ArrayList<CXFS>();
			Toast.makeText(this, "类型加载失败", Toast.LENGTH_SHORT).show();
		}
		
	}


	/**
	 * UI控件
	 */
	private void UI() {
		spinner = (Spinner) this.findViewById(R.id.menusetup_spinner);
		returns = (Button) this.findViewById(R.id.menusetup_return);
		result = (Button) this.findViewById(R.id.menusetup_result);
		lv = (ListView) this.findViewById(R.id.menusetup_list);
		
	}
	

	private void Listener(){
		returns.setOnClickListener(new Click());
		result.setOnClickListener(new Click());
	}
	
	//监听事件
	class Click implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menusetup_result:
				//开始提交
				for(int i =0; i < cxfss.size(); i++){
					CXFS cxfs = cxfss.get(i);
					// Index i lines up with adapter.cxfssboolean[i] because both come from the
					// same list built in onItemSelected; true is saved as 1 and false as 0.
					SetCXFSService.updateStringButton(cxfs.getStatus(),cxfs.getValue(),adapter.cxfssboolean[i]?1:0,XT);
				}
				// Re-enabled only here, after a submit, which unlocks category switching that the
				// first checkbox toggle locked.
				spinner.setEnabled(true);
				break;
			case R.id.menusetup_return:
				MenuSetUpActivity.this.finish();
				
				break;
			}
			
		}
		
	}
	
	
	//layout适配数据结构
		class ButtonBaseAdapter extends BaseAdapter {

			//当前的哪些选择按钮被选中
			private boolean [] cxfssboolean;
			private List<CXFS>  cxfss;

			private LayoutInflater lf;

			public ButtonBaseAdapter(List<CXFS> cxfss ,LayoutInflater lf) {
				super();
				this.cxfss = cxfss;
				this.lf = lf;
				// The flags are sized to the list; for example, items with checks 1, 0, 1 start as
				// {true, false, true}.
				cxfssboolean = new boolean[cxfss.size()];
				for(int i =0;i < cxfss.size();i++){
					cxfssboolean[i] = (cxfss.get(i).getChecks() == 1);
				}
			}

			@Override
			public int getCount() {
				return cxfss.size();
			}

			@Override
			public Object getItem(int position) {
				return cxfss.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
			
				//获得新的对象
				CXFS cxfs = cxfss.get(position);
				// A new row is inflated on every call and convertView is ignored, so each row gets
				// its own CheckBox and listener.
				View view = lf.inflate(R.layout.cxfs_item, null);

				CheckBox check = (CheckBox) view.findViewById(R.id.cxfs_itemcb);
				check.setText(cxfs.getValue());
				// The state is set before the listener is attached, so restoring it does not fire
				// CheckListener.
				check.setChecked(cxfssboolean[position]);
				// 添加监听事件
				check.setOnCheckedChangeListener(new CheckListener(position,cxfssboolean,cxfs,check));
				return view;
			}
		}

		
		//checkbox选择监听事件
		class CheckListener implements CompoundButton.OnCheckedChangeListener{
			
			private int position;
			private boolean  [] cxfssboolean;
			private CXFS cxfs;
			private CheckBox check;
			
			public CheckListener(int position,boolean [] cxfssboolean,CXFS cxfs,CheckBox check) {
				super();
				this.position = position;
				this.cxfssboolean = cxfssboolean;
				this.cxfs = cxfs;
				this.check = check;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				
				// Items with bz == 1 are locked: the box is forced back to the item's stored
				// checks value and the array is left untouched.
				if(cxfs.getBz() == 1){
					//更新界面项
					check.setChecked(cxfs.getChecks() == 1?true:false);
					Toast.makeText(MenuSetUpActivity.this, "此项不可以关闭",Toast.LENGTH_SHORT).show();
				}else{
					// The first change to an editable item disables the spinner until submit, so
					// unsaved toggles cannot be discarded by switching category.
					spinner.setEnabled(false);
					// This array is the same object the adapter holds, so Click reads this value
					// when saving.
					cxfssboolean[position] = isChecked;
				}
			
			}
			
		};
}
