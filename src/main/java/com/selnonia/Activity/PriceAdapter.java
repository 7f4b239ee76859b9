/*
 * Turns each pricing method into a price_item row that shows its number and name, plus a price
 * when a product is set. getView inflates a new row on every call without reusing convertView. For
 * product rows it asks AsyncPriceLoader to fill the price TextView through a PriceBack callback.
 * The callback shows the price followed by the second unit when the price id is 2, otherwise the
 * first unit.
 */
package com.selnonia.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnonia.model.Client;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Price;
import com.selnonia.model.Product;
import com.selnonia.utils.AsyncPriceLoader;

import java.util.List;

class PriceAdapter extends BaseAdapter{
	private List<Jgfsxh> jgfsxhs;
	private LayoutInflater lf;
	private Product product;
	/**
	 * A single loader per adapter, shared by all rows.
	 */
	private AsyncPriceLoader asyncPriceLoader;
	private Client client;
	private Context context;
	public PriceAdapter(List<Jgfsxh> jgfsxhs, LayoutInflater lf,
			Product product, Client client, Context context) {
		super();
		this.jgfsxhs = jgfsxhs;
		this.lf = lf;
		this.product = product;
		this.client = client;
		this.context = context;
		asyncPriceLoader=new AsyncPriceLoader();
	}
	@Override
	public int getCount() {
		return jgfsxhs.size();
	}

	@Override
	public Object getItem(int position) {
		return jgfsxhs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply the positions.
		return position;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		View localView=lf.inflate(R.layout.price_item, null);
		TextView jgfsxh=(TextView)localView.findViewById(R.id.partlist_item_jgfsxh);
		TextView jgfsmc=(TextView)localView.findViewById(R.id.partlist_item_jgfsmc);
		TextView jg=(TextView)localView.findViewById(R.id.partlist_item_jg);
		Jgfsxh pricingMethod=jgfsxhs.get(postion);
		// Appending an empty string makes the number a String; setText with a plain int would be
		// taken as a resource id.
		jgfsxh.setText(pricingMethod.getJgfsxh()+"");
		jgfsmc.setText(pricingMethod.getJgfsmc());
		// Without a product the price view keeps its layout visibility and no price is requested.
		if(product!=null){
			jg.setVisibility(View.VISIBLE);
			
			asyncPriceLoader.loadPrice(jg, product, client, pricingMethod, context, new AsyncPriceLoader.PriceBack() {
				
				@Override
				public void Load(TextView jg,Price price) {
					// A null price leaves the view's text as it was inflated.
					if(price!=null){
						jg.setText(price.getPrice()+"/"+(price.getPriceid()==2?product.getDw2():product.getDw()));
					}
				}
			});
		}
		return localView;
	}
	
}
