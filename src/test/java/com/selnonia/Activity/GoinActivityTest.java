package com.selnonia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoinActivityTest {

	/** The launcher intent opens the login screen: account set, user, password and its buttons. */
	@Test
	public void launcherOpensLoginScreen() throws Exception {
		// storage mounted: the application's start-up thread waits for it
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(GoinActivity.class.getName(), intent.getComponent().getClassName());
		Activity goin = Robolectric.buildActivity(GoinActivity.class, intent).setup().get();
		assertNotNull(goin.findViewById(R.id.goin_zhangTEdit));
		assertNotNull(goin.findViewById(R.id.goin_usernameEdit));
		assertNotNull(goin.findViewById(R.id.goin_passwordEdit));
		assertNotNull(((Button) goin.findViewById(R.id.goin_entryButton)).getText());
		assertNotNull(goin.findViewById(R.id.goin_mountButton));
	}
}
