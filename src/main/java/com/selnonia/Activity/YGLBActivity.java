/*
 * Lets the user drill down through nested parts and then pick an employee, returning it as "ygzl"
 * with result code 27. A stack of part keys in uni records the path: clicking a part pushes its
 * key and reloads, Back pops one key, and i records whether parts or employees are currently
 * shown. When getBbsb() is 1, the parts are skipped and all the user's employees are listed at
 * once.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Part;
import com.selnonia.model.Ygzl;
import com.selnonia.service.PartService;
import com.selnonia.service.SetYgzlService;

import java.util.ArrayList;
import java.util.List;

public class YGLBActivity extends KeyMenuActivity implements ContenItems,CxfsInterface,Variables {
	private List<Part> parts;
	private ListView cplblv;
	private  LayoutInflater lf;
	private List<Ygzl> ygzls;
	private FoxkingsetUserpass userpass;
	/**
	 * Path of part keys, seeded with the root "0_"; the last entry decides which children are
	 * listed.
	 */
	private  List<String> uni=new ArrayList<String>();
	/**
	 * 0 while parts are shown, 1 while employees are shown; set only by the two Adapter methods.
	 */
	private int i=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cplb);
		cplblv=(ListView) findViewById(R.id.cplb_list);
		lf=getLayoutInflater();
		userpass=MyApplication.getUserpass();
		uni.add("0_");
		Conn(0);
		cplblv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// E.g. with uni ["0_"] and a click on a part keyed "A" at position 2, uni becomes
				// ["0_","A"] and Conn(2) loads A's children.
				switch (i) {
				case 0:
					Part part= parts.get(position);
					uni.add(part.getUni());
					Conn(position);
					break;
				case 1:
					Ygzl ygzl=ygzls.get(position);
					Intent intent=new Intent(YGLBActivity.this, DYWYActivity.class);
					intent.putExtra("ygzl", ygzl);
					setResult(27, intent);
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		 if(keyCode==KeyEvent.KEYCODE_BACK){
	           // Above the root, Back pops one level and reloads it instead of closing.
	           if(uni.size()!=1){
	            	uni.remove(uni.size()-1);
	            	Conn(0);
	    			result=true;
	            }else {
					finish();
					result=super.onKeyDown(keyCode, event);
				}
	        }else
			result=super.onKeyDown(keyCode, event);
		return result;
	}



	/**
	 * position indexes this.parts, the list the user clicked in, and is used only when the newest
	 * key has no child parts.
	 */
	private void Conn(int position){
		switch (MyApplication.getBbsb()) {
		case 1:
			List<Ygzl> ygzlsXHX=SetYgzlService.find(userpass.getUni(),null);
		if (ygzlsXHX.size()!=0) {
			ygzls=ygzlsXHX;
			Adapter(ygzls);
		}
			break;

		default:
			// This local list shadows the field, so this.parts still holds the level being left.
			List<Part> parts= PartService.findpart("", uni.get(uni.size()-1));
			if(parts.size()==0){
				List<Ygzl> ygzls=SetYgzlService.find(userpass.getUni(),
						this.parts.get(position).getLbcode().trim());
				if (ygzls.size()!=0) {
					this.ygzls=ygzls;
					Adapter(ygzls);
				}else{
					// A part with no children and no employees is popped again, leaving uni and
					// the shown list as they were.
					uni.remove(uni.size()-1);
				}
			}else{
				this.parts=parts;
				Adapter();
			}
			break;
		}
	}
	private  void Adapter(){
		i=0;
		PartAdapter adapter=new PartAdapter(parts,lf,0);
		cplblv.setAdapter(adapter);
	}
	private  void Adapter(List<Ygzl> ygzls){
		// Switches clicks to returning the chosen employee.
		i=1;
		PartAdapter adapter=new PartAdapter(ygzls,lf,1);
		cplblv.setAdapter(adapter);
	}
}
