/*
 * Sends the selected customer's khbh and the inherited variables to BZWActivity, refuses with a
 * toast until a client is chosen, and then closes itself.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.widget.Toast;

public class BzwSellupActivity extends SellUpActivity {

	@Override
	protected void gotoXSCK(){
		if(client==null){
			Toast.makeText(this, "请先查询客户资料", Toast.LENGTH_SHORT).show();
		}else {
			Intent intent = new Intent();
			intent.putExtra("variables", variables);
			intent.setClass(this, BZWActivity.class);
			intent.putExtra("khbh", client.getKhbh());
			startActivityForResult(intent, 0);
			finish();
		}
	}
}
