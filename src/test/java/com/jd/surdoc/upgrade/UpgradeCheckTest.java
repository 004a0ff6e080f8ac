/*
 * Runs CheckUpdateService by hand, as the app's start does, then follows the upgrade offer it
 * starts: StartInstallActivity, opened with the offer intent, and its dialog. In the first test
 * the offer is a suggested upgrade. Its positive button finishes the activity, and the APK
 * downloaded to the external files directory matches DocsServer.apk byte for byte. In the second
 * test the installed version name is lowered so the offer becomes forced. With no package on the
 * server an error dialog appears, and after it is dismissed the forced dialog stays up and the
 * activity keeps running.
 */
package com.jd.surdoc.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jd.surdoc.DocsTestSupport;
import com.jd.surdoc.R;
import com.jd.surdoc.upgrade.check.CheckUpgradeResult;
import com.jd.surdoc.upgrade.ui.StartInstallActivity;
import com.lorranix.ddlib.qinghua.update.CheckUpdateService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import localserver.DocsServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {

	@Test
	public void theStartOffersTheNewVersionAndDownloadsIt() throws Exception {
		DocsTestSupport.start();
		Application app = RuntimeEnvironment.getApplication();
		// as DdlibMain starts it
		Robolectric.buildService(CheckUpdateService.class).create().startCommand(0, 1);
		DocsTestSupport.idleUntil("the upgrade offer", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent offer = shadowOf(app).getNextStartedActivity();
		assertEquals(StartInstallActivity.class.getName(), offer.getComponent().getClassName());
		// The extra key is read as spelled, and 0 is returned when the extra is missing.
		assertEquals(CheckUpgradeResult.SUGGEST_UPGRADE, offer.getIntExtra("UPGRAGE_TYPE", 0));

		StartInstallActivity activity = Robolectric.buildActivity(StartInstallActivity.class, offer).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.upgrade_dialog_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled so the work the click posted runs before isFinishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		File apk = new File(app.getExternalFilesDir(null), "surdoc-1.1.apk");
		// The file grows during the download, so its length is polled until it equals the
		// server's, and only then are the bytes compared.
		DocsTestSupport.idleUntil("the download", () -> apk.length() == DocsServer.apk.length);
		assertArrayEquals(DocsServer.apk, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aForcedUpgradeWhosePackageCannotBeFetchedSaysSoAndIsOfferedAgain() throws Exception {
		DocsTestSupport.start();
		Application app = RuntimeEnvironment.getApplication();
		// With version name 0.9 the check yields FORCE_TO_UPGRADE, as asserted below.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		Robolectric.buildService(CheckUpdateService.class).create().startCommand(0, 1);
		DocsTestSupport.idleUntil("the upgrade offer", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent offer = shadowOf(app).getNextStartedActivity();
		assertEquals(CheckUpgradeResult.FORCE_TO_UPGRADE, offer.getIntExtra("UPGRAGE_TYPE", 0));
		StartInstallActivity activity = Robolectric.buildActivity(StartInstallActivity.class, offer).setup().get();
		AlertDialog force = ShadowAlertDialog.getLatestAlertDialog();

		// the server has lost the package: 404
		byte[] apk = DocsServer.apk;
		// DocsServer.apk is static and shared with other tests, so the finally block puts it back
		// even if the wait times out.
		DocsServer.apk = null;
		try {
			force.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The condition needs a dialog other than the forced one, so the forced dialog that is
			// still showing cannot satisfy it.
			DocsTestSupport.idleUntil("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != force
					&& app.getString(R.string.default_error_string).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		} finally {
			DocsServer.apk = apk;
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the error dialog is dismissed, the forced dialog is still showing and the activity
		// has not finished, so the upgrade can be offered again.
		assertTrue(force.isShowing());
		assertTrue(!activity.isFinishing());
	}
}
