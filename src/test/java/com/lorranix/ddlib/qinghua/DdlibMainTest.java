/*
 * Follows DdlibMain through two starts. On the first, it finds the CheckUpdateService start among
 * the recorded intents and dismisses the network dialog with its negative button. It then walks
 * the two-page help to its start button, and after a lifecycle round trip the splash goes on to
 * Nav with no new dialog. On the second start mobile data is disconnected, so another dialog
 * appears. Its positive button opens the wireless settings, and a touch on the main view goes on
 * to Nav.
 */
package com.lorranix.ddlib.qinghua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.lorranix.ddlib.qinghua.help.Help;
import com.lorranix.ddlib.qinghua.nav.Nav;
import com.lorranix.ddlib.qinghua.update.CheckUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DdlibMainTest {

	@Test
	public void theFirstStartShowsHelpThenTheDesktopAndTheNextGoesStraightOn() {
		ActivityController<DdlibMain> controller = Robolectric.buildActivity(DdlibMain.class).setup();
		final DdlibMain main = controller.get();
		Intent service;
		// Intents with no component are skipped, so the first service intent that names a class is
		// the one checked.
		do {
			// the application starts its own service first
			service = shadowOf(main).getNextStartedService();
		} while (service.getComponent() == null);
		assertEquals(CheckUpdateService.class.getName(), service.getComponent().getClassName());
		// the host's network is mobile data
		AlertDialog network = ShadowAlertDialog.getLatestAlertDialog();
		// The title expected for the dialog shown when the network is mobile data.
		assertEquals("网络提醒", shadowOf(network).getTitle().toString());
		network.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		Intent helpIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(Help.class.getName(), helpIntent.getComponent().getClassName());
		Help help = Robolectric.buildActivity(Help.class, helpIntent).setup().get();
		assertEquals(2, ((ViewPager) help.findViewById(R.id.help_pager)).getAdapter().getCount());
		help.findViewById(R.id.help_start).performClick();
		assertTrue(help.isFinishing());

		// back on the splash, which now goes on to the desktop after its delay
		controller.pause().stop().restart().resume();
		// The delay runs on the main looper's clock, so Await idles it forward until the splash
		// finishes.
		Await.until(() -> main.isFinishing());
		assertEquals(Nav.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The latest dialog is still the same object, so coming back from Help showed no new
		// dialog.
		assertEquals(network, ShadowAlertDialog.getLatestAlertDialog());

		// the next start, with no network: help stays shut, the settings are offered, a touch goes on
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile is marked disconnected, so the next DdlibMain sees no network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
		DdlibMain again = Robolectric.buildActivity(DdlibMain.class).setup().get();
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		// A different title from the first start's, which shows that the no-network dialog is the
		// one showing.
		assertEquals("网络状态", shadowOf(settings).getTitle().toString());
		settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());
		// An ACTION_DOWN at (5, 5) on the main view is enough to go on to Nav.
		again.findViewById(R.id.main).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(Nav.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}
}
