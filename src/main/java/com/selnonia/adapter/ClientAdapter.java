/*
 * Lists either Client or Gyszl records in client_item rows, each showing a name, a contact and a
 * phone. The integer variables chooses which list drives the count, the items and the views. The
 * four-argument constructor keeps variables at 0, which means client mode. The five-argument
 * constructor stores the supplier list and the given code. The add and clear methods change the
 * backing lists directly, so the caller must call notifyDataSetChanged afterwards.
 */
package com.selnonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.Gyszl;

import java.util.List;

public class ClientAdapter extends BaseAdapter implements Variables {

	int count;// listview数目
	private LayoutInflater lf;
	private List<Gyszl> gyszls;
	private List<Client> clients;
	/**
	 * Mode code. 0, 2, 11, 12, 20, 21, 22 and 25 select clients, and 3, 4 and 23 select gyszls.
	 */
	private int variables=0;
	
	public ClientAdapter(List<Client> clients, LayoutInflater lf,
			Context context, String uni) {
		this.clients = clients;
		this.lf = lf;
		count = clients.size();
	}
	public ClientAdapter(List<Gyszl> gyszls, LayoutInflater lf,
			Context context, String uni, int variables) {
		this.gyszls = gyszls;
		this.lf = lf;
		count = gyszls.size();
		this.variables=variables;
	}
	public ClientAdapter(){
		
	}

	@Override
	public int getCount() {
		int count=0;
		// Any code outside both groups gives a count of 0. For example, a value of 23 counts
		// gyszls, and a value of 5 shows an empty list.
		switch (variables) {
		case 0:
		case 2:
		case 11:
		case 12:
		case 20:
		case 21:
		case 22:
		case 25:
			count = clients.size();
			break;
		case 3:
		case 4:
		case 23:
			count = gyszls.size();
			break;
		}
		return count;
	}

	public void addNewsItem(Client client) {
		clients.add(client);
	}
	
	
	public void addNewsItem(Gyszl gyszl) {
		gyszls.add(gyszl);
	}
	@Override
	public Object getItem(int position) {
		Object object=null;
		// An unlisted mode returns null, matching the zero count above.
		switch(variables){
		case 0:
		case 2:
		case 11:
		case 12:
		case 20:
		case 21:
		case 22:
		case 25:
			object =  clients.get(position);
			break;
		case 3:
		case 4:
		case 23:
			object =  gyszls.get(position);
			break;
		}
		return object;
	}
	public void removeClient(){
		clients.clear();
	}
	public void removeGyszl(){
		gyszls.clear();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = lf.inflate(R.layout.client_item, null);
		TextView khmc = (TextView) convertView.findViewById(R.id.client_item_khmcEdit);
		TextView lxr = (TextView) convertView.findViewById(R.id.client_item_lxrEdit);
		TextView lxdh = (TextView) convertView.findViewById(R.id.client_item_lxdhEdit);
		// Both record types expose the same three getters, so one layout serves either mode. An
		// unlisted mode leaves the three text views empty.
		switch(variables){
		case 0:
		case 2:
		case 11:
		case 12:
		case 20:
		case 21:
		case 22:
		case 25: {
			Client client =  clients.get(position);
			khmc.setText(client.getKhmc());
			lxr.setText(client.getLxr());
			lxdh.setText(client.getLxdh());
			break;
		}
		case 3:
		case 4:
		case 23: {
			Gyszl gyszl =  gyszls.get(position);
			khmc.setText(gyszl.getKhmc());
			lxr.setText(gyszl.getLxr());
			lxdh.setText(gyszl.getLxdh());
			break;
		}
		}
		return convertView;
	}
}
