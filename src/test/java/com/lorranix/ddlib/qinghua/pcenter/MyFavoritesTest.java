/*
 * Tests MyFavorites and MyBookMarks, reached from PCenter. It covers paging with a "显示更多..." row,
 * and edit mode, where touching a row's icon and then tapping the row deletes that entry on the
 * server. It also checks that a bookmark opens BookReadView at its page and that the book's row
 * opens BookDetails. Finally it checks that after Edit and then Done, the same gesture opens the
 * entry instead of deleting it. Row text is read by a helper that skips views that are not
 * visible, and PCenterTest supplies the helpers for opening screens and for dialogs.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import static com.lorranix.ddlib.qinghua.pcenter.PCenterTest.dialog;
import static com.lorranix.ddlib.qinghua.pcenter.PCenterTest.openRow;
import static com.lorranix.ddlib.qinghua.pcenter.PCenterTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.Reader;
import com.lorranix.ddlib.qinghua.book.BookDetails;
import com.lorranix.ddlib.qinghua.offline.BookReadView;
import com.lorranix.ddlib.qinghua.offline.BookReadViewTest;

import localserver.LibraryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyFavoritesTest {

	/** The texts that the row shows. */
	static String row(ListView list, int position) {
		// Trimmed because texts leaves a space after each TextView.
		return texts(list.getChildAt(position)).trim();
	}

	static String texts(View view) {
		// Views that are GONE or INVISIBLE add nothing, so hidden edit-mode icons and labels stay
		// out of the compared text.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			// Each TextView adds its text followed by one space, with no collapsing, so two spaces
			// between fields survive. The row assertions rely on those spaces.
			return ((TextView) view).getText() + " ";
		}
		String text = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += texts(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}

	/**
	 * A full down and up tap, then the main looper runs what the tap posted.
	 */
	static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper();
	}

	/** In edit mode, the row's delete icon is touched and the row tapped. */
	static void delete(ListView list, int position, int icon) {
		// The icon is touched before the row click, because the click's effect depends on the icon
		// touched first.
		touch(list.getChildAt(position).findViewById(icon));
		list.performItemClick(list.getChildAt(position), position, 0);
	}

	@Test
	public void favouritesArePagedAndDeletedAndABookmarkOpensTheReaderAtItsPage() throws Exception {
		final LibraryServer server = LibraryServer.start();
		Reader.activate();
		PCenter center = PCenterTest.open().get();
		MyFavorites favorites = openRow(center, R.id.pc_wdsc, MyFavorites.class);
		final ListView list = favorites.getListView();
		// Three favourites plus the more row at position 3.
		Await.until(() -> list.getCount() == 4);
		ShadowLooper.idleMainLooper();
		assertEquals("算法导论 收藏日期：2024.03.05  书签(1)", row(list, 0));
		assertEquals("显示更多...", row(list, 3));
		// Touching the more row fetches the next page, which leaves a single row in the list.
		touch(list.getChildAt(3));
		Await.until(() -> list.getCount() == 1);
		ShadowLooper.idleMainLooper();
		assertEquals("Data Structures and Algorithms 收藏日期：2024.05.20  书签(0)", row(list, 0));

		touch(favorites.findViewById(R.id.myfavoriteslisthome));
		// The first touch puts the list into edit mode, and the button then reads 完成.
		assertEquals("完成", ((TextView) favorites.findViewById(R.id.myfavoriteslisthome)).getText().toString());
		delete(list, 0, R.id.myfavorites_jj);
		press(dialog("删除成功"), AlertDialog.BUTTON_POSITIVE);
		// The delete reached the server, and the list is left empty.
		assertNull(server.find("favorites", "dataID", "46003"));
		assertEquals(0, list.getCount());

		// the book's bookmarks: the book first, then its bookmark at page 7
		favorites = openRow(center, R.id.pc_wdsc, MyFavorites.class);
		final ListView again = favorites.getListView();
		// Reopened, the first page holds two favourites and the more row, one fewer than before.
		Await.until(() -> again.getCount() == 3);
		again.performItemClick(again.getChildAt(0), 0, 0);
		MyBookMarks marks = Robolectric.buildActivity(MyBookMarks.class,
				shadowOf(favorites).getNextStartedActivity()).setup().get();
		final ListView rows = marks.getListView();
		Await.until(() -> rows.getCount() == 2);
		ShadowLooper.idleMainLooper();
		assertEquals("算法导论 收藏日期：2024.03.05", row(rows, 0));
		// The bookmark row shows its page over the book's page count, 7 of 12.
		assertEquals("书签日期：2024.03.06 书签页码：7/12", row(rows, 1));
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		Intent reading = shadowOf(marks).getNextStartedActivity();
		assertEquals(BookReadView.class.getName(), reading.getComponent().getClassName());
		final BookReadView reader = Robolectric.buildActivity(BookReadView.class, reading).setup().get();
		// not kept offline: read online
		press(dialog("是否对此书进行离线，离线后 可以在无网络的情况下照样流畅阅读！"), AlertDialog.BUTTON_NEGATIVE);
		Await.until(() -> BookReadViewTest.page(reader).contains("算法导论 第7页"));

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent details = shadowOf(marks).getNextStartedActivity();
		assertEquals(BookDetails.class.getName(), details.getComponent().getClassName());
		// The book's row opens BookDetails with the detail address of book 46002.
		assertEquals("http://mobile.library.example/ddlib/detail.json?id=46002", details.getStringExtra("KEY_URL"));

		// Edit mode is turned on, so the icon touch and tap below delete bookmark m1.
		touch(marks.findViewById(R.id.mybookmarklisthome));
		delete(rows, 1, R.id.mybookmark_jj);
		press(dialog("删除成功"), AlertDialog.BUTTON_POSITIVE);
		assertNull(server.find("bookMarks", "id", "m1"));
	}

	@Test
	public void afterEditAndDoneATappedRowOpensAndIsKept() throws Exception {
		final LibraryServer server = LibraryServer.start();
		Reader.activate();
		PCenter center = PCenterTest.open().get();
		MyFavorites favorites = openRow(center, R.id.pc_wdsc, MyFavorites.class);
		final ListView list = favorites.getListView();
		Await.until(() -> list.getCount() == 4);
		ShadowLooper.idleMainLooper();
		// Edit, then Done: the row's arrow touched and the row tapped open the book's bookmarks
		touch(favorites.findViewById(R.id.myfavoriteslisthome));
		touch(favorites.findViewById(R.id.myfavoriteslisthome));
		delete(list, 0, R.id.myfavorites_jj);
		Intent opened = shadowOf(favorites).getNextStartedActivity();
		assertNotNull("the favourite opens", opened);
		MyBookMarks marks = Robolectric.buildActivity(MyBookMarks.class, opened).setup().get();
		final ListView rows = marks.getListView();
		Await.until(() -> rows.getCount() == 2);
		ShadowLooper.idleMainLooper();
		// the same in the bookmarks: the bookmark opens the reader
		touch(marks.findViewById(R.id.mybookmarklisthome));
		touch(marks.findViewById(R.id.mybookmarklisthome));
		delete(rows, 1, R.id.mybookmark_jj);
		Intent reading = shadowOf(marks).getNextStartedActivity();
		assertNotNull("the bookmark opens", reading);
		assertEquals(BookReadView.class.getName(), reading.getComponent().getClassName());
		// Neither the favourite nor the bookmark was deleted on the server.
		assertNotNull(server.find("favorites", "dataID", "46002"));
		assertNotNull(server.find("bookMarks", "id", "m1"));
	}
}
