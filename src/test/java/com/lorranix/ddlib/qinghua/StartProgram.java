/*
 * Builds DdlibMain with a launcher intent. For five seconds of real time it repeats a pass: move
 * the main looper's clock 200 ms, sleep 50 ms so server threads can answer, then run each recorded
 * service and set up each recorded activity. Activities are kept in start order and then printed
 * and drawn, followed by the dialogs still showing.
 */
package com.lorranix.ddlib.qinghua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import localserver.LibraryServer;
import localserver.LocalServers;

/**
 * The start runner (README): Robolectric is the host. It starts both local servers, launches
 * DdlibMain as the launcher does, and for a few seconds runs the main looper and, as the host
 * would, the services and screens that the app starts. Then it prints the visible texts of each
 * screen and of the dialogs shown, and writes each screen to target/start-N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Test
	public void start() throws Exception {
		LocalServers.startDocs();
		LibraryServer.start();
		Application app = RuntimeEnvironment.getApplication();
		List<Activity> screens = new ArrayList<Activity>();
		screens.add(Robolectric.buildActivity(DdlibMain.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DdlibMain.class)).setup().get());
		// The bound is real time, so work the app starts after five seconds is never run.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
			// The queue is popped until it is empty, so a service started during another service's
			// start command is run in the same pass.
			for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
				if (intent.getComponent() != null) {
					Class<? extends Service> service = Class.forName(intent.getComponent().getClassName())
							.asSubclass(Service.class);
					Robolectric.buildService(service, intent).create().startCommand(0, 1);
				}
			}
			for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
				if (intent.getComponent() != null) {
					// asSubclass throws ClassCastException if the named class is not an Activity,
					// which ends the run.
					Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
							.asSubclass(Activity.class);
					screens.add(Robolectric.buildActivity(screen, intent).setup().get());
				}
			}
		}
		for (int i = 0; i < screens.size(); i++) {
			Activity screen = screens.get(i);
			// Numbers start at 1 in start order, so DdlibMain is always start-1-DdlibMain.
			String name = "start-" + (i + 1) + "-" + screen.getClass().getSimpleName();
			System.out.println("== " + name + (screen.isFinishing() ? " (finished)" : ""));
			print(screen.getWindow().getDecorView());
			View decor = screen.getWindow().getDecorView();
			// Bitmap.createBitmap rejects a width or height of zero, and a screen that was never
			// laid out has zero size, so each side is at least 1.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
					Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			// The path is relative to the working directory, so the target directory must already
			// exist.
			OutputStream out = new FileOutputStream("target/" + name + ".png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		// getShownDialogs also returns dialogs that were dismissed later, so only the ones still
		// showing are printed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("== dialog");
				print(dialog.getWindow().getDecorView());
			}
		}
	}

	/**
	 * Visits the views depth first, parent before children, and prints each shown TextView with
	 * text, Buttons included, on one line with its newlines replaced by spaces.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " "));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
