/*
 * Shows a list of sales-style documents and lets the user upload one, edit its products, or record
 * a payment against it. findSC loads xsds through xsdservice and binds the list adapter.
 * startDialog caches the chosen document and its line items, then opens DialogActivity with the
 * three labels. onActivityResult maps the returned index to an action: Update opens XSDActivity
 * prefilled from the cached lines, and SK opens SKActivity for the row at position.
 */
package com.selnonia.Activity.SelectDJ;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import com.selnonia.Activity.DialogActivity;
import com.selnonia.Activity.SKActivity;
import com.selnonia.Activity.XSDActivity;
import com.selnonia.Activity.extend.activity.SelectDJActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.SelectDJAdapter;
import com.selnonia.adapter.SelectEditModeDJAdapter;
import com.selnonia.model.Gyszl;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Part;
import com.selnonia.model.XSD;
import com.selnonia.service.SetGyszlService;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.XSDBZService;

import java.util.ArrayList;
import java.util.List;

public class SelectDJ_SKD_Activity extends SelectDJActivity{
	private SelectDJAdapter adapter;
	private SelectEditModeDJAdapter edadapter;
	private List<XSD> xsds=new ArrayList<XSD>();
	private XSD xsd;
	private List<XSD> xsdsdh;
	/**
	 * Both label arrays are identical, so an index means the same action from either picker.
	 */
	private String[] NormalModebutton={"上传数据","修改产品","收款"};
	private String[] EditModebutton={"上传数据","修改产品","收款"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void findSC(int content) {
		// The query always uses status "-3" and djlx; a null result leaves the current adapters in
		// place.
		xsds=xsdservice.findListHZ(userpass.getUsername(),"-3", djlx,userpass);
		if(xsds!=null){
			switch(content){
			case 0:
				adapter=new SelectDJAdapter(userpass, xsds, lf, this,djlx,variables,((MyApplication)getApplication()).getCxkw());
				lv.setAdapter(adapter);
				break;
			case 1:
				edadapter=new SelectEditModeDJAdapter(xsds, lf, djlx,this);
				EditLv.setAdapter(edadapter);
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void startDialog(int position) {
		Intent intent=new Intent(SelectDJ_SKD_Activity.this,DialogActivity.class);
		xsd=xsds.get(position);
		// The chosen document's line items are loaded now so Update can read them later without
		// another query.
		xsdsdh=xsdservice.findListWhere(xsds.get(position).getDh(), userpass.getUni(), null, null, MyApplication.getF(),false);
		super.position=position;
		intent.putExtra("button", NormalModebutton);
		startActivityForResult(intent, 1);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(edadapter!=null){
			dialogSave();
		}
		return false;
	}
	protected void toEditMode() {
	}
	protected void dialogSave(){
		Intent intent=new Intent(SelectDJ_SKD_Activity.this,DialogActivity.class);
		intent.putExtra("button", EditModebutton);
		startActivityForResult(intent, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode){
		case 0:
			findSC(zt);
			break;
		case 55:
			// Result code 55 submits the cached document in the same way as the single-select
			// upload button.
			Dialog();
			subMitDate(xsd.getDh());
			break;
		case 16:
			int dialog=data.getIntExtra("dialog", 1);
			switch(requestCode){
			case 0:
				switch(EditModeButton.values()[dialog]){
				// In edit mode the upload goes through SCSJ, while single-select submits only the
				// cached document.
				case SCSJS:
					SCSJ();
					break;
				case XGCP:
					Update();
					break;
				case SK:
					SK();
					break;
				}
				break;
			case 1:
				switch(NormalModeButton.values()[dialog]){
				case SCSJS:
					Dialog();
					subMitDate(xsd.getDh());
					break;
				case XGCP:
					Update();
					break;
				case SK:
					SK();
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
	private void Update(){
		// Editing is allowed only when getPrint returns 1; otherwise a toast refuses it. A null
		// line list does nothing.
		if(((MyApplication)getApplication()).getPrint()==1){
			if(xsdsdh!=null){
				XSD xsd=xsdsdh.get(0);
				Intent intent=new Intent(SelectDJ_SKD_Activity.this,XSDActivity.class);
				intent.putExtra("hh",xsdsdh.size()+1);
				intent.putExtra("dh", xsd.getDh());
				// When variables is 3 or 4, a Gyszl built from the document's khbh and khmc is
				// passed; for any other value, the client lookup result is passed.
				if(variables==4||variables==3){
					SetGyszlService gyszl = new SetGyszlService(this,userpass);
					gyszl.findListGYSZL(xsd.getKhbh());
					intent.putExtra("gyszl", new Gyszl(xsd.getKhbh(), xsd.getKhmc()));
				}else{
					SetKHZLService khzl=new SetKHZLService(SelectDJ_SKD_Activity.this,userpass);
					intent.putExtra("client", khzl.findList(xsd.getKhbh()));
				}
				// jgfsxh must hold digits, or parseInt throws NumberFormatException.
				intent.putExtra("priceFA",new Jgfsxh(Integer.parseInt(xsd.getJgfsxh())));
				intent.putExtra("variables",variables);
				intent.putExtra("djbz", xsd.getStatus());
				// The default location comes from XSDBZService.find with code 7. An empty result
				// falls back to the document's own kwbh lbcode, and the choice is stored app-wide
				// through setKw.
				String mrkw = XSDBZService.find(xsd.getDh(), 7);
				MyApplication app=(MyApplication)getApplication();
				if(mrkw.equals("")){
					mrkw = xsd.getKwbh().getLbcode();
				}
				app.setKw(new Part("", "", mrkw ));
				intent.putExtra("kw", xsd.getKwbh());
				intent.putExtra("djjm", 2);
				startActivity(intent);
			}
		}else{
			Toast.makeText(SelectDJ_SKD_Activity.this, "不允许修改产品", 0).show();
		}
	}
	private void SK(){
		// Uses the position saved by startDialog, so it acts on the row last opened from the list.
		XSD xsd=xsds.get(position);
		Intent intent=new Intent(SelectDJ_SKD_Activity.this,SKActivity.class);
		intent.putExtra("variables",variables);
		intent.putExtra("dh", xsd.getDh());
		// Only variables 0, 1 and 2 attach a client; other values send none.
		switch(variables){
		case 0:
		case 1:
		case 2:
			SetKHZLService service=new SetKHZLService(SelectDJ_SKD_Activity.this, userpass);
			intent.putExtra("client", service.findList(xsd.getKhbh()));
			break;
		}
		// Request code 0 means a result code 16 from SKActivity is read with EditModeButton, while
		// result code 0 reloads the list.
		startActivityForResult(intent, 0);
	}
	/**
	 * Ordinals must follow the order of NormalModebutton.
	 */
	private enum NormalModeButton{
		SCSJS,
		XGCP,
		SK
	};
	private enum EditModeButton{
		SCSJS,
		XGCP,
		SK
	};
}
