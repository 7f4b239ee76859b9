/*
 * Shows the lines of a sales document as list rows, lets the user open a row for editing or delete
 * it, and rewrites a summary TextView after a delete. getView picks one of two row layouts from
 * PdaOrIphone and fills it in iphone or pda. Each row's buttons get a ButtonClickListener. Its
 * change button goes to updateXSD, which starts an edit activity for a result, so the context must
 * be an Activity. Its delete button goes to deleteItem, which removes the row in storage and in
 * the list and then recomputes the summary in XSLD. The variables mode picks the XSDService, the
 * edit activity class and which money fields rows show.
 */
package com.selnonia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.R;
import com.selnonia.Application.MyApplication;
import com.selnonia.db.XSDConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Gyszl;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.XSD;
import com.selnonia.service.XSDService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.XSCKClass;

import java.util.List;

public class YGSPAdapter extends BaseAdapter implements ContenItems ,Variables{
	private List<XSD> xsds;
	private LayoutInflater lf;
	private Context context;
	/**
	 * variables 5 hides money fields, and 0 enables the extra paths in openHH and updateXSD.
	 * PdaOrIphone 1 selects the iphone layout, and any other value selects pda.
	 */
	private int variables,PdaOrIphone;
	int count;
	private TextView commodity_js;
	/**
	 * Last row position recorded by getItem and by the change button, read back through GetHh.
	 */
	private int hh;
	private String dh;
	private FoxkingsetUserpass userpass;
	private Client client;
	private Gyszl gyszl;
	private XSDService service;
	private Jgfsxh jgfsxh;
	private int pcwg;
	private String pcdh;
	
	/**
	 * The list reference is stored, not copied, so the caller's list and this adapter share every
	 * add, set and remove.
	 */
	public YGSPAdapter(FoxkingsetUserpass userpass,List<XSD> xsds,LayoutInflater lf,Context context,
					String dh,TextView commodity_js,int PdaOrIphone,int variables,Client client,
					Gyszl gyszl,Jgfsxh jgfsxh,int pcwg,String pcdh){
		super();
		this.xsds = xsds;
		this.lf = lf;
		count = xsds.size();
		this.context = context;
		this.dh = dh;
		this.commodity_js = commodity_js;
		this.PdaOrIphone = PdaOrIphone;
		this.variables = variables;
		this.service = XSCKClass.getVariables(variables,context);
		this.client = client;
		this.gyszl = gyszl;
		this.jgfsxh = jgfsxh;
		this.pcwg = pcwg;
		this.pcdh = pcdh;
		this.userpass = userpass;
	}
	public YGSPAdapter(){}
	public void SetHh(int hh){this.hh = hh;}
	public int GetHh(){return hh;}
	@Override
	public int getCount() {
		// Reads the live list size, not count, so rows added through addNewsItem show after a
		// notifyDataSetChanged.
		return xsds.size();
	}

	@Override
	public Object getItem(int position) {
		// Side effect: fetching an item also records its position as hh.
		SetHh(position);
		return xsds.get(position);
	}

	public void addNewsItem(XSD xsd) {
		// Does not refresh the view; the caller must call notifyDataSetChanged.
		xsds.add(xsd);}
	
	public void deleteItem(int position){
		// The list is touched only when deleteXsdmx reports a positive result. updatezm gets the
		// row before removeXSD shifts the indices, and XSLD then totals the remaining rows. On
		// failure a toast is shown and the list is unchanged.
		if(service.deleteXsdmx(xsds.get(position).getUni())>0){
			XSDConn.updatezm(xsds.get(position),userpass,false);
			removeXSD(position);notifyDataSetChanged();
			XSLD(xsds);
		}else Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
	}
	public void setNewItem(int location,XSD xsd){xsds.set(location,xsd);}
	public void removeXSD(int position){xsds.remove(position);}
	
	public void remove(){if(xsds != null)xsds.clear();}
	@Override
	public long getItemId(int position) {return position;}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		switch(PdaOrIphone){
		case 1:
			view = lf.inflate(R.layout.xsck_iphone,null);
			iphone(position,view);
			break;
		default:
			view = lf.inflate(R.layout.xsck_pda,null);
			pda(position,view);
			break;
		}
		return view;
	}
	
	private void iphone(int position,View view){
		TextView commodity_item_mc = (TextView)view.findViewById(R.id.xsck_item_tm),
				commodity_item_hh = (TextView)view.findViewById(R.id.xsck_item_pm),
				commodity_item_sl = (TextView)view.findViewById(R.id.xsck_item_kc),
				commodity_item_dj = (TextView)view.findViewById(R.id.xsck_item_bzgg),
				pssj = (TextView)view.findViewById(R.id.xsck_item_gg);
		Button item_add = (Button)view.findViewById(R.id.xsck_item_add),
				item_cx = (Button)view.findViewById(R.id.xsck_item_xs),
				item_cx2 = (Button)view.findViewById(R.id.xsck_item_cx);
				
		ImageButton jgxs = (ImageButton)view.findViewById(R.id.xsck_item_jgxs);
		((RelativeLayout.LayoutParams)pssj.getLayoutParams()).leftMargin = 0;
		((RelativeLayout.LayoutParams)commodity_item_dj.getLayoutParams()).leftMargin = 0;
		((RelativeLayout.LayoutParams)commodity_item_sl.getLayoutParams()).leftMargin = 0;

		// In this layout the add button becomes the change button and xsck_item_xs is the delete
		// button.
		jgxs.setVisibility(View.GONE);
		item_cx2.setVisibility(View.GONE);
		item_add.setText("更改");
		item_cx.setVisibility(View.VISIBLE);
		commodity_item_sl.setVisibility(View.VISIBLE);
		if(xsds != null){
			XSD xsd = xsds.get(position);
			switch(variables){
			case 5:
				// Quantity text: sl2 with dw2, then sl1 with dw1, or sl with dw only when sl1 is
				// 0. For example, sl2=2, sl1=0, sl=5 gives "2"+dw2+"5"+dw; all zero gives an empty
				// string.
				commodity_item_mc.setText(
						(xsd.getSl2()==0?"":(xsd.getSl2()+xsd.getProduct().getDw2()))+
						(xsd.getSl1()==0?(xsd.getSl()==0?"":(xsd.getSl()+xsd.getProduct().getDw())):(xsd.getSl1()+xsd.getProduct().getDw1()))
						);
				break;
			default :
				// Other modes put unit price and amount less zrje before the quantity, both
				// formatted by DoubleORString.getDouble.
				commodity_item_mc.setText(DoubleORString.getDouble(xsd.getDj()+"", context,1)+"元      "+
						DoubleORString.getDouble(xsd.getJe()-xsd.getZrje(),context,2)+"元      \n"+
						(xsd.getSl2()==0?"":(xsd.getSl2()+xsd.getProduct().getDw2()))+
						(xsd.getSl1()==0?(xsd.getSl()==0?"":(xsd.getSl()+xsd.getProduct().getDw())):(xsd.getSl1()+xsd.getProduct().getDw1()))
						);
				break;
			}
			
			commodity_item_hh.setText(xsd.getProduct().getPm()+" "+
					(xsd.getProduct().getGg()==null?"":xsd.getProduct().getGg())+" "+
					(xsd.getProduct().getYs()==null?"":xsd.getProduct().getYs())
					);
			if(xsd.getKwbh().equals(""))commodity_item_hh.setTextColor(0xFF642100);
			// Colour by state: empty kwbh first, then zero amount, otherwise a third colour. kwbh
			// must be non-null here.
			if(xsd.getKwbh().equals(""))commodity_item_hh.setTextColor(0xFF642100);
			else if (xsd.getJe()==0)commodity_item_hh.setTextColor(0xFF977C00);
			else commodity_item_hh.setTextColor(0xFF006000);
			// The quantity is already in the first line, so these two views, made visible above,
			// are hidden again.
			commodity_item_dj.setVisibility(View.INVISIBLE);
			commodity_item_sl.setVisibility(View.GONE);
			pssj.setText(xsd.getProduct().getTm());  
			// Both listeners capture this row and position at bind time.
			item_add.setOnClickListener(new ButtonClickListener(xsd,position));
			item_cx.setOnClickListener(new ButtonClickListener(xsd,position));
		}
	}
	
	private void pda(int position,View view){
		TextView commodity_item_mc = (TextView)view.findViewById(R.id.xsck_item_tm),
				commodity_item_hh = (TextView)view.findViewById(R.id.xsck_item_pm),
				commodity_item_sl = (TextView)view.findViewById(R.id.xsck_item_kc),
				commodity_item_dj = (TextView)view.findViewById(R.id.xsck_item_bzgg),
				pssj = (TextView)view.findViewById(R.id.xsck_item_gg);
		commodity_item_sl.setVisibility(View.VISIBLE);
		if(xsds != null){
			XSD xsd = xsds.get(position);
			commodity_item_mc.setText(xsd.getProduct().getTm());
			commodity_item_hh.setText(xsd.getProduct().getPm()+" "+
					(xsd.getProduct().getGg()==null?"":xsd.getProduct().getGg())+" "+
					(xsd.getProduct().getYs()==null?"":xsd.getProduct().getYs())
					);
			pssj.setVisibility(View.GONE);
			if(xsd.getKwbh().equals(""))commodity_item_hh.setTextColor(0xFF642100);
			if(xsd.getKwbh().equals(""))commodity_item_hh.setTextColor(0xFF642100);
			else if (xsd.getJe()==0)commodity_item_hh.setTextColor(0xFF977C00);
			else commodity_item_hh.setTextColor(0xFF006000);
			// Same quantity text as the iphone layout, shown in its own view.
			commodity_item_sl.setText(
						(xsd.getSl2()==0?"":(xsd.getSl2()+xsd.getProduct().getDw2()))+
						(xsd.getSl1()==0?(xsd.getSl()==0?"":(xsd.getSl()+xsd.getProduct().getDw())):(xsd.getSl1()+xsd.getProduct().getDw1()))
						);
			// Mode 5 hides the amount, and every other mode shows amount less zrje.
			switch(variables){
			case 5:
				commodity_item_dj.setVisibility(View.INVISIBLE);
				break;
			default:
				commodity_item_dj.setVisibility(View.VISIBLE);
				commodity_item_dj.setText(DoubleORString.getDouble(xsd.getJe()-xsd.getZrje(),context,2)+"元");
				break;
			}
		}
	}

	
	/**
	 * One listener class serves both buttons and dispatches on the clicked view id.
	 */
	class ButtonClickListener implements View.OnClickListener{
		private XSD xsd;
		private int position;
		public ButtonClickListener(){}
		public ButtonClickListener(XSD xsd,int position) {
			super();
			this.xsd = xsd;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.xsck_item_add:
				
				SetHh(position);
				updateXSD(xsd);
				break;
			case R.id.xsck_item_xs:
				deleteItem(position);
				break;
			
			}
		}
	}
	/**
	 * Only mode 0 with pcwg 1 and a non-empty pcdh reloads the row through service.find and passes
	 * thmsbz on. Every other case ignores thmsbz and opens the row with flag 0. When pcwg is 1,
	 * pcdh must be non-null.
	 */
	public void openHH(XSD xsd,int thmsbz){
		if(pcwg == 1 && !pcdh.equals("") && variables == 0){
				XSDService service = XSCKClass.getVariables(variables,context);
				updateXSD(service.find(xsd.getDh(), xsd.getProduct().getCpbh(), xsd.getDt(),MyApplication.getUserpass().getUni()),XSCKClass.getClass(variables),thmsbz);
		}else
		updateXSD(xsd);
	}
	
	public void updateXSD(XSD xsd) {updateXSD(xsd,XSCKClass.getClass(variables),0);}
	public void updateXSD(XSD xsd,Class<?> myclass,int bz) {
		// A negative amount in mode 0 sends the row to the class for mode 2 instead of myclass.
		if(xsd.getJe()<0 && variables == 0)myclass = XSCKClass.getClass(2);
		Intent updateIntent =  new Intent(context,myclass);  
		updateIntent.putExtra("xsd", xsd);
		updateIntent.putExtra("client",client);
		updateIntent.putExtra("gyszl",gyszl);
		updateIntent.putExtra("dh", dh);
		updateIntent.putExtra("xg", 1);
		updateIntent.putExtra("ggys", 2);
		updateIntent.putExtra("thmsbz", bz);
		// djlx is 1 when zsp is 1, else 2 when tjp is 1, else 0; zsp wins when both are set.
		updateIntent.putExtra("djlx",xsd.getZsp()==1?1:xsd.getTjp()==1?2:0);
		updateIntent.putExtra("jgfsxh",jgfsxh);
		((Activity) context).startActivityForResult(updateIntent,0);
    }
	
	/**
	 * zsje adds bzsj times a quantity for rows whose dj is 0. If djdw<=1, the quantity is
	 * sl2*hsgx+sl, for example (2*12+3)*1.5=40.5. Otherwise it is sl/hsgx+sl2, with an hsgx of 0
	 * treated as 1. xszje adds je over all rows.
	 */
	private void XSLD(List<XSD> xsds){
		double zsje=0,xszje=0;
		for(XSD xsd:xsds){
			if(xsd.getDj()==0)zsje+=(xsd.getDjdw()<=1?xsd.getSl2()*xsd.getProduct().getHsgx()+xsd.getSl():
				xsd.getSl()/(xsd.getProduct().getHsgx()==0?1:xsd.getProduct().getHsgx())+xsd.getSl2())*xsd.getBzsj();
			xszje+=xsd.getJe();
		}
		// A zero total shows a message and skips the percentage, so there is no division by zero.
		// Colours are set only in the other branch. With zsje 40.5 and xszje 405 the ratio shows
		// 10%.
		if (xszje==0)commodity_js.setText("您未开产品");
		else {
			commodity_js.setTextColor(0xFFFFFFFF);
			commodity_js.setBackgroundColor(0xFFFF0000);
			commodity_js.setText("总金额:"+xszje+
								"\n赠送金额:"+DoubleORString.getDouble(zsje,context,2)+
								"\n销售力度："+DoubleORString.getDouble(zsje/xszje*100, 3)+"%");}
	}
	
}
