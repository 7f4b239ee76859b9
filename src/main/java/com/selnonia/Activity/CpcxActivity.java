/*
 * Lets the user tick query modes for the screen identified by the "bz" extra. The modes are loaded
 * through SetCXFSService, and their checked flags are copied into a boolean array that the adapter
 * and each row's CheckListener share. The save button checks that array, writes every flag back
 * and returns result code 60 before finishing.
 */
package com.selnonia.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.selnonia.model.CXFS;
import com.selnonia.service.SetCXFSService;

import java.util.List;

public class CpcxActivity extends KeyMenuActivity {
	/**
	 * Identifies whose modes are edited; read from the starting intent and passed to both the load
	 * and save calls.
	 */
	private int bz=0;//弹出对话框标志值
	private Button cxfs_resultButton,cxfs_exitButton;
	private ListView cxfs_list;
	private List<CXFS> cxfs;
	private CXFSAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置屏幕方向
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		setContentView(R.layout.cxfs);
		
		//UI
		UI();
		
		//接收弹出对话框的bz值
		bz=this.getIntent().getIntExtra("bz", 0);
		//查询发送方式数据库操作
		cxfs=SetCXFSService.getString(bz,XT);
		//初始化发送方式适配器
		adapter=new CXFSAdapter(cxfs,getLayoutInflater());
		cxfs_list.setAdapter(adapter);
		
		//保存数据，退出
		cxfs_resultButton.setOnClickListener(new ButtonClickListener());
		cxfs_exitButton.setOnClickListener(new ButtonClickListener());
	}
	
	private void UI() {
		cxfs_list=(ListView)findViewById(R.id.cxfs_list);
		cxfs_resultButton=(Button)findViewById(R.id.cxfs_resultButton);
		cxfs_exitButton=(Button)findViewById(R.id.cxfs_exitButton);
	}
	
	//搜索查询条件适配器
	class CXFSAdapter extends BaseAdapter{
		private List<CXFS> cxfss;
		private LayoutInflater lf;
		private boolean[] cxfssboolean;
		
		public CXFSAdapter(List<CXFS> cxfss,LayoutInflater lf){
			this.cxfss=cxfss;
			this.lf=lf;
			// The array holds the working check states; the CXFS objects change only on save, so
			// leaving with the exit button discards edits.
			cxfssboolean=new boolean[cxfss.size()];
			for(int i=0;i<cxfss.size();i++){
				cxfssboolean[i]=(cxfss.get(i).getChecks()==1?true:false);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			CXFS cxfs=cxfss.get(position);
			// Each row is inflated fresh and its box restored from the array before the listener
			// is attached, so rebuilding rows while scrolling does not alter stored states.
			convertView=lf.inflate(R.layout.cxfs_item, null);
			CheckBox checkBox=(CheckBox)convertView.findViewById(R.id.cxfs_itemcb);
			checkBox.setText(cxfs.getValuech());
			checkBox.setChecked(cxfssboolean[position]);
			checkBox.setOnCheckedChangeListener(new CheckListener(position,cxfssboolean));	
			
			return convertView;
		}		
	}
	
	class CheckListener implements CompoundButton.OnCheckedChangeListener{
		private int position;
		private boolean[] cxfssboolean;
		public CheckListener(int position,boolean[] cxfssboolean){
			this.position=position;
			this.cxfssboolean=cxfssboolean;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			cxfssboolean[position]=isChecked;
		}
	}

	//保存
	class ButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cxfs_resultButton:
				boolean _iscxfs=true;
				StringBuilder sb=new StringBuilder();
				int selected=0;
				for(int i=0;i<adapter.cxfssboolean.length;i++){
					// Entries with status "4" may only be searched alone: their checked labels
					// collect in sb, and the flag records that one was chosen.
					if(cxfs.get(i).getStatus().equals("4")){//判断是否是单选模式
						if(adapter.cxfssboolean[i]){
							sb.append(cxfs.get(i).getValuech()).append(",");
							_iscxfs=false;
						}					
					}
					if(adapter.cxfssboolean[i]){
						selected++;
					}
				}
				// For example, one status "4" mode plus one other mode checked gives selected 2,
				// so the toast shows and nothing is saved; the status "4" mode checked alone
				// passes.
				if(selected>1&&!_iscxfs){
					Toast.makeText(CpcxActivity.this, "您所选择的"+sb.toString()+"为单选模式不可参与综合查询", Toast.LENGTH_SHORT).show();
				}else{
					for(int i=0;i<adapter.cxfssboolean.length;i++){
						//修改数组和对应的数据内容
						cxfs.get(i).setChecks(adapter.cxfssboolean[i]?1:0);
						SetCXFSService.updateString(cxfs.get(i).getUni(),bz,cxfs.get(i).getChecks(),XT);										
					}
					// Result code 60 tells ContactsActivity to refresh its mode label.
					CpcxActivity.this.setResult(60);
					CpcxActivity.this.finish();
				}
				break;
			case R.id.cxfs_exitButton:			
				CpcxActivity.this.finish();
				break;
			}			
		}
	}
}
