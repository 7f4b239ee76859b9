/*
 * Walks a category tree one level per tap, keeping the path as a stack of codes in uni rooted at
 * "ALL". Conn lists the children of the code on top of the stack. When there are none, it returns
 * result 26 with the chosen category's code and closes. The back key pops one level and reloads,
 * and closes the screen once only the root is left.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnonia.Activity.Acceptance.FJHSAcceptance;
import com.selnonia.Activity.Acceptance.JHHSAcceptance;
import com.selnonia.Activity.Acceptance.YSDAcceptance;
import com.selnonia.Application.MyApplication;
import com.selnonia.model.Cplb;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.service.CGDDService;
import com.selnonia.service.SetCPZLService;

import java.util.ArrayList;
import java.util.List;

public class CPLBActivity extends KeyMenuActivity {
	private LayoutInflater lf ;
	private ListView cplblv;
	private List<Cplb> cplbs;
	private FoxkingsetUserpass userpass;
	private int variables;
	private List<String> uni=new ArrayList<String>();
	private CGDDService cpddservice;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cplb);
		cplblv=(ListView)findViewById(R.id.cplb_list);
		lf=this.getLayoutInflater();
		userpass = MyApplication.getUserpass();
		Intent intent=getIntent();
		variables=intent.getIntExtra("variables", 0);
		cpddservice=new CGDDService();
		uni.add("ALL");
		Conn(0);
		cplblv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Pushing the tapped row's code makes Conn query that row's children. Conn's local
				// list shadows the cplbs field, and the field is only replaced when children
				// exist. So position still indexes the rows on screen, and a leaf result names
				// this same row.
				Cplb cplb=cplbs.get(position);
				uni.add(cplb.getUni());
				Conn(position);
			}
		});
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {  
		case KeyEvent.KEYCODE_BACK: 
			if(uni.size()==1){
				finish();
			}else {
				// Popping and reloading shows the parent level again; returning true keeps the
				// default back handling from closing the screen.
				uni.remove(uni.size()-1);
				Conn(0);
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    
    
    private void Conn(int position){
    	List<Cplb> cplbs=SetCPZLService.findcplb(uni.get(uni.size()-1));
    	if(cplbs.size()==0){
    		Intent intent = new Intent();
    		switch (variables) {
			case 7:
				intent.setClass(this, FJHSAcceptance.class);//非交货受理按钮
				break;
			case 3:
				intent.setClass(this, YSDAcceptance.class);//验收单受理进入
				break;
			case 8:
				intent.setClass(this, JHHSAcceptance.class);//交货受理进入
				break;
			default:
				intent.setClass(this, XSDActivity.class);//销售单隶属cpib ，最后一层，返回页面
			}
    		// The field is still null only when the first query, for "ALL", found nothing, so no
    		// row exists and "-1" is sent.
    		if(this.cplbs==null){
    			//为满足条件   用来区分销售单,受理界面
				intent.putExtra("cpbh", "-1");
			}else{
				intent.putExtra("cpbh", this.cplbs.get(position).getLbcode().trim()); 
			}
    		this.setResult(26,intent);
			this.finish();
    	}else{
    		List<Cplb> cplbnew=new ArrayList<Cplb>();
    		// In modes 3, 7 and 8 a child stays only if findCounts returns more than zero for its
    		// code and the user's uni; the boolean argument is true only in mode 3. Other modes
    		// keep every child.
    		switch (variables) {
			case 3:
			case 7:
			case 8:
				//如果是二级界面，遍历三级界面，
				//如果三级界面有产品,那么在二级界面也加入
				for (Cplb cplb : cplbs) {
					//查出二级下得三级是否存在产品
					if(cpddservice.findCounts(cplb.getLbcode().trim(), 1, userpass.getUni(), 
							3==variables?true:false,this)>0){
						cplbnew.add(cplb);
					}
				}
				this.cplbs=cplbnew;
				break;
			default:
				this.cplbs=cplbs;
			}
    		Adapter();
    	}
    	
    }
    
    private void Adapter(){
    	CPlbAdapter adapter=new CPlbAdapter(cplbs,lf);
    	cplblv.setAdapter(adapter);
    }
  

}
