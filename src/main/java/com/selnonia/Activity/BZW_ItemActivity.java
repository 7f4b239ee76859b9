/*
 * Shows one product's owed packaging for a customer bill and records how many packages are
 * returned and how many are kept on deposit. onCreate reads the product, customer, location, bill
 * number and list position from the launching intent, binds views and text watchers, then either
 * reuses the product's saved Packet or fills a new one through setPacket, before getView works out
 * the owed quantity sl and the amount je. The two text watchers write each edit straight into the
 * shared packet. The confirm button checks that returned plus deposit stays within sl, saves
 * through BZWService, and hands the updated product back with result code 18.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Packet;
import com.selnonia.model.Product;
import com.selnonia.service.BZWService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.GetTime;

public class BZW_ItemActivity extends KeyMenuActivity {

	private TextView bzw_item_ms, bzw_item_ysbzs, bzw_item_ysje,
			bzw_item_qbzs, bzw_item_pyjsl, bzw_item_pyjje, bzw_item_sqbzs,
			bzw_item_sqyj,bzw_item_yj;
	private EditText bzw_item_bzsEdit, bzw_item_yjEdit;
	private Button bzw_item_resultbt, bzw_item_exitbt;
	private Product product;
	private int position ;
	private Packet packet;
	private String bddh, khbh,kwbh;// 单号,客户编号
	private FoxkingsetUserpass userpass;
	/**
	 * Owed quantity worked out in getView; the confirm button rejects a packet whose returned plus
	 * deposit count is larger than this.
	 */
	private double sl=0.00 ;//散装欠包装数量
	/**
	 * Set only in getView as a quantity times the product's in_bpdj and only shown in the label;
	 * stays 0.00 when the product has neither xsd nor xsls.
	 */
	private double je=0.00;//预收金额


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.bzw_item);

		// Every value comes from the launching intent, and a missing position defaults to 0;
		// product is used at once below, so callers must always pass it.
		product = (Product) getIntent().getSerializableExtra("product");
		khbh = getIntent().getStringExtra("khbh");
		kwbh=getIntent().getStringExtra("kwbh");
		position = getIntent().getIntExtra("position", 0);
		bddh=getIntent().getStringExtra("bddh");
		userpass=MyApplication.getUserpass();
		// A blank Packet exists before Listener runs; the watchers reach it through the field, so
		// they still see the product's own pack if it replaces this one below.
		packet=new Packet();
		
		UI();
		
		Listener();
		
		// A pack with a non-empty uni counts as already saved and is edited in place; otherwise
		// the blank packet is filled with defaults.
		if (product.getPack()!=null&&!product.getPack().getUni().equals("")) {
			packet=product.getPack();
		}else{
			setPacket(packet);
		}
		
		getView();
	}
	
	/**
	 * Fills a new packet with a fresh uni, the product's codes and hsgx, the bill and customer
	 * numbers, date values from GetTime, fromtype 2, djbz PAIN, and the logged-in user as both xm
	 * and zdr. When the intent gave no kwbh, the product's kwbh is used, and the kwbh field itself
	 * is overwritten with it.
	 */
	private void setPacket(Packet packet){
		packet.setUni(GetItem.getUni());
		packet.setCpbh(product.getCpbh());
		packet.setCpuni(product.getUni());
		packet.setDh(bddh);
		packet.setDt(GetTime.getDate(2));
		packet.setFromtype(2);
		packet.setHsgx(product.getHsgx());
		packet.setKhbh(khbh);
		if(kwbh ==null ||"".equals(kwbh)){
			kwbh=product.getKwbh();
		}
		packet.setKwbh(kwbh);
		packet.setPartcode(LSXSD.SCPARTCODE+"");
		packet.setRq(GetTime.getDate(0));
		packet.setXm(userpass.getUsername());
		packet.setZdr(userpass.getUsername());
		packet.setDjbz("PAIN");
	}
	
	/**
	 * With xsd and packetdw at most 1, the count is in the small unit: sl2 2, sl 3 and hsgx 12
	 * give 2*12+3 = 27 dw; otherwise sl2+sl/hsgx gives 2.25 dw2. je is taken before the xsls psl
	 * is added, so a psl of 1.5 raises sl to 28.5 but je covers only the 27. With xsls alone, psl
	 * is used for both.
	 */
	private void getView(){
		
	
		String slString = "";//数量+单位
		if (product.getXsd()!=null) {
			if (product.getPacketdw()<=1) {//按小单位换算
				sl=DoubleORString.getDouble((product.getXsd().getSl2()*product.getHsgx()+product.getXsd().getSl()), this,0); //售货量
				slString=sl+product.getDw();
				je=sl*product.getIn_bpdj();
			} else {
				sl=DoubleORString.getDouble((product.getXsd().getSl2()+product.getXsd().getSl()/product.getHsgx()), this,0); 
				slString=sl+product.getDw2();
				je=sl*product.getIn_bpdj();
			}
			if (product.getXsls()!=null) {
				sl=sl+product.getXsls().getPsl();
			}
		} else if(product.getXsls()!=null){
			sl=product.getXsls().getPsl();
			if (product.getPacketdw() <= 1) {
				slString=sl+product.getDw();
			} else {
				slString=sl+product.getDw2();
			}
			je=sl*product.getIn_bpdj();
		}
		
		
	
		// Each label keeps its layout text and the value is appended to it, so running this a
		// second time would repeat the values.
		bzw_item_ms.setText(bzw_item_ms.getText().toString()+product.getPm()+product.getGg()+product.getCd()+product.getYs());
		bzw_item_ysbzs.setText(bzw_item_ysbzs.getText().toString()+slString);
		bzw_item_ysje.setText(bzw_item_ysje.getText().toString()+je);
		
		if (product.getXsls()!=null) {
			// Here dw2 is shown only when packetdw equals 2, while the sl branch above uses dw2
			// for any packetdw above 1.
			bzw_item_qbzs.setText(bzw_item_qbzs.getText().toString()+product.getXsls().getPsl()+(product.getPacketdw()!=2?product.getDw():product.getDw2()));
			bzw_item_pyjsl.setText(bzw_item_pyjsl.getText().toString()+product.getXsls().getPyjsl()+(product.getPacketdw()!=2?product.getDw():product.getDw2()));
			bzw_item_pyjje.setText(bzw_item_pyjje.getText().toString()+product.getXsls().getPyjje());
		}
		
		// Setting the return field fires its watcher, which writes the same psl back; the deposit
		// field stays empty, while the yj label and pyjje are rebuilt from the stored pyjsl times
		// in_bpdj.
		if (product.getPack()!=null&&!product.getPack().getUni().equals("")) {
			bzw_item_bzsEdit.setText(packet.getPsl()+"");
			bzw_item_yj.setText(packet.getPyjsl()*product.getIn_bpdj()+"");
			packet.setPyjje(packet.getPyjsl()*product.getIn_bpdj());
			packet.setPyjdjdw(product.getPacketdw());
		}
	}
	
	
	protected void UI() {
		bzw_item_ms = (TextView) findViewById(R.id.bzw_item_ms);

		bzw_item_ysbzs = (TextView) findViewById(R.id.bzw_item_ysbzs);
		bzw_item_ysje = (TextView) findViewById(R.id.bzw_item_ysje);

		bzw_item_qbzs = (TextView) findViewById(R.id.bzw_item_qbzs);
		bzw_item_pyjsl = (TextView) findViewById(R.id.bzw_item_pyjsl);
		bzw_item_pyjje = (TextView) findViewById(R.id.bzw_item_pyjje);

		bzw_item_sqbzs = (TextView) findViewById(R.id.bzw_item_sqbzs);
		bzw_item_sqyj = (TextView) findViewById(R.id.bzw_item_sqyj);
		
		bzw_item_bzsEdit=(EditText) findViewById(R.id.bzw_item_bzsEdit);
		bzw_item_yjEdit=(EditText) findViewById(R.id.bzw_item_yjEdit);

		bzw_item_resultbt = (Button) findViewById(R.id.bzw_item_resultbt);
		bzw_item_exitbt = (Button) findViewById(R.id.bzw_item_exitbt);
		bzw_item_yj = (TextView) findViewById(R.id.bzw_item_yj);
	}

	protected void Listener() {

		// The whole field is parsed again on every change; empty or non-numeric text stores 0 as
		// the returned count psl.
		bzw_item_bzsEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
				double bzs = 0;
				try {
					bzs = Double.parseDouble(bzw_item_bzsEdit.getText()
							.toString());
				} catch (NumberFormatException e) {
				}

				packet.setPsl(bzs);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// The deposit count goes into pyjsl, and in_bpdj times it is shown and stored as pyjje, so
		// 2 at 5.5 gives 11.0; packetdw is recorded as the deposit unit.
		bzw_item_yjEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
				double ybzs = 0;
				try {
					ybzs = Double.parseDouble(bzw_item_yjEdit.getText()
							.toString());
				} catch (NumberFormatException e) {
				}

				packet.setPyjsl(ybzs);
				bzw_item_yj.setText(product.getIn_bpdj()*ybzs+"");
				packet.setPyjje(product.getIn_bpdj()*ybzs);
				packet.setPyjdjdw(product.getPacketdw());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		bzw_item_resultbt.setOnClickListener(new ClickListener());
		bzw_item_exitbt.setOnClickListener(new ClickListener());
	}

	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bzw_item_resultbt:	
				// Raw counts are compared: with sl 10, returning 7 and depositing 4 makes 11 and
				// is refused, while 7 and 3 is saved.
				if (packet.getPsl()+packet.getPyjsl()>sl) {
					
					Toast.makeText(BZW_ItemActivity.this, "收回包装数+押包装数已超过客户欠包装数", Toast.LENGTH_SHORT).show();
					
				}else {
					// insertPacket is tried first with false and, when it returns 0 or less, again
					// with true; failure is shown only when both attempts return 0 or less.
					if(BZWService.insertPacket(packet,false, LSXSD.F)>0){
						result();
					}else {
						if(BZWService.insertPacket(packet,true, LSXSD.F)>0){
							result();
						}else {
							Toast.makeText(BZW_ItemActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
				
			case R.id.bzw_item_exitbt:
				finish();
				break;
			}
		}
	}
	
	/**
	 * Attaches the saved packet to the product and returns it with the original list position
	 * under result code 18, then closes.
	 */
	private void result(){//状态标记
		Toast.makeText(BZW_ItemActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(BZW_ItemActivity.this, BZWActivity.class);
		intent.putExtra("position", position);
		product.setPack(packet);
		intent.putExtra("product", product);
		BZW_ItemActivity.this.setResult(18, intent);
		finish();
	}
	
}
