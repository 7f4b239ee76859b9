/*
 * Displays the details of one customer (Client) or supplier (Gyszl) passed in by ClientActivity,
 * using the same "variables" grouping to decide which extra to read and show. The confirm button
 * returns that same record with RESULT_OK, which ClientActivity.onActivityResult forwards to its
 * own caller. The return button answers RESULT_CANCELED with no data, so the list stays open.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selnonia.model.Client;
import com.selnonia.model.Gyszl;

public class ClientItemsActivity extends KeyMenuActivity {
	private Client client;
	private Gyszl gyszl;
	private int variables;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);// 跟随上一个页面的屏幕方向
		setContentView(R.layout.clientitems);
		Intent intent = getIntent();
		client = (Client) intent.getSerializableExtra("client");
		variables = intent.getIntExtra("variables", 0);
		gyszl = (Gyszl) intent.getSerializableExtra("gyszl");
		TextView khbh = (TextView) findViewById(R.id.clientitems_khbhEdit);
		TextView khdz = (TextView) findViewById(R.id.clientitems_khdzEdit);
		TextView khmc = (TextView) findViewById(R.id.clientitems_khmcEdit);
		TextView lxdh = (TextView) findViewById(R.id.clientitems_lxdhEdit);
		TextView lxr = (TextView) findViewById(R.id.clientitems_lxrEdit);
		TextView qymc = (TextView) findViewById(R.id.clientitems_qymcEdit);
		TextView hydz = (TextView) findViewById(R.id.clientitems_hydzEdit);
		// Codes 0, 1, 2, 12, 19–22, 24 and 25 read the "client" extra, and 3, 4 and 23 read
		// "gyszl". Any other code leaves every field empty.
		switch (variables) {
		case 0:
		case 1:
		case 2:
		case 12:
		case 19:
		case 20:
		case 21:
		case 22:
		case 24:
		case 25:
			khmc.setText(client.getKhmc());
			khbh.setText(client.getKhbh());
			khdz.setText(client.getKhdz());
			lxdh.setText(client.getLxdh());
			lxr.setText(client.getLxr());
			qymc.setText(client.getQymc());
			hydz.setText(client.getHygsdz());
			break;
		case 3:
		case 4:
		case 23:
			khmc.setText(gyszl.getKhmc());
			khbh.setText(gyszl.getKhbh());
			khdz.setText(gyszl.getKhdz());
			lxdh.setText(gyszl.getLxdh());
			lxr.setText(gyszl.getLxr());
			qymc.setText(gyszl.getQymc());
			hydz.setText(gyszl.getHygsdz());
			break;
		}
		;
		Button confirmButton = (Button) findViewById(R.id.clientitems_confirmButton);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The component named in this intent is not started. The intent only carries the
				// record back as result data, under the key ClientActivity expects for the current
				// group.
				Intent intent = new Intent(ClientItemsActivity.this, ClientActivity.class);
				switch (variables) {
				case 0:
				case 1:
				case 2:
				case 12:
				case 19:
				case 20:
				case 21:
				case 22:
				case 24:
				case 25:
					intent.putExtra("client", client);
					break;
				case 3:
				case 4:
				case 23:
					intent.putExtra("gyszl", gyszl);
					break;
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		Button returnButton = (Button) findViewById(R.id.clientitems_returnButton);
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ClientActivity only reacts to RESULT_OK, so cancelling returns the user to the
				// unchanged list.
				setResult(RESULT_CANCELED, null);
				finish();
			}
		});
	}
}
