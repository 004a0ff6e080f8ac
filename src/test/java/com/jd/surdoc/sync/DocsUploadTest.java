/*
 * Runs UploadFileController and SyncFileController against the local DocsServer after signing in.
 * The first test uploads a file, then uploads it again and finds that no create or upload request
 * was sent. It then sends the same bytes under a new name and new bytes under the old name, and
 * the per-endpoint request counts show which server call each task used. The second test sets a
 * wrong password, so the camera backup is refused, and checks that the task still ends and nothing
 * is counted.
 */
package com.jd.surdoc.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.jd.surdoc.DocsTestSupport;
import com.jd.surdoc.services.AppStateService;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.sync.SyncFileConfig.BACKUP_FILE_TYPE;
import com.jd.surdoc.sync.task.SyncTask;
import com.jd.surdoc.upload.UploadFileController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.DocsServer;

@RunWith(RobolectricTestRunner.class)
public class DocsUploadTest {

	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		DocsTestSupport.start();
		DocsTestSupport.signIn(context);
	}

	@Test
	public void uploadAFileThenTheSameFileAgain() throws Exception {
		File file = new File(context.getFilesDir(), "thesis.txt");
		byte[] bytes = "Chapter 1. Libraries on the phone.".getBytes(StandardCharsets.UTF_8);
		Files.write(file.toPath(), bytes);
		UploadFileController controller = ServiceContainer.getInstance().getUploadFileController(context);
		// The wait conditions read this same Vector, so it must be the list the controller appends
		// each queued task to.
		Vector tasks = controller.getTaskQueue().getTasklist();
		controller.addFile(file);
		controller.uploadFiles();
		// The wait ends on success or on error, so a failed upload is reported by the status
		// assertion and does not time out.
		DocsTestSupport.idleUntil("the upload", () -> tasks.size() == 1 && finished((SyncTask) tasks.get(0)));
		assertEquals(SyncTask.TASK_STATUS_COMPLETE, ((SyncTask) tasks.get(0)).getStatus());
		assertArrayEquals(bytes, DocsServer.content(DocsServer.ACCOUNT, "thesis.txt"));
		assertTrue(DocsServer.transferred(DocsServer.ACCOUNT, "thesis.txt"));

		// the server holds the same file now: the task ends after the check
		int created = DocsServer.requests("createfile1.do");
		int uploaded = DocsServer.requests("backupupload.do");
		controller.addFile(file);
		controller.uploadFiles();
		DocsTestSupport.idleUntil("the second upload", () -> tasks.size() == 2 && finished((SyncTask) tasks.get(1)));
		assertEquals(SyncTask.TASK_STATUS_COMPLETE, ((SyncTask) tasks.get(1)).getStatus());
		assertEquals(created, DocsServer.requests("createfile1.do"));
		assertEquals(uploaded, DocsServer.requests("backupupload.do"));

		// the same content under another name is only recorded; new content under the name replaces it
		File copy = new File(context.getFilesDir(), "thesis-copy.txt");
		Files.write(copy.toPath(), bytes);
		byte[] revised = "Chapter 1, revised.".getBytes(StandardCharsets.UTF_8);
		Files.write(file.toPath(), revised);
		controller.addFile(copy);
		controller.addFile(file);
		controller.uploadFiles();
		// Four tasks: the first two uploads, then the copy and the revised file, queued in that
		// order, so index 3 is the revised file.
		DocsTestSupport.idleUntil("the last uploads", () -> tasks.size() == 4 && finished((SyncTask) tasks.get(3)));
		assertEquals(SyncTask.TASK_STATUS_COMPLETE, ((SyncTask) tasks.get(2)).getStatus());
		assertEquals(SyncTask.TASK_STATUS_COMPLETE, ((SyncTask) tasks.get(3)).getStatus());
		assertArrayEquals(bytes, DocsServer.content(DocsServer.ACCOUNT, "thesis-copy.txt"));
		assertArrayEquals(revised, DocsServer.content(DocsServer.ACCOUNT, "thesis.txt"));
		// Exactly one new createfile1.do, for the copy. backupupload.do stays unchanged, so no
		// bytes were sent for it, and the revised file took the single ReplaceDocNew.do call.
		assertEquals(created + 1, DocsServer.requests("createfile1.do"));
		assertEquals(uploaded, DocsServer.requests("backupupload.do"));
		assertEquals(1, DocsServer.requests("ReplaceDocNew.do"));
	}

	@Test
	public void aRefusedBackupStillEndsItsTask() throws Exception {
		AppStateService state = ServiceContainer.getInstance().getAppStateService();
		state.setCameraUpload(context, true);
		state.setUseWifiOnly(context, false);
		File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG_0001.jpg");
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), "not really a JPEG".getBytes(StandardCharsets.UTF_8));
		SyncFileController controller = ServiceContainer.getInstance().getFileSyncController(context);

		// so that the backup scan goes on
		state.setPassword(context, "not-the-password");
		// The wait needs createfile1.do to rise above this snapshot, which shows the backup
		// reached the server, and also needs onGoingTasks to be empty.
		int created = DocsServer.requests("createfile1.do");
		controller.onFileChanged(BACKUP_FILE_TYPE.CAMERA1.getRemoteFolder(), photo.getAbsolutePath());
		DocsTestSupport.idleUntil("the refused backup", () -> DocsServer.requests("createfile1.do") > created
				&& controller.onGoingTasks.isEmpty());
		// A sum of 0 means the refused backup added nothing to the statistics.
		assertEquals(0, controller.getStatisticInfo().sum());
	}

	/**
	 * An error status counts as finished, so waits on this return and the status assertions report
	 * a failure.
	 */
	static boolean finished(SyncTask task) {
		return task.getStatus() == SyncTask.TASK_STATUS_COMPLETE || task.getStatus() == SyncTask.TASK_STATUS_ERROR;
	}
}
