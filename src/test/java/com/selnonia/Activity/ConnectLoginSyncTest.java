package com.selnonia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.GridView;

import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.service.SyssetService;
import com.selnonia.testing.Fixture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectLoginSyncTest {

	@After
	public void stop() {
		Fixture.stop();
	}

	@Test
	public void s1_connectRegistersHandset() {
		Fixture.connect();
		assertEquals("127.0.0.1", SyssetService.find("WIFIIP", Variables.XT).getcValue());
	}

	@Test
	public void l1_logIn() {
		Fixture.connect();
		MainActivity main = Fixture.login("张三", "123");
		assertEquals(15, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals("U001", SyssetService.find("USERUNI", 0, "", Variables.XT, "data").getcValue());
		assertNotNull(SyssetService.find("TIME", LSXSD.F));
	}

	@Test
	public void l2_syncMasterData() {
		long t = System.currentTimeMillis();
		MainActivity m = Fixture.ready();
		System.out.println("READY " + (System.currentTimeMillis() - t) + " " + ((android.widget.TextView) m.findViewById(R.id.main_datetime)).getText());
	}
}
