/*
 * Checks that Robolectric starts the manifest's SurdocApplication, and what its onCreate leaves
 * behind: a log file and a started ConfigService, plus the downloads folder once external storage
 * is mounted.
 */
package com.jd.surdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SurdocApplicationTest {

	@Test
	public void startsUnderTheManifest() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof SurdocApplication);
		// The log file is created under the app's external files directory at startup.
		assertTrue(new File(app.getExternalFilesDir(null), "logs/surdoc.log").exists());
		// The first started service is identified by its action string, which is checked again
		// after the second onCreate.
		assertEquals("com.jd.surdoc.push.ConfigService", shadowOf(app).getNextStartedService().getAction());
		// the host starts with no storage mounted: mount it, as a device has it, and start again
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// onCreate is run a second time by hand so that the mounted-storage path runs.
		app.onCreate();
		// With storage mounted, the downloads folder exists at the top of external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "SurDocDownLoads").isDirectory());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("com.jd.surdoc.push.ConfigService", started.getAction());
	}
}
