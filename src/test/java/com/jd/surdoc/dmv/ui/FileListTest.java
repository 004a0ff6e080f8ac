/*
 * Robolectric tests of the cloud-docs file list screens against the local docs server, covering
 * browsing and sorting, folder and file operations, a file deleted elsewhere, and preview, share
 * and download. Each test seeds a fresh account on the server and enters its root through
 * DocsTestSupport.openCloud. It then drives the screens with taps and menu clicks, waiting with
 * idleUntil because answers arrive on other threads. The helpers at the end find rows by name:
 * names joins each row's display name with ';', and position looks a name up in that string.
 */
package com.jd.surdoc.dmv.ui;

import static com.jd.surdoc.DocsTestSupport.idleUntil;
import static com.jd.surdoc.DocsTestSupport.list;
import static com.jd.surdoc.DocsTestSupport.next;
import static com.jd.surdoc.DocsTestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.ClipboardManager;
import android.webkit.WebView;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jd.surdoc.DocsTestSupport;
import com.jd.surdoc.R;
import com.jd.surdoc.dmv.beans.FileInfo;
import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.dmv.beans.SuccessResult;
import com.jd.surdoc.dmv.services.DelFileParameters;
import com.jd.surdoc.dmv.services.DelFileRequest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import localserver.DocsServer;

@RunWith(RobolectricTestRunner.class)
public class FileListTest {

	/**
	 * A unique address per test instance, taken from nanoTime, so accounts seeded on the shared
	 * server do not collide between tests.
	 */
	String account = "reader" + System.nanoTime() + "@docs.test";

	@Before
	public void setUp() throws Exception {
		DocsTestSupport.start();
	}

	@Test
	public void browseAFolder() throws Exception {
		DocsServer.account(account, "Reader123", "Theses/a.txt", "the older one");
		// The second seeding comes more than a second later, so b.txt is newer than a.txt and
		// lists first, as "b.txt;a.txt".
		Thread.sleep(1100);
		DocsServer.account(account, "Reader123", "Theses/b.txt", "the newer one", "Theses/Drafts/c.txt", "c");
		FileListActivity root = DocsTestSupport.openCloud(account, "Reader123");
		// The root order the server reports, with Theses at position 2.
		assertEquals("Received;Public;Theses;Mobile Devices via SurDoc;", names(list(root)));

		// Position 2 is Theses in the list just checked.
		shadowOf((ListView) root.findViewById(R.id.dmv_list_view)).performItemClick(2);
		// next() waits for the intent the tap started, and show builds that screen from it.
		FileListActivity theses = show(FileListActivity.class, next());
		// Three rows: the Drafts folder and the two files, with Drafts first.
		idleUntil("the folder's files", () -> list(theses).getCount() == 3);
		assertEquals("Drafts;b.txt;a.txt;", names(list(theses)));

		// sorted by name, in this page
		shadowOf(theses).clickMenuItem(R.id.action_sort);
		// Choosing the name option in the sort dialog reorders this page so that a.txt comes
		// before b.txt.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dmv_sort_by_radio_title).performClick();
		idleUntil("the sorted list", () -> names(list(theses)).equals("Drafts;a.txt;b.txt;"));

		// the server's changes come with a refresh
		DocsServer.account(account, "Reader123", "Theses/0.txt", "new");
		shadowOf(theses).clickMenuItem(R.id.action_refresh);
		// The refresh picks up 0.txt, which sorts first among the files in name order.
		idleUntil("the refreshed list", () -> names(list(theses)).equals("Drafts;0.txt;a.txt;b.txt;"));

		shadowOf(theses).clickMenuItem(android.R.id.home);
		// Home finishes the screen.
		assertTrue(theses.isFinishing());
	}

	@Test
	public void folderAndFileOperations() throws Exception {
		DocsServer.account(account, "Reader123", "Notes/draft.txt", "a draft", "Received/from a friend.txt", "hello");
		FileListActivity root = DocsTestSupport.openCloud(account, "Reader123");

		// Add opens a name dialog, and answer types into it and confirms.
		shadowOf(root).clickMenuItem(R.id.action_add);
		answer("Theses");
		idleUntil("the new folder", () -> names(list(root)).contains(";Theses;"));
		// The folder exists on the server, not only in the list.
		assertTrue(DocsServer.hasFolder(account, "Theses"));

		// a folder's long press: rename
		ListView rows = (ListView) root.findViewById(R.id.dmv_list_view);
		// The long-click listener is called directly with Theses' position and no row view.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, position(root, "Theses"), 0);
		// A folder's long-press menu has two items. Index 0, Rename, is tapped, and its name
		// dialog is answered next.
		assertEquals("Rename;Delete;", pick(0));
		answer("Papers");
		idleUntil("the renamed folder", () -> names(list(root)).contains(";Papers;"));
		assertTrue(DocsServer.hasFolder(account, "Papers"));

		// a folder's button: its quick actions, delete
		folderButton(root, "Papers").performClick();
		// Runs the main looper so the quick actions shown in myView are ready to inspect.
		ShadowLooper.idleMainLooper();
		// An ordinary folder hides Clear and offers Delete; Received, below, does the reverse.
		assertEquals(View.GONE, root.myView.findViewById(R.id.dmv_context_menu_clear).getVisibility());
		root.myView.findViewById(R.id.dmv_context_menu_delete).performClick();
		// No text is typed; the confirmation dialog is simply accepted.
		answer(null);
		idleUntil("the deleted folder", () -> !names(list(root)).contains("Papers"));
		assertFalse(DocsServer.hasFolder(account, "Papers"));

		// the received folder can only be emptied
		folderButton(root, "Received").performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, root.myView.findViewById(R.id.dmv_context_menu_delete).getVisibility());
		root.myView.findViewById(R.id.dmv_context_menu_clear).performClick();
		answer(null);
		// Emptying is checked on the server: the received file's content is gone.
		idleUntil("the emptied folder", () -> DocsServer.content(account, "Received/from a friend.txt") == null);

		// a file's quick actions: rename; its long press: delete
		FileListActivity notes = open(root, "Notes");
		// tap returns the file's quick-action view, and Rename is chosen from it.
		tap(notes, "draft.txt").findViewById(R.id.dmv_context_menu_rename).performClick();
		answer("final");
		// The new name replaces only the base name. names joins docName with srcExtension, so
		// "final" shows as final.txt.
		idleUntil("the renamed file", () -> names(list(notes)).equals("final.txt;"));
		// The renamed file keeps its content.
		assertEquals("a draft", new String(DocsServer.content(account, "Notes/final.txt"), StandardCharsets.UTF_8));
		// on a screen narrower than the quick actions, their row scrolls to Delete
		RuntimeEnvironment.setQualifiers("w120dp");
		View delete = tap(notes, "final.txt").findViewById(R.id.dmv_context_menu_delete);
		// The action's grandparent is the row that scrolls horizontally.
		View actions = (View) delete.getParent().getParent();
		assertTrue(actions.canScrollHorizontally(1));
		actions.scrollTo(actions.getWidth(), 0);
		int[] at = new int[2];
		delete.getLocationOnScreen(at);
		// After scrolling to the end, Delete lies wholly within the 120-wide screen: its left edge
		// is at least 0 and its right edge at most 120.
		assertTrue(at[0] >= 0 && at[0] + delete.getWidth() <= 120);
		rows = (ListView) notes.findViewById(R.id.dmv_list_view);
		// Position 0 is final.txt, the folder's only file.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		// A file's long-press menu has five items, and index 4 is Delete.
		assertEquals("Add preview;Download;Rename;Share;Delete;", pick(4));
		answer(null);
		idleUntil("the deleted file", () -> list(notes).getCount() == 0);
		assertNull(DocsServer.content(account, "Notes/final.txt"));
	}

	@Test
	public void aFileDeletedElsewhereLeavesTheListOnRefresh() throws Exception {
		DocsServer.account(account, "Reader123", "Notes/draft.txt", "a draft");
		FileListActivity notes = open(DocsTestSupport.openCloud(account, "Reader123"), "Notes");
		assertEquals("draft.txt;", names(list(notes)));

		// the folder's only file is deleted on the server, e.g. from another device
		DelFileParameters delete = new DelFileParameters(notes);
		// The doc id is taken from the listed item, so the server delete targets the same file the
		// page still shows.
		delete.setDocId(((FileInfo) list(notes).getItem(0)).getDocId());
		assertTrue(((SuccessResult) DocsTestSupport.send(new DelFileRequest("api.docs.example", delete)).result).getSuccess());
		assertNull(DocsServer.content(account, "Notes/draft.txt"));
		// still listed here, it can't be downloaded: the wait ends in the error
		tap(notes, "draft.txt").findViewById(R.id.dmv_context_menu_download).performClick();
		// The default error text is what the download's failure dialog is expected to show.
		String error = notes.getString(R.string.default_error_string);
		idleUntil("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& error.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// The error dialog is dismissed before the refresh.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The fetch count taken here lets the wait below require a new listing request, not just
		// an empty list.
		int fetches = DocsServer.requests("protect/getDocstoJSON.do");
		shadowOf(notes).clickMenuItem(R.id.action_refresh);
		idleUntil("the emptied folder", () -> DocsServer.requests("protect/getDocstoJSON.do") > fetches
				&& list(notes).getCount() == 0);
	}

	@Test
	public void previewDownloadAndShare() throws Exception {
		DocsServer.account(account, "Reader123", "Notes/report.txt", "the report", "Notes/data.csv", "a,b");
		// a mail app on the device takes shared text
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "org.example.mail";
		mail.activityInfo.name = "org.example.mail.Compose";
		// Registering a ResolveInfo for ACTION_SEND with text/plain lets the share chooser find
		// the mail app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
		FileListActivity notes = open(DocsTestSupport.openCloud(account, "Reader123"), "Notes");

		// the report has no preview yet: add one
		int tanks = DocsServer.requests("addTank.do");
		View popup = tap(notes, "report.txt");
		popup.findViewById(R.id.dmv_context_menu_preview).performClick();
		// The wait requires exactly one new addTank request and the preview progress bar showing.
		idleUntil("the preview being made", () -> DocsServer.requests("addTank.do") == tanks + 1
				&& popup.findViewById(R.id.progressbar_quickactionbar_preview).getVisibility() == View.VISIBLE);
		// A refresh is needed before the report's preview flag reads true.
		shadowOf(notes).clickMenuItem(R.id.action_refresh);
		idleUntil("the report's preview", () -> ((FileInfo) list(notes).getItem(position(notes, "report.txt"))).getHasLayout());
		// Now that the preview exists, the same action opens the viewer screen.
		tap(notes, "report.txt").findViewById(R.id.dmv_context_menu_preview).performClick();
		Intent viewer = next();
		FileViewerActivity page = show(FileViewerActivity.class, viewer);
		String url = shadowOf((WebView) page.findViewById(R.id.dmv_content)).getLastLoadedUrl();
		// The loaded URL is on the file host and carries the viewer intent's DOC_ID in its path.
		assertTrue(url, url.startsWith("https://files.docs.example/u") && url.contains("/d" + viewer.getStringExtra("DOC_ID") + "?"));

		// its link: the chooser, with the mail app and the copy
		tap(notes, "report.txt").findViewById(R.id.dmv_context_menu_share).performClick();
		Intent chooser = next();
		// The chooser's target intent is aimed at the registered mail package.
		assertEquals("org.example.mail", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		// The first extra initial intent is the copy-link screen; showing it puts the link on the
		// clipboard.
		Intent copy = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		show(CopyShareLinkActivity.class, copy);
		String link = ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		assertTrue(link, link.startsWith("https://files.docs.example/s/"));

		// the table has no preview: download it and open it
		tap(notes, "data.csv").findViewById(R.id.dmv_context_menu_download).performClick();
		// The download ends by starting a VIEW intent for the file saved under SurDocDownLoads on
		// external storage.
		Intent open = next();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		File file = new File(Environment.getExternalStorageDirectory(), "SurDocDownLoads/data.csv");
		assertEquals(Uri.fromFile(file), open.getData());
		// The saved bytes match what the server was seeded with.
		assertEquals("a,b", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/** Types the text (if any) into the latest dialog and taps OK. */
	static void answer(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only dialogs that have the name field get text; the others are just confirmed.
		if (text != null) {
			((EditText) dialog.findViewById(R.id.new_folder_name)).setText(text);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The latest dialog's items; taps the one at index. */
	static String pick(int index) {
		// The dialog's view is its item list. Every item's text is joined with ';' before the tap,
		// so the return value reflects the menu as shown.
		ListView items = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < items.getCount(); i++) {
			texts.append(items.getItemAtPosition(i)).append(';');
		}
		shadowOf(items).performItemClick(index);
		return texts.toString();
	}

	static int position(Activity page, String name) {
		// Returns the name's index in the joined row names, or -1 if it is absent; in
		// "Received;Public;Theses;", Theses is at 2. A name containing ';' would not be found.
		return Arrays.asList(names(list(page)).split(";")).indexOf(name);
	}

	static View folderButton(Activity page, String name) {
		ListView rows = (ListView) page.findViewById(R.id.dmv_list_view);
		// Builds the row's view from the adapter with no recycled view and takes its folder
		// button.
		return list(page).getView(position(page, name), null, rows).findViewById(R.id.folder_list_item_button);
	}

	/** Opens the subfolder from its page. */
	static FileListActivity open(Activity page, String name) throws InterruptedException {
		// The fetch count before the tap, used by the wait below.
		int fetches = DocsServer.requests("protect/getDocstoJSON.do");
		shadowOf((ListView) page.findViewById(R.id.dmv_list_view)).performItemClick(position(page, name));
		FileListActivity folder = show(FileListActivity.class, next());
		// the folder's files, fetched to open it, then again by its page
		idleUntil("the folder " + name, () -> DocsServer.requests("protect/getDocstoJSON.do") >= fetches + 2
				&& list(folder).getCount() > 0);
		return folder;
	}

	/** Taps the file in its page: its quick actions. */
	static View tap(FileListActivity page, String name) {
		shadowOf((ListView) page.findViewById(R.id.dmv_list_view)).performItemClick(position(page, name));
		// Idles the looper so the quick actions in myView are laid out before they are returned.
		ShadowLooper.idleMainLooper();
		return page.myView;
	}

	static String names(ListAdapter list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItem(i);
			// Folders show dirName, and files show docName plus srcExtension. A folder Drafts and
			// a file b with .txt give "Drafts;b.txt;".
			names.append(item instanceof FolderInfo ? ((FolderInfo) item).getDirName()
					: ((FileInfo) item).getDocName() + ((FileInfo) item).getSrcExtension()).append(';');
		}
		return names.toString();
	}
}
