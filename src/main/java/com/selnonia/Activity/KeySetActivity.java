/*
 * Screen that lists key settings from SetKeySetService in a ListView through KeySetAdapter and
 * closes on back().
 */
package com.selnonia.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selnonia.adapter.KeySetAdapter;
import com.selnonia.model.KeySet;
import com.selnonia.service.SetKeySetService;

import java.util.List;

/**
 * 按键设置界面
 */
public class KeySetActivity extends KeyMenuActivity {

	private KeySetAdapter adapter;
	private List<KeySet> keysets;
	private ListView myList;
	private SetKeySetService service;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.keysetting);
		// Looks up myList, which setAdapter below needs.
		control();
		service = new SetKeySetService();
		keysets =service.find();
		// When nothing is stored, createKeySet supplies the initial list.
		if(keysets.size()==0) {
			keysets =service.createKeySet();
		}
		adapter = new KeySetAdapter(keysets,this.getLayoutInflater(),this);
		myList.setAdapter(adapter);
	}
	
	public void control() {
		myList = (ListView)this.findViewById(R.id.myList);
	}
	
	public void back(View v) {
		this.finish();
	}
}
