package com.jd.surdoc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.CookieSyncManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jd.hardware.DeviceSpreadService;
import com.jd.surdoc.dmv.ui.FileListActivity;
import com.jd.surdoc.login.ui.LoginActivity;
import com.jd.surdoc.services.AppStateService;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.DefaultHttpConfig;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.IHttpListener;
import com.jd.surdoc.upload.UpdateTaskQueue;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import localserver.DocsServer;
import localserver.LocalServers;

/**
 * For the cloud-docs tests: the local docs server, what a device has that the host lacks, fresh
 * app singletons for each test's application, a signed-in account, requests sent through the
 * app's own handler, and the screens started as the app starts them.
 */
public class DocsTestSupport {

	public static void start() throws Exception {
		LocalServers.startDocs();
		// a device has an ANDROID_ID (DeviceSpreadService reads it)
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c0ffee0d1ce42");
		// a device lets CookieSyncManager.getInstance() be called once a WebView exists (FileViewerActivity)
		CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
		// a device's mounted storage volume holds its public folders (DCIM, ...) and the app's files
		Path volume = com.jd.util.Environment.getExternalStorageList(RuntimeEnvironment.getApplication())[0].toPath();
		ShadowEnvironment.setExternalStorageDirectory(volume);
		ShadowEnvironment.setExternalStoragePublicDirectory(volume);
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		for (Class<?> c : new Class<?>[] { ServiceContainer.class, UpdateTaskQueue.class, DeviceSpreadService.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c || f.getName().equals("uuid")) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** What LoginActivity keeps after signing in to the server's account. */
	public static void signIn(Context context) {
		AppStateService state = ServiceContainer.getInstance().getAppStateService();
		state.setUserAccount(context, DocsServer.ACCOUNT);
		state.setPassword(context, DocsServer.PASSWORD);
		state.setServerName(context, "api.docs.example");
	}

	public static Answer send(HttpRequest request) throws InterruptedException {
		Answer answer = new Answer();
		ServiceContainer.getInstance().getHttpHandler(new DefaultHttpConfig()).doRequest(request, answer);
		if (!answer.done.await(30, TimeUnit.SECONDS)) {
			fail("no answer to " + request.getRequestURL());
		}
		return answer;
	}

	/**
	 * Runs the main looper, its clock keeping pace, until the condition holds (the app's requests
	 * answer on other threads).
	 */
	public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what);
	}

	/** The next screen that the app starts, once it has started one. */
	public static Intent next() throws InterruptedException {
		Intent[] next = new Intent[1];
		idleUntil("the next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	public static <T extends Activity> T show(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** The account's root folder, entered as the home grid enters it: LoginActivity with the stored account. */
	public static FileListActivity openCloud(String account, String password) throws InterruptedException {
		show(LoginActivity.class, new Intent().putExtra("surdocEmail", account).putExtra("surdocPassword", password));
		FileListActivity root = show(FileListActivity.class, next());
		idleUntil("the root folder", () -> list(root).getCount() > 0);
		return root;
	}

	public static ListAdapter list(Activity screen) {
		return ((ListView) screen.findViewById(R.id.dmv_list_view)).getAdapter();
	}

	public static class Answer extends IHttpListener.DefaultHttpListener {
		public HttpResult result;
		public Exception error;
		final CountDownLatch done = new CountDownLatch(1);

		@Override
		public void onRequestResult(HttpResult result) {
			this.result = result;
		}

		@Override
		public void onRequestComplete() {
			done.countDown();
		}

		@Override
		public void onRequestError(Exception error) {
			this.error = error;
			done.countDown();
		}
	}
}
