/*
 * Lists the stored acceptance documents of one status and lets the user upload, delete or view
 * them, either one at a time in the normal list or several at once in the edit-mode list. findSC
 * loads the records and binds the adapter for the current mode. A row tap (startDialog) or the
 * menu key in edit mode (dialogSave) opens DialogActivity with a set of button labels.
 * onActivityResult maps the returned index back to an action, using requestCode 1 for normal mode
 * and 0 for edit mode. Uploads run on a worker thread that passes its result Bundle to the
 * inherited handler.
 */
package com.selnonia.Activity.SelectDJ;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.selnonia.Activity.DialogActivity;
import com.selnonia.Activity.MainActivity;
import com.selnonia.Activity.OneDJ_YSDActivity;
import com.selnonia.Activity.extend.activity.SelectDJActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.SelectDJ_YSDAdapter;
import com.selnonia.adapter.YSDEditModeDJAdapter;
import com.selnonia.model.Cgdd;
import com.selnonia.model.IPPost;
import com.selnonia.service.CGDDService;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.Util;
import com.selnonia.utils.WIFIOrGPRS;

import java.util.ArrayList;
import java.util.List;

public class SelectDJ_YSD_Activity extends SelectDJActivity {
	protected CGDDService cgddservice;
	private SelectDJ_YSDAdapter adapter;
	private YSDEditModeDJAdapter edadapter;
	private List<Cgdd> cgdds=new ArrayList<Cgdd>();
	private Cgdd cgdd;
	/**
	 * Each enum's constant order must match its label array below, because onActivityResult turns
	 * the chosen index into a constant with values()[dialog]; for example, index 1 in either mode
	 * gives SCDJ, "删除单据".
	 */
	private enum NormalModeButton{SC,SCDJ,XGDJ};
	private enum EditModeButton{SC,SCDJ,QHDX,FHZCD};
	private String[] NormalModebutton={"上传单据","删除单据","查看单据"};
	private String[] EditModebutton={"上传单据","删除单据","切换回单选","返回主菜单"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so any overridden method reached during the base setup
		// already has a service.
		cgddservice=new CGDDService();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findSC(int content) {
		cgdds=cgddservice.findCount(status);
		// When there is no list, the screen closes and returns result code 17 with the "nullXSD"
		// extra.
		if(cgdds==null){
			Intent intents=new Intent(SelectDJ_YSD_Activity.this,MainActivity.class);
			intents.putExtra("nullXSD",0);
			setResult(17, intents);
			finish();
		}else{
			// 0 binds the single-select list and 1 binds the multi-select list; any other value
			// binds nothing.
			switch (content) {
			case 0://普通模式
				adapter=new SelectDJ_YSDAdapter(cgdds,lf,status);
				lv.setAdapter(adapter);
				break;
			case 1://编辑模式
				edadapter=new YSDEditModeDJAdapter(cgdds, lf, "", this);
				EditLv.setAdapter(edadapter);
				break;

			default:
				break;
			}
		}
		
	}
	@Override
	protected void startDialog(int position){
		Intent intent=new Intent(SelectDJ_YSD_Activity.this,DialogActivity.class);
		// The record and position are kept in fields so onActivityResult can act on this row after
		// the dialog returns.
		cgdd=cgdds.get(position);
		this.position=position;
		intent.putExtra("button", NormalModebutton);
		startActivityForResult(intent, 1);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu key only opens the edit-mode action dialog; returning false means no options
		// menu is shown.
		if(edadapter!=null){
			dialogSave();
		}
		return false;
	}
	
	@Override
	protected void toEditMode() {
		super.toEditMode();
		//编辑模式采用监听器
		EditLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In edit mode a tap toggles the row's selection instead of opening the action
				// dialog.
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
	@Override
	protected void dialogSave(){
		Intent intent=new Intent(SelectDJ_YSD_Activity.this,DialogActivity.class);
		intent.putExtra("button", EditModebutton);
		// requestCode 0 tells onActivityResult to read the answer as an EditModeButton.
		startActivityForResult(intent,0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// A cancelled child screen reloads the list in mode zt.
		case RESULT_CANCELED:
			findSC(zt);
			break;
		case 17:
			adapter.delete(position);
			adapter.notifyDataSetChanged();
			break;
		case 16:
			// A missing extra counts as index 1.
			int dialog=data.getIntExtra("dialog", 1);
			switch (requestCode) {
			case 1://普通模式
				switch (NormalModeButton.values()[dialog]) {
				case SC:
					Dialog();
					subMitDate(cgdd.getDh());
					break;
				case SCDJ:
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("是否将本单删除");
					builder.setTitle("提示");
					builder.setCancelable(false);
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The row is removed only after the user confirms.
									adapter.delete(position);
									Toast.makeText(SelectDJ_YSD_Activity.this,
											"删除单据成功", Toast.LENGTH_SHORT).show();
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
					break;
				case XGDJ:
					Intent intent=new Intent(SelectDJ_YSD_Activity.this,OneDJ_YSDActivity.class);
					intent.putExtra("dh", cgdd.getDh());
					intent.putExtra("variables", status);
					intent.putExtra("djlx", djlx);
					startActivityForResult(intent, 0);
					break;
				default:
					break;
				}
				break;
			case 0:
				switch (EditModeButton.values()[dialog]) {
				case SC:
					SCSJ();
					break;
				case SCDJ:
					delete();
					break;
				case QHDX:
					// Clearing the edit adapter stops the menu key from reopening the edit-mode
					// dialog.
					edadapter=null;
					toNormalMode();
					break;
				case FHZCD:
					finish();
					break;

				default:
					break;
				}
				break;
			default:
				break;
			}
		default:
			break;
		}
	}
	@Override
	protected void delete(){
		if(edadapter.getSelectedItemIndexes()){
			boolean[] deleteindex=edadapter.getBooleanIndexes();
			// The selection flags are indexed like cgdds, so flag i marks record i.
			for(int i=0;i<cgdds.size();i++){
				if(deleteindex[i]){
					edadapter.delete(i);
				}
			}
			toNormalMode();
		}else{
			Toast.makeText(this, "您未选择要删除的单据", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected Bundle scsj(String date) {
		// Without an endpoint an empty Bundle is returned and nothing is queried or updated.
		IPPost port=WIFIOrGPRS.getNameOrPort(this, false, 0);
		Bundle b=new Bundle();
		if(port==null){
			return b;
		}
		// SCSJ passes a document number as the date argument.
		List<Cgdd> cgdds=cgddservice.find("", userpass.getUni(), 3, "", date, this);
		for (Cgdd cgdd : cgdds) {
			// Only records with qyph equal to 1 get batch details; all others get an empty string.
			if(cgdd.getQyph()==1){
				cgdd.setPhmx(cgddservice.findDJPHSCSJ(cgdd.getProduct().getCpbh(), cgdd.getDh()));
			}else{
				cgdd.setPhmx("");
			}
		}
		// A return value of 1 marks the document's rows with status "1" and reports success; any
		// other value marks them "0".
		if(SCSJ.getCgdd(port, MyApplication.getZt(), cgdds, nm, this)==1){
			cgddservice.updateStatus("1", date);
			b.putString("xsd", "您的验收单据已经提交成功");
		}else{
			cgddservice.updateStatus("0", date);
			b.putString("xsd", "失败");
		}
		return b;
	}
	@Override
	protected void SCSJ(){
		if(edadapter.getSelectedItemIndexes()){
			log=Util.getlog("正在上传数据....", getLayoutInflater(), this);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					boolean[] deleteindex=edadapter.getBooleanIndexes();
					Bundle b=null;
					// scsj is called once per selected document, and each call replaces b, so only
					// the last document's message reaches the handler.
					for(int i=0;i<cgdds.size();i++){
						if(deleteindex[i]){
							b=scsj(cgdds.get(i).getDh());
						}
					}
					Message msg=new Message();
					msg.setData(b);
					handler.sendMessage(msg);
					
				}
			}).start();
		}else{
			Toast.makeText(this, "您未选择要上传的单据", Toast.LENGTH_SHORT).show();
		}		
	}
}
