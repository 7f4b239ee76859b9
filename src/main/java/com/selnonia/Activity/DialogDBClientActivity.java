/*
 * Shows a customer's name and a list of its contact numbers, taken from the Client passed as the
 * "client" extra and split on commas into the rows of an SMSorIPHONE adapter.
 */
package com.selnonia.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.adapter.SMSorIPHONE;
import com.selnonia.model.Client;

import java.util.ArrayList;
import java.util.List;

public class DialogDBClientActivity extends KeyMenuActivity {
	private Client client;
	private LayoutInflater lf;
	private TextView dialogclientkhmc;
	private List<String> lxdhs;
	private SMSorIPHONE adapter;
	private ListView lxdhlistView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogclient);
		lf = this.getLayoutInflater();
		lxdhlistView = (ListView) findViewById(R.id.dialogclient_list);
		client = (Client)getIntent().getSerializableExtra("client");
		dialogclientkhmc = (TextView) findViewById(R.id.dialogclientkhmc);
		dialogclientkhmc.setText(client.getKhmc());
		// For example, lxdh "111,222" gives two rows, and a value with no comma gives one row.
		String[] lxdh = client.getLxdh().split(",");
		lxdhs = new ArrayList<String>();
		for (int i = 0; i < lxdh.length; i++) {
			lxdhs.add(lxdh[i]);
		}
		initializeAdapter();
		lxdhlistView.setAdapter(adapter);
	}

	private void initializeAdapter() {
		// If the adapter cannot be built, the error is only printed, adapter stays null and the
		// list gets no adapter, so it shows no rows.
		try {
			adapter = new SMSorIPHONE(lxdhs, lf, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
