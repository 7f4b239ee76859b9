package com.selnonia.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.service.FileDownServer;
import com.selnonia.service.SyssetService;
import com.selnonia.testing.Fixture;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FtpStandIn;

/** X1 文档上传, X2 版本更新, X3 数据清除. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void stop() {
		Fixture.stop();
	}

	@Test
	public void x1_sendDataFolderByFtp() throws Exception {
		FtpStandIn ftp = new FtpStandIn(FtpStandIn.PORT, tmp.getRoot());
		ftp.start();
		try {
			MainActivity main = Fixture.ready();
			Fixture.clickTile(main, "文档上传");
			confirm();
			Fixture.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
					&& ShadowToast.getTextOfLatestToast().startsWith("资料已经同步"), "ftp result");
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("资料已经同步到我公司"));
			String name = SyssetService.find("USERNAME", 0L, "", Variables.XT).getcValue() + "-" + Fixture.JQH + ".zip";
			File zip = new File(tmp.getRoot(), "iphoneData/" + name);
			try (ZipFile z = new ZipFile(zip)) {
				assertTrue(z.getEntry("swgl/sysset.db") != null);
			}
			assertFalse(new File(Variables.ZIP, name).exists());
		} finally {
			ftp.stop();
		}
	}

	@Test
	public void x2_appUpdateDownloadsApkAndStartsInstaller() throws Exception {
		byte[] apk = "PK-new-version".getBytes("UTF-8");
		Fixture.erp().insert("files", new JSONObject().put("name", "Fockgod_goin.apk")
				.put("data", Base64.getEncoder().encodeToString(apk)));
		MainActivity main = Fixture.ready();
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		Fixture.clickTile(main, "版本更新");
		Fixture.runService(FileDownServer.class.getName());
		Fixture.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, "installer");
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void x3_clearDataDeletesTheUsersTablesAndSettings() throws Exception {
		MainActivity main = Fixture.ready();
		String uni = com.selnonia.Application.MyApplication.getUserpass().getUni();
		assertTrue(SyssetService.find("DATABASEDB", LSXSD.F).getcValue().contains(uni + ";"));
		Fixture.clickTile(main, "数据清除");
		confirm();
		assertTrue(main.isFinishing());
		assertFalse(SyssetService.find("DATABASEDB", LSXSD.F).getcValue().contains(uni + ";"));
		assertEquals(null, SyssetService.find(uni + "cpzl", LSXSD.F));
	}

	private static void confirm() {
		((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixture.idle();
	}
}
