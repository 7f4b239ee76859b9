/*
 * Lists stock-count records, lets the user pick one or several, and routes the chosen action to
 * upload, delete, edit or a mode switch. findSC loads pdds from the "pdd" or "tmppdd" table,
 * depending on status, and binds either the single-select list or the multi-select edit list.
 * startDialog and dialogSave open DialogActivity with a label array. onActivityResult maps the
 * returned index onto an enum ordinal and runs the action. pdds, pdd and position are shared
 * between launching the picker and handling its result, so startDialog must run before a request-1
 * result is handled.
 */
package com.selnonia.Activity.SelectDJ;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.selnonia.Activity.DialogActivity;
import com.selnonia.Activity.MainActivity;
import com.selnonia.Activity.PDActivity;
import com.selnonia.Activity.extend.activity.SelectDJActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.PDAdapter;
import com.selnonia.adapter.PDEditModeDJAdapter;
import com.selnonia.model.IPPost;
import com.selnonia.model.PDD;
import com.selnonia.service.CGDDService;
import com.selnonia.service.SetPDDServer;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.WIFIOrGPRS;

import java.util.ArrayList;
import java.util.List;

public class SelectDJ_PD_Activity extends SelectDJActivity{
	private PDAdapter adapter;
	private PDEditModeDJAdapter edadapter;
	private List<PDD> pdds=new ArrayList<PDD>();
	private CGDDService cgddservice;
	private PDD pdd;
	
	/**
	 * Label order must match NormalModeButton ordinals, because the index DialogActivity returns
	 * is resolved through NormalModeButton.values().
	 */
	private String[] NormalModebutton={"上传单据","删除单据","修改盘点"};
	/**
	 * Label order must match EditModeButton ordinals: index 2 switches back to single-select and
	 * index 3 closes the screen.
	 */
	private String[] EditModebutton={"上传单据","删除单据","切换回单选","返回主菜单"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created ahead of the superclass setup; scsj reads it to fill batch details before
		// uploading.
		cgddservice=new CGDDService();
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void findSC(int content) {
		if(status.equals("1")){
			SetPDDServer pddserver=new SetPDDServer("pdd");
			pdds = pddserver.find();
		}else if(status.equals("0")){
			pdds=new ArrayList<PDD>();
		}else if(status.equals("-1")){
			
			// For temporary records in single-select mode only the third label is replaced; the
			// array stays three long, so index 2 still maps to XGDJ.
			switch(content){
			case 0:
				NormalModebutton=new String[]{"上传单据","删除单据","修改单据"};
				break;
			default:
				break;
			}
			
			SetPDDServer pddserver=new SetPDDServer("tmppdd");
			pdds=pddserver.find();
		}
		// A null load ends the screen and hands result code 17 with "nullXSD" back to the caller
		// instead of building an adapter.
		if(pdds==null){
			Intent intents=new Intent(SelectDJ_PD_Activity.this,MainActivity.class);
			intents.putExtra("nullXSD", 0);
			setResult(17, intents);
			finish();
		}
		else{
			switch(content){
			case 0:
				adapter=new PDAdapter(pdds, lf, status);
				lv.setAdapter(adapter);
				break;
			case 1:
				edadapter=new PDEditModeDJAdapter(pdds, lf, "",this);
				EditLv.setAdapter(edadapter);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Caches the chosen record and its index so the later request-1 result can act on them.
	 */
	protected void startDialog(int position){
		Intent intent=new Intent(SelectDJ_PD_Activity.this,DialogActivity.class);
		pdd=pdds.get(position);
		super.position=position;
		intent.putExtra("button", NormalModebutton);
		startActivityForResult(intent, 1);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu hidden; the menu key instead opens the edit-mode
		// picker, and only once an edit adapter exists.
		if(edadapter!=null){
			dialogSave();
		}
		return false;
	}
	protected void toEditMode() {
		super.toEditMode();
		// Tapping a row toggles its selection, and the header check box selects or clears every
		// row.
		EditLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				edadapter.toggle(position);
			}
		});
		qxBoxCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				edadapter.toggleTotal(isChecked);
			}
		});
	}
	protected void dialogSave(){
		Intent intent=new Intent(SelectDJ_PD_Activity.this,DialogActivity.class);
		intent.putExtra("button", EditModebutton);
		startActivityForResult(intent, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 0 reloads the list for mode zt, 16 carries a picked button index, and 17 removes
		// the row at position from the single-select adapter.
		switch(resultCode){
		case 0:
			findSC(zt);
			break;
		case 16:
			// If the extra is absent the default 1 is used; any index outside the enum's range
			// makes values()[dialog] throw.
			int dialog=data.getIntExtra("dialog", 1);
			switch(requestCode){
			case 0:
				switch(EditModeButton.values()[dialog]){
				case SC:
					SCSJ();
					break;
				case SCDJ:
					delete();
					break;
				case QHDX:
					// Clearing the edit adapter stops onCreateOptionsMenu from reopening the edit
					// picker after the return to single-select.
					edadapter=null;
					toNormalMode();
					break;
				case FHZCD:
					finish();
					break;
				}
				break;
			case 1:
				switch(NormalModeButton.values()[dialog]){
				case SC:
					Dialog();
					subMitDate(pdd.getDh());
					break;
				case SCDJ:
					AlertDialog.Builder builder=new AlertDialog.Builder(this);
					builder.setMessage("是否将本单删除");
					builder.setTitle("提示");
					builder.setCancelable(false);
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							adapter.delete(position);
							Toast.makeText(SelectDJ_PD_Activity.this, "删除单据成功", 0).show();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					break;
				case XGDJ:
					Intent intent=new Intent(SelectDJ_PD_Activity.this,PDActivity.class);
					intent.putExtra("kwbh", pdds.get(position).getKwbh());
					intent.putExtra("variables", 13);
					startActivity(intent);
					break;
				}
				break;
			}
			break;
		case 17:
			adapter.delete(position);
			adapter.notifyDataSetChanged();
			break;
		}
	}
	@Override
	protected void delete() {
		// The flag array is read in step with pdds. For example, flags [false, true] over two
		// records delete only record 1, from the table chosen by status.
		if(edadapter.getSelectedItemIndexes()){
			boolean[] deleteindex=edadapter.getBooleanIndexes();
			String tbname;
			if(status.equals("-1")){
				tbname="tmppdd";
			}else{
				tbname="pdd";
			}
			for(int i=0;i<pdds.size();i++){
				if(deleteindex[i]){
					edadapter.delete(i, tbname);
				}
			}
			toNormalMode();
		}else{
			Toast.makeText(this, "您未选择要删除的单据", 0).show();
		}
	}
	protected Bundle scsj(String date){
		// If no server is resolved, the Bundle comes back empty. Otherwise "xsd" holds the success
		// text when SCSJ.getPDD returns 1, and the failure text for any other value.
		IPPost port=WIFIOrGPRS.getNameOrPort(SelectDJ_PD_Activity.this,false,0);
		Bundle b=new Bundle();
		if(port!=null){
			List<PDD> pdds = null;
			if(status.equals("1")){
				SetPDDServer pddserver=new SetPDDServer("pdd");
				pdds = pddserver.find(null,date,this,userpass);
			}else if(status.equals("0")){
				pdds = new ArrayList<PDD>();
			}else if(status.equals("-1")){
				SetPDDServer pddserver=new SetPDDServer("tmppdd");
				pdds = pddserver.find(null, date, this, userpass);
			}
			for(PDD p : pdds){
				// Only products whose qyph is 1 get batch details from cgddservice; all others are
				// sent with an empty phmx.
				if(p.getProduct().getQyph()==1){
					p.setPhmx(cgddservice.findDJPHSCSJ(p.getProduct().getCpbh(), p.getDh()));
				}else{
					p.setPhmx("");
				}
			}
			if(SCSJ.getPDD(port, MyApplication.getZt(), pdds, nm, SelectDJ_PD_Activity.this)==1){
				b.putString("xsd", "您的盘点单据已经提交成功");
			}else{
				b.putString("xsd", "失败");
			}
		}
		return b;
	}
	protected void SCSJ(){
		if(edadapter.getSelectedItemIndexes()){
			boolean[] deleteindex=edadapter.getBooleanIndexes();
			// Shows the progress dialog once, then uploads each selected document separately by
			// its number, in list order.
			Dialog();
			for(int i=0;i<pdds.size();i++){
				if(deleteindex[i]){
					scsj(pdds.get(i).getDh());
				}
			}
		}else{
			Toast.makeText(this, "您未选择要上传的单据", 0).show();
		}
	}
	/**
	 * Ordinals are the button indexes returned by DialogActivity.
	 */
	private enum NormalModeButton{
		SC,
		SCDJ,
		XGDJ
	};
	private enum EditModeButton{
		SC,
		SCDJ,
		QHDX,
		FHZCD
	};
}
