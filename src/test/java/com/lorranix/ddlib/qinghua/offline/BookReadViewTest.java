/*
 * Exercises BookReadView, the page reader, on a book kept offline and on a book opened from its
 * bookmark. It covers turning pages, jumping with the seek bar dialog, adding a bookmark that
 * reaches the server, and switching to the page image. It also checks that five pages downloaded
 * by BookDownServices are then read from local files. Books are prepared with
 * BookShelfTest.offlineBook on external storage mounted through the shadow environment, and
 * screens are chained through the intents each one started. The page helper is shared with
 * MyFavoritesTest.
 */
package com.lorranix.ddlib.qinghua.offline;

import static com.lorranix.ddlib.qinghua.offline.BookShelfTest.offlineBook;
import static com.lorranix.ddlib.qinghua.offline.BookShelfTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.Reader;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.nav.Nav;
import com.lorranix.ddlib.qinghua.pcenter.MyBookMarks;
import com.lorranix.ddlib.qinghua.pcenter.MyFavorites;
import com.lorranix.ddlib.qinghua.pcenter.PCenter;

import java.io.File;

import localserver.LibraryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BookReadViewTest {

	/** The HTML that the reader's page shows. */
	public static String page(Activity reader) {
		// The page is the first child of the text container, and it is expected to be a WebView.
		ViewGroup text = (ViewGroup) reader.findViewById(R.id.bookreadviewtextll);
		WebView page = text.getChildCount() == 0 ? null : (WebView) text.getChildAt(0);
		// Yields "" while there is no page yet or nothing has been loaded with
		// loadDataWithBaseURL, so the Await conditions can call it repeatedly during loading
		// without failing.
		return page == null || shadowOf(page).getLastLoadDataWithBaseURL() == null ? ""
				: shadowOf(page).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * A down then an up, for views that react to raw touches instead of clicks. Idling the main
	 * looper then runs whatever the touch posted.
	 */
	static void tap(BookReadView reader, int id) {
		touch(reader.findViewById(id), MotionEvent.ACTION_DOWN);
		touch(reader.findViewById(id), MotionEvent.ACTION_UP);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theReaderTurnsJumpsMarksShowsPageImagesAndKeepsPagesForReadingOffline() throws Exception {
		// The server reference is kept so the test can look up what the reader sent.
		LibraryServer server = LibraryServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		Reader.activate();
		// Book 46001 is recorded at page "1", with 30 pages, in category 5.
		File folder = offlineBook(context, 1, "46001", "数据结构", "1", System.currentTimeMillis());
		BookShelf shelf = Reader.open("本地书库", BookShelf.class);
		ShadowLooper.idleMainLooper();
		// Child 4 of the category list is 其他, the category that offlineBook files its books under.
		shelf.sortListView.performItemClick(shelf.sortListView.getChildAt(4), 4, 0);
		ShadowLooper.idleMainLooper();
		ListView covers = (ListView) shelf.findViewById(R.id.bookshelflist1);
		// A cover row holds several books. Touching the view with id 1000 first selects the row's
		// first book, which the row click then opens, while 1001 would select the second.
		touch(covers.getChildAt(0).findViewById(1000), MotionEvent.ACTION_DOWN);
		covers.performItemClick(covers.getChildAt(0), 0, 0);
		final BookReadView reader = Robolectric.buildActivity(BookReadView.class,
				shadowOf(shelf).getNextStartedActivity()).setup().get();
		Await.until(() -> page(reader).contains("数据结构 第1页"));
		// The counter reads current page over total page count, the 30 stored by offlineBook.
		assertEquals("1/30", reader.countView.getText().toString());
		// the book is kept offline: the page read is kept in its folder
		assertTrue(new File(folder, "1.txt").exists());

		tap(reader, R.id.bookreadviewnext);
		Await.until(() -> page(reader).contains("第2页"));
		tap(reader, R.id.bookreadviewjump);
		AlertDialog jump = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) jump.findViewById(R.id.pagesseekBar)).setProgress(10);
		assertEquals("10", reader.pageInput.getText().toString());
		jump.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Await.until(() -> page(reader).contains("第10页"));

		tap(reader, R.id.bookreadviewmark);
		// Adding a bookmark goes to the server first, and its result arrives as the title of a new
		// dialog.
		Await.until(() -> "添加书签成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		// The server now holds a bookmark row for book 46001, user 1001, page 10.
		assertNotNull(server.find("bookMarks", "dataID", "46001", "userID", "1001", "currentPage", "10"));

		// the original page, as an image, is kept as well
		touch(reader.topicButton, MotionEvent.ACTION_UP);
		Await.until(() -> String.valueOf(shadowOf(reader.webView).getLastLoadedUrl()).endsWith(folder.getPath() + "/10.jpg"));
		assertTrue(new File(folder, "10.jpg").length() > 0);
		touch(reader.topicButton, MotionEvent.ACTION_UP);

		// five pages from page 10 on are downloaded by the service, then read offline
		tap(reader, R.id.bookreadviewdown);
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(download).clickOnItem(0);
		// Item 0 of the download dialog is chosen and confirmed, which makes the reader start the
		// download service.
		download.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The app starts other services too, so the download service's intent is picked out by its
		// class.
		Intent service = BookShelfTest.started(reader, BookDownServices.class);
		// Robolectric does not run started services by itself, so the service is built from the
		// captured intent and its command is run here.
		Robolectric.buildService(BookDownServices.class, service).create().startCommand(0, 1);
		// Five pages from page 10 means pages 11 to 15. The wait ends on 15.jpg, 11.txt is checked
		// to exist, and 16.txt is checked to be absent.
		Await.until(() -> new File(folder, "15.jpg").exists());
		assertTrue(new File(folder, "11.txt").exists());
		assertTrue(!new File(folder, "16.txt").exists());
		// Overwriting 11.txt shows that the next page is read from the local file and not fetched
		// again.
		Common.writeTextFile(new File(folder, "11.txt"), "离线的第11页");
		tap(reader, R.id.bookreadviewnext);
		assertEquals("11/30", reader.countView.getText().toString());
		assertTrue(page(reader).contains("离线的第11页"));
	}

	@Test
	public void aBookOpenedFromItsBookmarkKeepsTheDownloadedPagesOffline() throws Exception {
		LibraryServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Reader.activate();
		// 个人中心, 我的收藏, the book's bookmarks, its bookmark at page 7 (an absolute dataURL)
		Nav nav = Robolectric.buildActivity(Nav.class).setup().get();
		// Inside Nav's grid, the item with id 5 is the one that opens PCenter.
		nav.findViewById(R.id.nav_grid).findViewById(5).performClick();
		PCenter center = Reader.next(nav, PCenter.class);
		Reader.touch(center.findViewById(R.id.pc_wdsc));
		MyFavorites favorites = Reader.next(center, MyFavorites.class);
		// Three favourites plus the row that shows more.
		Await.until(() -> favorites.getListView().getCount() == 4);
		favorites.getListView().performItemClick(favorites.getListView().getChildAt(0), 0, 0);
		MyBookMarks marks = Reader.next(favorites, MyBookMarks.class);
		// The book's row followed by its single bookmark, which sits at position 1.
		Await.until(() -> marks.getListView().getCount() == 2);
		ShadowLooper.idleMainLooper();
		marks.getListView().performItemClick(marks.getListView().getChildAt(1), 1, 0);
		final BookReadView reader = Reader.next(marks, BookReadView.class);
		// The prompt asks whether to keep the book offline. Confirming it keeps the book offline,
		// so the download below writes into its folder.
		Reader.dialog("是否对此书进行离线").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Await.until(() -> page(reader).contains("算法导论 第7页"));

		// 下载 five pages from page 7 on, then read them offline
		tap(reader, R.id.bookreadviewdown);
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(download).clickOnItem(0);
		download.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		BookDownServices service = Robolectric.buildService(BookDownServices.class,
				BookShelfTest.started(reader, BookDownServices.class)).create().startCommand(0, 1).get();
		// Stopping itself marks the end of the service's download work.
		Await.until(() -> shadowOf(service).isStoppedBySelf());
		// The folder name is the book code and the book name joined by "_" under ddliboffinebook,
		// matching offlineBook's layout.
		File folder = new File(Environment.getExternalStorageDirectory(), "ddliboffinebook/46002_算法导论");
		// The five pages after page 7 are pages 8 through 12. This book has 12 pages, so the
		// counter then reads "8/12".
		for (int p = 8; p <= 12; p++) {
			assertTrue(p + ".txt", new File(folder, p + ".txt").exists());
		}
		tap(reader, R.id.bookreadviewnext);
		assertEquals("8/12", reader.countView.getText().toString());
		assertTrue(page(reader).contains("算法导论 第8页"));

		// restarted by the system after its process died, the service gets no intent and stops
		BookDownServices restarted = Robolectric.buildService(BookDownServices.class).create().get();
		restarted.onStartCommand(null, 0, 2);
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}
}
