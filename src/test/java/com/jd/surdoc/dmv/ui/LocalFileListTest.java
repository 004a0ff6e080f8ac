/*
 * Robolectric tests of the local-file upload picker. Each test opens the picker from the cloud
 * folder Notes through thesisFolder, which seeds a server account and walks from the storage
 * volume's listing into the Thesis folder that setUp writes. The helpers find rows by building
 * views straight from the list adapters, so they rely on the picker's items being Files and on the
 * upload rows' title text. The first test holds the DocsServer class monitor to keep the first
 * upload waiting while it pauses and cancels others; the second checks that a chosen file deleted
 * before upload leaves the next one going.
 */
package com.jd.surdoc.dmv.ui;

import static com.jd.surdoc.DocsTestSupport.idleUntil;
import static com.jd.surdoc.DocsTestSupport.next;
import static com.jd.surdoc.DocsTestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.surdoc.DocsTestSupport;
import com.jd.surdoc.R;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.sync.task.SyncTask;
import com.jd.surdoc.upload.UpdateTaskQueue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import localserver.DocsServer;

@RunWith(RobolectricTestRunner.class)
public class LocalFileListTest {

	/**
	 * A nanoTime suffix gives each test its own account name, so server state from another test
	 * does not carry over.
	 */
	String account = "reader" + System.nanoTime() + "@docs.test";
	File thesis;

	@Before
	public void setUp() throws Exception {
		DocsTestSupport.start();
		// a folder on the device's storage volume
		thesis = new File(Environment.getExternalStorageDirectory(), "Thesis");
		thesis.mkdirs();
		// A dot-file is written beside the three chapters; the listing assertion expects only the
		// chapters, which checks that the picker leaves it out.
		for (String name : new String[] { "ch1.txt", "ch2.txt", "ch3.txt", ".hidden" }) {
			Files.write(new File(thesis, name).toPath(), ("text of " + name).getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void uploadLocalFilesPauseResumeAndCancel() throws Exception {
		LocalFileListActivity folder = thesisFolder();
		// names ends every entry with ';', and split drops the trailing empty string, so
		// "ch1.txt;ch2.txt;ch3.txt;" gives three entries; sorting keeps the check independent of
		// list order.
		String[] listed = names(folder).split(";");
		Arrays.sort(listed);
		assertEquals("[ch1.txt, ch2.txt, ch3.txt]", Arrays.toString(listed));

		Button upload = (Button) folder.findViewById(R.id.local_dmv_upload);
		row(folder, "ch2.txt").findViewById(R.id.file_upload_checkbox).performClick();
		// The button text counts the chosen files: one checkbox gives "Upload(1)", and select-all
		// then gives "Upload(3)".
		assertEquals("Upload(1)", upload.getText().toString());
		shadowOf(folder).clickMenuItem(R.id.action_select_all);
		assertEquals("Upload(3)", upload.getText().toString());

		// while the server holds the first upload, the second one is paused
		UpdateTaskQueue queue = ServiceContainer.getInstance().getUploadFileController(folder).getTaskQueue();
		String second, third;
		// Inside this block the server holds the first upload at status 0, so the second row can
		// be paused before it starts. The second and third names are read from the queue rather
		// than assumed, because the test does not fix which file gets which slot.
		synchronized (DocsServer.class) {
			upload.performClick();
			idleUntil("the first upload", () -> queue.taskSize() == 3 && ((SyncTask) queue.getTasklist().get(0)).getStatus() == 0);
			second = ((SyncTask) queue.getTasklist().get(1)).getFile().getName();
			third = ((SyncTask) queue.getTasklist().get(2)).getFile().getName();
			// uploadRow gives null until the row is visible, so the click waits for it.
			idleUntil("the list", () -> uploadRow(folder, second) != null);
			uploadRow(folder, second).findViewById(R.id.file_upload_btn).performClick();
			idleUntil("the paused row", () -> "Paused".equals(state(folder, second)));
		}
		// Once the monitor is released, the held upload and the third one finish. The wait also
		// requires that the paused row is still paused after the queue reports complete.
		idleUntil("the other uploads", () -> DocsServer.transferred(account, "Notes/" + third) && queue.isComplete()
				&& "Paused".equals(state(folder, second)));
		assertNull(DocsServer.content(account, "Notes/" + second));
		// The same row button that paused the upload now resumes it.
		uploadRow(folder, second).findViewById(R.id.file_upload_btn).performClick();
		idleUntil("the resumed upload", () -> DocsServer.transferred(account, "Notes/" + second));
		// ch1.txt is checked by content whichever slot it took in the queue.
		assertEquals("text of ch1.txt", new String(DocsServer.content(account, "Notes/ch1.txt"), StandardCharsets.UTF_8));

		// a new upload, cancelled while it runs
		Files.write(new File(thesis, "ch4.txt").toPath(), "four".getBytes(StandardCharsets.UTF_8));
		// Reopening the picker with the same intent lists the folder again, so the newly written
		// ch4.txt appears.
		LocalFileListActivity again = show(LocalFileListActivity.class, folder.getIntent());
		row(again, "ch4.txt").findViewById(R.id.file_upload_checkbox).performClick();
		synchronized (DocsServer.class) {
			again.findViewById(R.id.local_dmv_upload).performClick();
			// The new task is at index 3 because the queue still holds the three earlier tasks.
			idleUntil("the fourth upload", () -> queue.taskSize() == 4 && ((SyncTask) queue.getTasklist().get(3)).getStatus() == 0);
			idleUntil("the cancel button", () -> again.findViewById(R.id.local_dmv_cancel).getVisibility() == View.VISIBLE);
			again.findViewById(R.id.local_dmv_cancel).performClick();
			// The cancel is confirmed while the server still holds this upload, so it lands on a
			// running transfer.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		idleUntil("the cancelled row", () -> "Canceled".equals(state(again, "ch4.txt")));
		assertFalse(DocsServer.transferred(account, "Notes/ch4.txt"));
	}

	@Test
	public void aChosenFileGoneFromStorageDoesNotStopTheNextUpload() throws Exception {
		LocalFileListActivity folder = thesisFolder();
		row(folder, "ch1.txt").findViewById(R.id.file_upload_checkbox).performClick();
		row(folder, "ch2.txt").findViewById(R.id.file_upload_checkbox).performClick();

		// the first file leaves the storage before its upload runs
		new File(thesis, "ch1.txt").delete();
		folder.findViewById(R.id.local_dmv_upload).performClick();
		idleUntil("the second upload", () -> DocsServer.transferred(account, "Notes/ch2.txt"));
		assertNull(DocsServer.content(account, "Notes/ch1.txt"));
	}

	/** The upload picker, opened from the cloud folder Notes, showing the device's Thesis folder. */
	LocalFileListActivity thesisFolder() throws Exception {
		// The account starts with one file, Notes/old.txt, so Notes exists to be opened.
		DocsServer.account(account, "Reader123", "Notes/old.txt", "old");
		FileListActivity notes = FileListTest.open(DocsTestSupport.openCloud(account, "Reader123"), "Notes");
		shadowOf(notes).clickMenuItem(R.id.action_upload);
		// The first picker lists the storage volume; clicking the Thesis row opens a second picker
		// for that folder, which is returned.
		LocalFileListActivity volume = show(LocalFileListActivity.class, next());
		shadowOf((ListView) volume.findViewById(R.id.local_dmv_list_view)).performItemClick(position(volume, "Thesis"));
		return show(LocalFileListActivity.class, next());
	}

	static int position(Activity page, String name) {
		// indexOf gives -1 for a name that is not listed.
		return Arrays.asList(names(page).split(";")).indexOf(name);
	}

	static String names(Activity page) {
		// The adapter's items are cast to File. The names are joined with ';' after each one, e.g.
		// "ch1.txt;ch2.txt;ch3.txt;".
		ListAdapter list = ((ListView) page.findViewById(R.id.local_dmv_list_view)).getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			names.append(((File) list.getItem(i)).getName()).append(';');
		}
		return names.toString();
	}

	static View row(Activity page, String name) {
		ListView rows = (ListView) page.findViewById(R.id.local_dmv_list_view);
		// A fresh row is built from the adapter with no view to reuse, rather than read from the
		// ListView's laid-out children.
		return rows.getAdapter().getView(position(page, name), null, rows);
	}

	/** The upload list's row of that file, or null. */
	static View uploadRow(Activity page, String name) {
		ListView rows = (ListView) page.findViewById(R.id.local_upload_list_view);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			// A row counts only if its title matches and its upload_item_layout is visible; rows
			// with a hidden layout are skipped.
			if (name.equals(((TextView) row.findViewById(R.id.file_list_item_title)).getText().toString())
					&& row.findViewById(R.id.upload_item_layout).getVisibility() == View.VISIBLE) {
				return row;
			}
		}
		return null;
	}

	static String state(Activity page, String name) {
		View row = uploadRow(page, name);
		// Gives null when the file has no visible upload row.
		return row == null ? null : ((TextView) row.findViewById(R.id.file_upload_state)).getText().toString();
	}
}
