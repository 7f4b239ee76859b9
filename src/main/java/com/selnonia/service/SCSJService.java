/*
 * A started, unbound service that runs one upload step per start request. It reads the order
 * number "dh" and a "variables" code from the intent, resolves an IPPost through WIFIOrGPRS, and
 * passes them to SCSJ.getScsj together with the application state and the cached
 * NotificationManager.
 */
package com.selnonia.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.IPPost;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.WIFIOrGPRS;

public class SCSJService extends Service implements Variables,ContenItems{

	private ConnectivityManager mCM;
	private NotificationManager nm;
	private AlarmManager am;
	private PendingIntent sender;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is driven only through start
		// intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.nm = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The system can deliver a null intent when it restarts a service, and then there are no
		// extras to act on.
		if (intent == null)
			return;
		String dh = intent.getStringExtra("dh");
		// Falls back to 0 when the extra is absent.
		int variables = intent.getIntExtra("variables", 0);
		IPPost ip = WIFIOrGPRS.getNameOrPort(this, true, 0);
			// When no address is resolved, nothing is sent for this start request.
			if (ip != null) {
				String zt = MyApplication.getZt();
				NotificationManager nm = this.nm;
				MyApplication application = (MyApplication) getApplication();
				SCSJ.getScsj("",
						ip, zt,
						dh, this, nm, variables,
						MyApplication.getUserpass(), LSXSD.F);
			}
	}
}
