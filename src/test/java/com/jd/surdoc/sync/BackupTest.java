/*
 * Runs the camera backup and the background folder caching against the local DocsServer under
 * Robolectric, each test with its own account. The first test puts a photo in DCIM, signs in,
 * turns camera upload on with mobile data allowed, and runs FileMonitorService by hand. It waits
 * for the upload and the finish notification, then hands the DCIM observer a CLOSE_WRITE event for
 * a second photo and checks the upload, the photo count and the stored bytes. The second test
 * marks Wi-Fi connected and broadcasts the change. It waits for BackgroundSyncService to be
 * started, runs it, and polls the DMV controller until the nested folder and its file are cached.
 */
package com.jd.surdoc.sync;

import static com.jd.surdoc.DocsTestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.FileObserver;

import com.jd.hardware.FileMonitorService;
import com.jd.surdoc.DocsTestSupport;
import com.jd.surdoc.dmv.DMVController;
import com.jd.surdoc.dmv.beans.FileInfo;
import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.dmv.dao.Sort;
import com.jd.surdoc.push.ConfigService;
import com.jd.surdoc.services.AppStateService;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.sync.SyncFileConfig.BACKUP_FILE_TYPE;
import com.jd.surdoc.sync.background.BackgroundSyncService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import localserver.DocsServer;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test method, so System.nanoTime gives each test a fresh
	 * account name and no test sees another's server files.
	 */
	String account = "reader" + System.nanoTime() + "@docs.test";

	@Before
	public void setUp() throws Exception {
		DocsTestSupport.start();
	}

	@Test
	public void backUpThePhotosAndWatchTheCameraFolder() throws Exception {
		DocsServer.account(account, "Reader123");
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		Files.write(new File(dcim, "IMG_0001.jpg").toPath(), "first photo".getBytes(StandardCharsets.UTF_8));
		DocsTestSupport.openCloud(account, "Reader123");
		// The intent the app itself issued for FileMonitorService; it is passed when the service
		// is built below, so the service gets the app's own extras.
		Intent monitor = started(FileMonitorService.class);
		AppStateService state = ServiceContainer.getInstance().getAppStateService();
		// Both settings are made before the service's start command, so its scan runs with camera
		// upload on and not limited to Wi-Fi.
		state.setCameraUpload(context, true);
		state.setUseWifiOnly(context, false);

		// Robolectric only records started services, so the test creates the service and delivers
		// one start command itself, as the host would.
		Robolectric.buildService(FileMonitorService.class, monitor).create().startCommand(0, 1);
		// The remote folder plus "/" is the path prefix; BackupFile.getName gives the name the
		// photo is stored under in that folder.
		String folder = BACKUP_FILE_TYPE.CAMERA1.getRemoteFolder() + "/";
		idleUntil("the backup", () -> DocsServer.transferred(account, folder + new BackupFile(dcim, "IMG_0001.jpg").getName()));
		// The finish notification (id 10000) shows that the first round is over before the second
		// photo is written.
		idleUntil("the finish notification", () -> shadowOf((android.app.NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10000) != null);

		// a new photo in the watched camera folder (the host's file events carry no CLOSE_WRITE: it is given as a device gives it)
		Files.write(new File(dcim, "IMG_0002.jpg").toPath(), "second photo".getBytes(StandardCharsets.UTF_8));
		SyncFileController controller = ServiceContainer.getInstance().getFileSyncController(context);
		// The controller's private fields "monitor" and then "observers" are read by reflection,
		// so renaming either one breaks this test.
		for (FileObserver observer : (List<FileObserver>) field(field(controller, "monitor"), "observers")) {
			if (dcim.getPath().equals(((com.jd.hardware.BackupFileObserver) observer).getFolder())) {
				observer.onEvent(FileObserver.CLOSE_WRITE, "IMG_0002.jpg");
			}
		}
		String photo = folder + new BackupFile(dcim, "IMG_0002.jpg").getName();
		// The wait also needs onGoingTasks to be empty, so the statistics are final before the
		// photo count is read.
		idleUntil("the new photo's backup", () -> DocsServer.transferred(account, photo) && controller.onGoingTasks.isEmpty());
		// Two photos: IMG_0001 from the first scan and IMG_0002 from the observer event.
		assertEquals(2, controller.getStatisticInfo().getPhotos());
		assertArrayEquals("second photo".getBytes(StandardCharsets.UTF_8), DocsServer.content(account, photo));
	}

	@Test
	public void onWifiTheFoldersAreCachedInTheBackground() throws Exception {
		// The account starts with one file, two folder levels below the root.
		DocsServer.account(account, "Reader123", "Notes/Sub/deep.txt", "deep");
		DocsTestSupport.openCloud(account, "Reader123");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Robolectric.buildService(ConfigService.class).create();
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idleUntil("the background sync", () -> started(BackgroundSyncService.class) != null);

		Robolectric.buildService(BackgroundSyncService.class).create().startCommand(0, 1);
		DMVController dmv = ServiceContainer.getInstance().getDMVController(context);
		// A FolderInfo holding only the root dir id is enough to start the listing.
		FolderInfo root = new FolderInfo();
		root.setDirId(ServiceContainer.getInstance().getAppStateService().getRootDirId(context));
		idleUntil("the cached file", () -> {
			// This lists the root, picks Notes, lists it and picks Sub. The condition holds once
			// Sub is there and its first file's doc name is "deep", without the .txt extension.
			FolderInfo sub = find(dmv.getCurrentPageFolder(find(dmv.getCurrentPageFolder(root, new Sort()), "Notes"), new Sort()), "Sub");
			return sub != null && ((FileInfo) dmv.getCurrentPageFile(sub, new Sort()).get(0)).getDocName().equals("deep");
		});
	}

	/**
	 * Returns the first FolderInfo whose dir name is equal to the name, or null. The raw list's
	 * items are cast, so any other type throws ClassCastException.
	 */
	static FolderInfo find(List folders, String name) {
		for (Object folder : folders) {
			if (((FolderInfo) folder).getDirName().equals(name)) {
				return (FolderInfo) folder;
			}
		}
		return null;
	}

	/**
	 * Scans every intent that the shadow application recorded, in start order, and returns the
	 * first one for the service class. Intents with no component are skipped, and null means the
	 * service was never started.
	 */
	Intent started(Class<?> service) {
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
				return intent;
			}
		}
		return null;
	}

	/**
	 * getDeclaredField looks only at the owner's runtime class, so a field declared in a
	 * superclass throws NoSuchFieldException.
	 */
	static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
