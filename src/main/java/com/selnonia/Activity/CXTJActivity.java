/*
 * Shows a summary of the promotion passed in the "cxgs" extra. Its remark text fills the header.
 * The Cxxx record fetched by the promotion's dh supplies the item count, quantity, amount, gift
 * mode and the buy-more flag, which fill the text views.
 */
package com.selnonia.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.selnonia.model.CXGS;
import com.selnonia.model.Cxxx;
import com.selnonia.service.SetCXXXService;
import com.selnonia.utils.DoubleORString;

public class CXTJActivity extends KeyMenuActivity{
	private CXGS cxgs;
	private TextView cx,pnum,zsl,zje,zsmode,moreandmore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.cxtj);
		cxgs = (CXGS) this.getIntent().getSerializableExtra("cxgs");
		pnum = (TextView)findViewById(R.id.cxtj_one_oneEdit);
		zsl = (TextView)findViewById(R.id.cxtj_two_oneEdit);
		zje = (TextView)findViewById(R.id.cxtj_two_twoEdit);
		zsmode = (TextView)findViewById(R.id.cxtj_three_oneEdit);
		moreandmore = (TextView)findViewById(R.id.cxtj_three_twoEdit);
		cx = (TextView)findViewById(R.id.cxtj_cxts);
		cx.setText(cxgs.getBznr());
		// The service query runs synchronously on the main thread inside onCreate.
		Cxxx cxxx = getcxtj(cxgs.getDh());
		pnum.setText(String.valueOf(cxxx.getPnum()));
		zsl.setText(cxxx.getSldw()==2?String.valueOf(cxxx.getZsl()):String.valueOf(cxxx.getZsl()));
		// The amount goes through DoubleORString.getDouble with this context and 2 before display.
		zje.setText(String.valueOf(DoubleORString.getDouble(cxxx.getZje(),this, 2)));
		// Gift mode 1 shows "any one"; any other value shows "all".
		zsmode.setText(cxxx.getZsmode()==1?"任选一种":"全部");
		// A buy-more flag of 0 leaves the field empty; any other value shows the buy-more label.
		moreandmore.setText(cxxx.getMoreandmore()==0?"":"多买多送");
	}
	
	private Cxxx getcxtj(String dh){
		return SetCXXXService.getcxxx(dh);
	}
}
