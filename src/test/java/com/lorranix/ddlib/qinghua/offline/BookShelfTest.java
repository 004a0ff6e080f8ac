/*
 * Tests BookShelf, the local bookshelf. It covers the category list with book counts, cover rows
 * and a list view of books, and the expiry of old downloads through BookCheckDownDate. It also
 * covers resuming a book at its last page, adding a category with a length check, moving a book by
 * long press, and deleting a category whose books then fall back to 其他. Books are written straight
 * into t_booksorts and given a folder on mounted external storage by offlineBook, which
 * BookReadViewTest also uses. The started helper picks one service's start out of all the services
 * the app started.
 */
package com.lorranix.ddlib.qinghua.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.Reader;
import com.lorranix.ddlib.qinghua.dao.BookDao;
import com.lorranix.ddlib.qinghua.dao.DatabaseHelper;

import java.io.File;
import java.util.Arrays;

import localserver.LibraryServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookShelfTest {

	@Before
	public void start() throws Exception {
		LibraryServer.start();
		// the host starts with no storage mounted: mount it, as a device has it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A book kept for reading offline, as the reader's download leaves it: its row (category 其他) and folder. */
	static File offlineBook(Context context, int id, String code, String name, String page, long downDate) {
		// Each row is put in category 5 with type '46', 30 pages, the given page read, and the
		// download time in milliseconds stored as text. The name column holds code + "_" + name,
		// the same as the folder name.
		new DatabaseHelper(context).getWritableDatabase().execSQL("insert into t_booksorts(id, name, booksort_id,"
				+ " bookcode, bookname, typeid, fulltexturl, bookpages, page, downdate) values(?, ?, 5, ?, ?, '46', '', '30', ?, ?)",
				new Object[] { id, code + "_" + name, code, name, page, String.valueOf(downDate) });
		// The folder's path must match the row's name, because the reader and the expiry service
		// both locate the book's files by it.
		File folder = new File(Environment.getExternalStorageDirectory(), "ddliboffinebook/" + code + "_" + name);
		folder.mkdirs();
		return folder;
	}

	static String texts(View view) {
		// A TextView ends the recursion with its own text. Any other view that is not a ViewGroup
		// yields "".
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		// Children are joined with single spaces, and the result is trimmed with runs of spaces
		// collapsed. For example, a category row gives "其他 3".
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(' ').append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString().trim().replaceAll(" +", " ");
	}

	/** The next start of the service among those started (the app starts others). */
	static Intent started(Context context, Class<?> service) {
		Intent intent;
		// Consumes the queue of started services up to and including the first match, so a later
		// call finds the next start.
		do {
			intent = shadowOf((Application) context.getApplicationContext()).getNextStartedService();
		} while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(service.getName()));
		return intent;
	}

	static void touch(View view, int action) {
		// One event at (5, 5) with zero times, enough for views that read a single touch action.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
	}

	@Test
	public void theShelfListsACategorysBooksHidesExpiredOnesAndABookOpensAtItsLastPage() {
		Context context = RuntimeEnvironment.getApplication();
		offlineBook(context, 1, "46001", "数据结构", "3", System.currentTimeMillis());
		// Each day is 86400000 ms. Book 2 is 100 days old, but its row id is 2, so under the rule
		// below it never expires.
		offlineBook(context, 2, "46002", "算法导论", "1", System.currentTimeMillis() - 100L * 86400000);
		// only books after the 20th row expire, 90 days after their download
		File expired = offlineBook(context, 21, "46003", "编译原理", "1", System.currentTimeMillis() - 91L * 86400000);

		final BookShelf shelf = Reader.open("本地书库", BookShelf.class);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, shelf.sortListLayout.getVisibility());
		// All three books are counted here, the expired one included, because the check has not
		// yet run.
		assertEquals("其他 3", texts(shelf.sortListView.getChildAt(4)));
		shelf.sortListView.performItemClick(shelf.sortListView.getChildAt(4), 4, 0);
		ShadowLooper.idleMainLooper();
		ListView covers = (ListView) shelf.findViewById(R.id.bookshelflist1);
		// Only the two books that have not expired remain, and they share one cover row.
		assertEquals(1, covers.getCount());
		assertEquals("数据结构 算法导论", texts(covers.getChildAt(0)));

		Intent check = started(shelf, BookCheckDownDate.class);
		// Each entry is the row id and the folder name joined by "&".
		assertEquals(Arrays.asList("21&46003_编译原理"), check.getStringArrayListExtra("list"));
		Robolectric.buildService(BookCheckDownDate.class, check).create().startCommand(0, 1);
		// The service deletes the folder, and the next line shows it removes the database row as
		// well.
		Await.until(() -> !expired.exists());
		assertNull(new BookDao(shelf).findByBookCode("46003"));

		// the home button shows the books as a list; the first was read up to page 3
		touch(shelf.homeButton, MotionEvent.ACTION_UP);
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) shelf.findViewById(R.id.bookshelflist2);
		// The row shows the page read from the page column and the total from bookpages.
		assertEquals("数据结构 已阅读：3 / 总页数：30", texts(list.getChildAt(0)));
		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog resume = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您上次阅读到 【3】页是否继续", shadowOf(resume).getTitle().toString());
		resume.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		final BookReadView reader = Robolectric.buildActivity(BookReadView.class,
				shadowOf(shelf).getNextStartedActivity()).setup().get();
		// The reader opens at the page stored for the book, so the counter reads "3/30".
		Await.until(() -> "3/30".equals(reader.countView.getText().toString()));
		assertTrue(shadowOf(reader.webView).getLastLoadDataWithBaseURL().data.contains("数据结构 第3页"));
	}

	static void swipe(ListView list, int row) {
		// The gesture starts 10 px below the row's top edge, so it lands inside that row.
		int y = list.getChildAt(row).getTop() + 10;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The finger moves 190 px sideways (from x 10 to x 200) in 50 ms at a constant y, which
		// the category list takes as a swipe on that row.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200, y, 0));
	}

	@Test
	public void categoriesOfOneToFourCharactersAreAddedABookMovesByLongPressAndADeletedCategorysBooksGoToOthers() {
		Context context = RuntimeEnvironment.getApplication();
		offlineBook(context, 1, "46001", "数据结构", "1", System.currentTimeMillis());
		offlineBook(context, 2, "46002", "算法导论", "1", System.currentTimeMillis());
		BookShelf shelf = Reader.open("本地书库", BookShelf.class);
		ShadowLooper.idleMainLooper();
		// The input row's parent is the footer, and touching the footer reveals the input.
		View footer = (View) shelf.sortInputLayout.getParent();
		touch(footer, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, shelf.sortInputLayout.getVisibility());
		shelf.sortEditText.setText("计算机科学");
		// Five characters exceed the allowed 1 to 4, so a toast rejects the name. The
		// three-character name below is accepted and the input closes.
		touch(shelf.sortConfirmButton, MotionEvent.ACTION_DOWN);
		assertEquals("长度允许1-4, 请重新输入！", ShadowToast.getTextOfLatestToast());
		shelf.sortEditText.setText("计算机");
		touch(shelf.sortConfirmButton, MotionEvent.ACTION_DOWN);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, shelf.sortInputLayout.getVisibility());
		// The new category is appended at position 5 with no books.
		assertEquals("计算机 0", texts(shelf.sortListView.getChildAt(5)));

		// the second book of the shelf's row is pressed long and moved to the new category
		shelf.sortListView.performItemClick(shelf.sortListView.getChildAt(4), 4, 0);
		ShadowLooper.idleMainLooper();
		ListView covers = (ListView) shelf.findViewById(R.id.bookshelflist1);
		// The view with id 1001 selects the row's second book, 算法导论, which the long press then
		// acts on.
		touch(covers.getChildAt(0).findViewById(1001), MotionEvent.ACTION_DOWN);
		covers.getChildAt(0).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("移动到下列某分类", shadowOf(menu).getTitle().toString());
		// Item 5 of the move menu is the new category, 计算机.
		shadowOf(menu).clickOnItem(5);
		ShadowLooper.idleMainLooper();
		assertEquals("数据结构", texts(covers.getChildAt(0)));
		// Back on the category list, the counts are refreshed to show one book in each.
		shelf.findViewById(R.id.bookshelfsort).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("其他 1", texts(shelf.sortListView.getChildAt(4)));
		assertEquals("计算机 1", texts(shelf.sortListView.getChildAt(5)));

		// Row 2 is a system category and cannot be deleted. Row 5, a user category, asks for
		// confirmation instead.
		swipe(shelf.sortListView, 2);
		assertEquals("系统分类无法删除！", ShadowToast.getTextOfLatestToast());
		swipe(shelf.sortListView, 5);
		AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您要删除此分类吗?", shadowOf(delete).getTitle().toString());
		delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("删除分类完成，此分类下图书已经归到 其他 分类下", ShadowToast.getTextOfLatestToast());
		// The moved book is back in category 5 (其他), and the category list has six rows again.
		assertEquals(5, (int) new BookDao(shelf).findByBookCode("46002").getBookSortId());
		assertEquals(6, shelf.sortListView.getCount());
	}
}
