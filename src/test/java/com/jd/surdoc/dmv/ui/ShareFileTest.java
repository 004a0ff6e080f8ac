/*
 * Tests sharing files from other apps into the cloud through ShareFileActivity. A multi-file share
 * made before sign-in leads through the signup and login screens, then uploads the
 * external-storage files to the shared upload folder. A single share made once signed in goes
 * straight up. A file URI that resolves to no file gives a toast, and the share finishes.
 */
package com.jd.surdoc.dmv.ui;

import static com.jd.surdoc.DocsTestSupport.idleUntil;
import static com.jd.surdoc.DocsTestSupport.next;
import static com.jd.surdoc.DocsTestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.jd.surdoc.DocsTestSupport;
import com.jd.surdoc.R;
import com.jd.surdoc.login.ui.LoginActivity;
import com.jd.surdoc.signup.QuickSignupActivity;
import com.jd.surdoc.sync.SyncFileConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.DocsServer;

@RunWith(RobolectricTestRunner.class)
public class ShareFileTest {

	Context context = RuntimeEnvironment.getApplication();
	String account = "reader" + System.nanoTime() + "@docs.test";
	/**
	 * Expected server paths are this prefix, built from the SyncFileConfig root and upload-folder
	 * constants, followed by the file name.
	 */
	String shared = SyncFileConfig.REMOTE_ROOT_FOLDER + "/" + SyncFileConfig.REMOTE_FOLDER_NAME_UPLOAD + "/";

	@Before
	public void setUp() throws Exception {
		DocsTestSupport.start();
	}

	@Test
	public void shareFilesIntoTheCloud() throws Exception {
		DocsServer.account(account, "Reader123");
		ArrayList<Uri> files = new ArrayList<Uri>();
		// private.txt is written to the app's internal files directory rather than external
		// storage, and the test later asserts that it never reaches the server.
		for (File file : new File[] { file("a report.txt"), file("b.txt"), new File(context.getFilesDir(), "private.txt") }) {
			// Each file's content is its own name, e.g. "b.txt" holds the bytes of "b.txt".
			Files.write(file.toPath(), file.getName().getBytes(StandardCharsets.UTF_8));
			files.add(Uri.fromFile(file));
		}

		// not signed in yet: the share waits for the sign-in
		show(ShareFileActivity.class, new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, files));
		// Without a stored sign-in the share opens signup, then login, then the file list and the
		// local file list, in that order.
		QuickSignupActivity signup = show(QuickSignupActivity.class, next());
		signup.findViewById(R.id.signup_user_login).performClick();
		LoginActivity login = show(LoginActivity.class, next());
		((EditText) login.findViewById(R.id.login_username)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText("Reader123");
		login.findViewById(R.id.login_signin).performClick();
		show(FileListActivity.class, next());
		show(LocalFileListActivity.class, next());
		// The name with a space, "a report.txt", must arrive under the same name.
		idleUntil("the shared files", () -> DocsServer.transferred(account, shared + "a report.txt") && DocsServer.transferred(account, shared + "b.txt"));
		assertNull(DocsServer.content(account, shared + "private.txt"));

		// signed in now: a file goes up at once
		File c = file("c.txt");
		Files.write(c.toPath(), "c".getBytes(StandardCharsets.UTF_8));
		show(ShareFileActivity.class, new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(c)));
		show(LocalFileListActivity.class, next());
		idleUntil("the shared file", () -> DocsServer.transferred(account, shared + "c.txt"));
		assertEquals("c", new String(DocsServer.content(account, shared + "c.txt"), StandardCharsets.UTF_8));

		// a file URI whose path holds an unencoded space: a file that can't be uploaded
		ShareFileActivity share = show(ShareFileActivity.class,
				new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file("no such file.txt"))));
		// The refusal shows as a toast, and the share activity finishes itself.
		assertEquals("This file can't be uploaded.", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	File file(String name) {
		// Only builds a path on external storage; callers write the file themselves.
		return new File(Environment.getExternalStorageDirectory(), name);
	}
}
