/*
 * Creates a new account set from an entry the user picks. ZT fills the spinner from XTZTService,
 * and each selection sets f to a database file named after the entry under the external-storage
 * swgl folder, and sets ztname to match. Confirming, once _isZT passes, creates that database
 * through DBOpenHelper and calls GetPost.getXTZT when a network address is available. It then
 * stores PARTCODE from the input and closes the screen; the other button just closes it.
 */
package com.selnonia.Activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.db.SyssetConn;
import com.selnonia.model.IPPost;
import com.selnonia.model.Systemset;
import com.selnonia.service.DBOpenHelper;
import com.selnonia.service.XTZTService;
import com.selnonia.utils.GetPost;
import com.selnonia.utils.WIFIOrGPRS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 增加新帳套
 */
public class NewZT extends KeyMenuActivity {
	private EditText newzt_bm_lbcodeEdit;
	private Spinner newzt_spinner;
	private Button newzt_resultBt,newzt_endBt;
	/**
	 * Set together with ztname only by the spinner listener, so non-null means an entry has been
	 * selected.
	 */
	private File f;
	private String ztname;
	/**
	 * Spinner positions map directly to indices in this list.
	 */
	private List<Systemset>systemset;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
		setContentView(R.layout.newzt);
		UI();
		ZT();
		newzt_resultBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(_isZT()){
					DBOpenHelper open=new DBOpenHelper() ;
					// The database is created before the network step, so it exists even when no
					// address is returned and getXTZT is skipped.
					open.onCreate(f) ;
					GetPost post=new GetPost() ;
					IPPost port=WIFIOrGPRS.getNameOrPort(NewZT.this, true, 1);
					if(port!=null)
					post.getXTZT(port, ztname, NewZT.this);
					
					try{
						// The field is known to be non-empty here, but non-numeric text falls to
						// the catch and stores 0, e.g. "12" stores 12 and "ab" stores 0.
						SyssetConn.syssetSave("PARTCODE",
								new Integer(newzt_bm_lbcodeEdit.getText().toString()).intValue(), null, NewZT.this,f) ;
					}
					catch (NumberFormatException e) {
						SyssetConn.syssetSave("PARTCODE",
								0L, null, NewZT.this,f) ;
					}
					
					Toast.makeText(NewZT.this, "帳套增加完毕", Toast.LENGTH_SHORT).show() ;
					finish() ;
				}
			}
		}) ;
		
		newzt_endBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				finish() ;
				
			}
		}) ;
		
	}
	
	private boolean _isZT(){
		// The f check short-circuits first, so ztname is not read before a selection has set it.
		return  f!=null&&!ztname.equals("")
		&&ztname!=null &&!newzt_bm_lbcodeEdit.getText().toString().equals("");
	}
	
	
	private void UI() {
		newzt_spinner = (Spinner) findViewById(R.id.newzt_spinner);
		newzt_bm_lbcodeEdit = (EditText) findViewById(R.id.newzt_bm_lbcodeEdit);
		newzt_resultBt  = (Button) findViewById(R.id.newzt_resultBt);
		newzt_endBt  = (Button) findViewById(R.id.newzt_endBt);
	}
	private void ZT(){
		systemset=new ArrayList<Systemset>() ;
		// Any failure while loading or wiring the spinner is only printed, which leaves the
		// spinner without entries, and then _isZT stays false.
		try {
		systemset= new XTZTService().find(false) ;
		
		
		ArrayAdapter<Systemset> adapter = new ArrayAdapter<Systemset>(this,
				R.layout.myspinner, systemset);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);// 创建下拉列表的显示样式
		newzt_spinner.setAdapter(adapter);
		newzt_spinner.setPrompt("帳套");
		newzt_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {

				// The selected view can be null, so styling is applied only when it exists.
				TextView tv = (TextView) view;
				if (tv != null) {
					tv.setTextSize(18);
					tv.setTextColor(Color.BLACK);

				}

				File file=new File(Environment.getExternalStorageDirectory()
														.getPath()
												+ "/swgl/"
												+ systemset.get(position).getDataname()
												+ ".db");
				f=file ;
				ztname=systemset.get(position).getDataname() ;

				adapterView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				// With no selection the spinner hides, while f and ztname keep their last values.
				adapterView.setVisibility(View.INVISIBLE);
			}
		});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
