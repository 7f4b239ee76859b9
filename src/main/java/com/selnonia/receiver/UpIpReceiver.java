/*
 * On any broadcast, starts this app's service bound to the action com.selnonia.service.GETCPZL.
 */
package com.selnonia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnonia.interfaces.Variables;

public class UpIpReceiver extends BroadcastReceiver implements Variables {

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent getcpzl = new Intent();
		getcpzl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getcpzl.setAction("com.selnonia.service.GETCPZL");
		// setPackage limits the intent to this app. Android rejects implicit intents passed to
		// startService on newer releases.
		getcpzl.setPackage(context.getPackageName());

		context.startService(getcpzl);

	}

}
