/*
 * List screen for 即送即退 documents, with a normal mode and a multi-select edit mode. findSC picks
 * the list and the adapter for the current status and mode. Tapping a row or the options menu
 * opens DialogActivity with a label array. The index it returns is mapped back through the
 * matching enum in onActivityResult, so each enum's order must match its label array. Uploading
 * goes through scsj, which reloads the documents for a date, adds phmx, and sends them with
 * SCSJ.getXSD.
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
import com.selnonia.adapter.JSJTAdapter;
import com.selnonia.adapter.JSJTEditModeDJAdapter;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.IPPost;
import com.selnonia.model.XSD;
import com.selnonia.service.CGDDService;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.WIFIOrGPRS;

import java.util.ArrayList;
import java.util.List;

public class SelectDJ_JSJT_Activity extends SelectDJActivity {
	/**按钮控件*/
	private enum EditModeButton{
		SC, //上传
		SCDJ, //删除单据
		QHDX, //切换单选
		FHZCD,//返回主菜单
	}
	/**
	 * Ordinals match NormalModebutton; XGDJ (index 2) only exists when findSC widened the labels
	 * to three entries.
	 */
	private enum NormalModeButton{
		SC,//上传
		SCDJ, //删除单据
		XGDJ, //修改单据
	}
	/**即送即退的列表适配器*/
	private JSJTAdapter adapter;
	/**编辑模式下即送即退的列表适配器*/
	private JSJTEditModeDJAdapter edadapter;
	/**单据查询服务*/
	protected CGDDService cgddservice;
	
	private List<XSD> xsds = new ArrayList<XSD>();
	
	private XSD xsd;
	
	private String[] NormalModebutton = {"上传单据","删除单据"};
	
	private String[] EditModebutton = {"上传单据","删除单据","切换回单选","返回主菜单"};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the service is already non-null while the base setup
		// runs.
		cgddservice = new CGDDService();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findSC(int content){
		// Status "1", "0" and "-1" each start from a new empty list. Any other status keeps the
		// previous list. With status "-1" in normal mode (content 0), the edit option is added to
		// the labels.
		if(status.equals("1"))	xsds=new ArrayList<XSD>() ;  // 上传成功的单据
		else if(status.equals("0")) xsds=new ArrayList<XSD>() ; // 未成功的单据
		else if(status.equals("-1")) {           // 直接即送即退
			switch(content){
			 	case 0: // 如果是正常模式，增加一个修改
			 		NormalModebutton=new String[]{"上传单据","删除单据","修改单据"};
			 		break;
			}
			xsds = new ArrayList<XSD>(); // 暂存单据
		}
		// A null list returns result 17 with nullXSD 0 to the caller and closes the screen.
		if(xsds==null){	 // 如果没有单据
			Intent intents = new Intent(this, MainActivity.class); // 新建消息体
			intents.putExtra("nullXSD", 0);	//没有单据传送0
			setResult(17, intents);
			finish();
		}else{
			// content 0 binds the normal list and 1 the edit-mode list; any other value leaves
			// both adapters as they were.
			switch(content){
			case 0:
				adapter = new JSJTAdapter(xsds,lf,status );	// 新建列表适配器
				lv.setAdapter(adapter);			// 将列表加入到主界面布局		
				break;
			case 1:
				edadapter = new JSJTEditModeDJAdapter(xsds,lf,"", this);
				EditLv.setAdapter(edadapter);
				break;
			}
		}
	}
	
	@Override
	protected void startDialog(int position) {
		Intent intent = new Intent(this, DialogActivity.class);
		// Stores the row so the request-1 branch of onActivityResult acts on the document that was
		// tapped.
		xsd=xsds.get(position);
		this.position=position;
		intent.putExtra("button",NormalModebutton);
		startActivityForResult(intent,1);
	}

	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A non-null edadapter means edit mode, where the menu key opens the edit-mode dialog.
		// Returning false keeps the system options menu from showing.
		if(edadapter!=null){
			dialogSave();
		}
        return false;
    }
	
	@Override
	protected void toEditMode() {
		super.toEditMode();
		// In edit mode a row tap toggles that row's selection, and the checkbox selects or clears
		// all rows.
		EditLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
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
	protected void dialogSave() {
		Intent intent = new Intent(this, DialogActivity.class);
		intent.putExtra("button",EditModebutton);
		startActivityForResult(intent,0);
	}
	
	/**
	 * 回调函数
	 * @param requestCode：0-选择功能菜单后的返回值；1-单条单据选择功能后的返回值；
	 * @param resultCode ：17-删除列表中的当前单据；16-选择功能菜单后的返回值；0-刷新页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode picks the branch first; for 16, requestCode says which label array the index
		// belongs to, and a missing "dialog" extra counts as 1.
		switch (resultCode) {
		case 16: //功能菜单回调
			int dialog = data.getIntExtra("dialog",1);
			switch (requestCode) {
			case 0:
				// For example index 2 is QHDX. Clearing edadapter first makes onCreateOptionsMenu
				// stop opening the edit-mode dialog.
				switch (EditModeButton.values()[dialog]) {
				case SC:
					SCSJ();
					break;
				case SCDJ:
					delete();
					break;
				case QHDX:
					edadapter=null;
					toNormalMode();
					break;
				case FHZCD:
					finish();
					break;
				}
				break;
			case 1:
				switch (NormalModeButton.values()[dialog]) {
				case XGDJ://修改单据
					Intent intent = new Intent(this,PDActivity.class);
					intent.putExtra("kwbh", xsds.get(position).getKwbh());
					intent.putExtra("variables", 13);
					startActivity(intent);
					break;
				case SCDJ:
					AlertDialog.Builder builder = new AlertDialog.Builder(SelectDJ_JSJT_Activity.this);
					builder.setMessage("是否将本单删除");
					builder.setTitle("提示");
					builder.setCancelable(false);
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss(); 
							// Removes the row at the position saved by startDialog.
							adapter.delete(position);		//将此单据从列表中删除
							Toast.makeText(SelectDJ_JSJT_Activity.this, "删除单据成功", Toast.LENGTH_SHORT).show(); // 弹出提示框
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
				case SC:
					Dialog();
					// Uploads only the single document saved by startDialog.
					subMitDate(xsd.getDh());
					break;
				}
			default:
				break;
			}
			break;
		case 17://删除当前单据
			// Result 17 removes the saved row and redraws the list.
			adapter.delete(position);
			adapter.notifyDataSetChanged();
			break;
		case 0://返回刷新页面
			findSC(zt);
			break;
		}
	}

	@Override
	protected void delete() {
		// Rows are deleted from table "tmppdd" for status "-1" and from "pdd" otherwise. The flag
		// array is read by index up to xsds.size(), so it must be at least that long.
		if(edadapter.getSelectedItemIndexes()){
			boolean[] deleteindex=edadapter.getBooleanIndexes();
			String tbname = "";
			if (status.equals("-1"))
				tbname = "tmppdd";
			else
				tbname = "pdd";
			for (int i = 0; i < xsds.size(); i++) {
				if(deleteindex[i]){
					// 删除本地单据
					edadapter.delete(i,tbname);
				}
			}
			toNormalMode();
		}else{
			Toast.makeText(this, "您未选择要删除的单据", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected Bundle scsj(String date) {	
		// A null address returns an empty Bundle. Otherwise each document found for the date gets
		// its batch detail when getQyph() is 1, or an empty phmx when it is not. An upload result
		// of 1 puts the success text under "xsd"; any other result puts "失败". This local xsds
		// hides the field.
		IPPost port = WIFIOrGPRS.getNameOrPort(this, false, 0);//获取当前网址
		Bundle b = new Bundle();
		if (port != null) {
			List<XSD> xsds = cgddservice.findJSJT(null, userpass.getUni(), 3,null, variables,null, date, 0,this); //查找对应的单据
			for(XSD xsd:xsds){ //封装批号信息
				if (xsd.getQyph() == 1 ) {
					xsd.setPhmx(cgddservice.findDJPHSCSJ(xsd.getProduct().getCpbh(), xsd.getDh()));
				} else {
					xsd.setPhmx("");
				}
			}
			if (SCSJ.getXSD(port, MyApplication.getZt(), xsds,this, variables, 3, 0, nm, LSXSD.F) == 1) { //上传单据
				b.putString("xsd", "您的即送即退单据已经提交成功");
			} else {
				b.putString("xsd", "失败");
				return b;
			}
		}
		return b;
	}

	@Override
	protected void SCSJ() {
		// Sends each selected document by its dh, one scsj call per row, after opening the
		// progress dialog.
		if(edadapter.getSelectedItemIndexes()){
			boolean[] deleteindex=edadapter.getBooleanIndexes();
			Dialog();
			for (int i = 0; i < xsds.size(); i++) {
				if(deleteindex[i])
					scsj(xsds.get(i).getDh());
			}
		}else{
			Toast.makeText(this, "您未选择要上传的单据", Toast.LENGTH_SHORT).show();
		}
	}
	
}
