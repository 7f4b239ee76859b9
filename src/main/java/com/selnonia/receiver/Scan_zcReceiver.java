/*
 * Passes the Scan_context extra of a com.android.scanservice.scancontext broadcast to the listener
 * set through setBRInteractionListener. Broadcasts with other actions are ignored.
 */
package com.selnonia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Scan_zcReceiver extends BroadcastReceiver {

	private BRInteraction brInteraction;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction()
				.equals("com.android.scanservice.scancontext")) {

			String mScanStr = intent.getStringExtra("Scan_context");
			// Scans that arrive before a listener is registered are dropped, not queued.
			if (brInteraction != null) {
				brInteraction.setText(mScanStr);
			}
		}

	}

	public void setBRInteractionListener(BRInteraction brInteraction) {
		this.brInteraction = brInteraction;
	}

	public interface BRInteraction {
		public void setText(String string);
	}

}
