/*
 * Drives the news screens end to end under Robolectric against the local library server. It covers
 * the type list, one type's paged list with pull-to-refresh and a footer that loads more, a detail
 * screen whose image is downloaded, cached and shown, and the home button that finishes all three
 * screens. Each screen is built from the intent its predecessor started, so the screens open in
 * the order a user would tap through them. Small static helpers click list rows, drag down a list
 * and read a TextView's text. WebAppsTest reuses the text helper.
 */
package com.lorranix.ddlib.qinghua.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.Reader;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.news.NewsDetails;
import com.lorranix.ddlib.qinghua.news.NewsList;
import com.lorranix.ddlib.qinghua.news.NewsType;

import java.util.Arrays;

import localserver.LibraryServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void startServer() throws Exception {
		// Runs before each test, so every screen below finds the server up when it loads its data.
		LibraryServer.start();
	}

	/**
	 * Clicks a list row the way a user's tap would reach the list's item-click handling.
	 */
	static void click(ListView list, int position) {
		// The row view comes from the adapter, not from the list's children, so the click works
		// even when the list has laid out no rows yet. The position is used both as the click
		// position and as the adapter index, and the id passed is 0.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/** A finger drawn down the list, which first scrolls to its top and then pulls the header. */
	static void pull(ListView list) {
		// All event times are offset from one start time, so they keep increasing: down at t, each
		// move at t plus its y, and up at t + 1100.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
		// The finger goes down at y 10, then moves in 50 px steps from 60 to 960, which is 19
		// moves, and lifts at y 1000.
		for (int y = 60; y <= 1000; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 20, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 20, 1000, 0));
	}

	/**
	 * Casts the found view to TextView, so the id must name a TextView on the activity's current
	 * layout.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void newsTypesListThePagesOfATypeAndADetailShowsItsImage() {
		// the unit chosen at activation is kept encrypted
		RuntimeEnvironment.getApplication().getSharedPreferences("KEY_UNIT_ID", 0).edit()
				.putString("KEY_UNIT_ID", CryptoUtil.encrypt("43", Common.getKey())).commit();
		final NewsType types = Reader.open("新闻公告", NewsType.class);
		// The types arrive asynchronously, and the adapter is set only once they are loaded.
		Await.until(() -> types.getListView().getAdapter() != null);
		// a type that is not to be shown stays out
		assertEquals("通知公告 | 讲座信息", Reader.rows(types.getListView(), R.id.news_title));
		click(types.getListView(), 0);

		// The list screen is built from the intent the type screen started on the click, so it
		// receives whatever extras that click put in.
		final NewsList list = Robolectric.buildActivity(NewsList.class, shadowOf(types).getNextStartedActivity())
				.setup().get();
		final ListView view = (ListView) list.findViewById(R.id.newslistlistview);
		Await.until(() -> view.getAdapter() != null);
		assertEquals("通知公告", text(list, R.id.newslisttitletop));
		// The count text holds a non-breaking space (U+00A0), which is turned into a plain space
		// before the comparison.
		assertEquals("共检索到 12 条", text(list, R.id.newslisttotalcount).replace('\u00a0', ' '));
		String[] page = Reader.rows(view, R.id.news_title).split(" \\| ");
		// Twelve items exist in all. The first page shows ten, and the footer fetches the other
		// two.
		assertEquals(10, page.length);
		assertEquals("图书馆开馆时间调整通知", page[0]);
		assertEquals("发布日期：2024-03-20", Reader.rows(view, R.id.news_date).split(" \\| ")[0]);

		// pulled down, the list starts again from its first page
		ListAdapter before = view.getAdapter();
		pull(view);
		// Waiting for a different adapter object is how the test knows the reload has finished.
		Await.until(() -> view.getAdapter() != before);
		assertEquals(Arrays.asList(page), Arrays.asList(Reader.rows(view, R.id.news_title).split(" \\| ")));

		// the footer asks for the next page, the last one, and goes
		view.findViewById(204).performClick();
		// The click on the view with id 204 grows the list from 10 rows to 12.
		Await.until(() -> Reader.rows(view, R.id.news_title).split(" \\| ").length == 12);
		// Since that was the last page, the footer is removed.
		assertEquals(0, view.getFooterViewsCount());
		assertTrue(Reader.rows(view, R.id.news_title).endsWith("移动图书馆使用指南"));

		// row 0 is the pull header
		click(view, 1);
		// Built from the intent the list started. Row 1 is clicked because row 0 is the pull
		// header, so the first news item sits at position 1.
		final NewsDetails details = Robolectric.buildActivity(NewsDetails.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		// The title is filled only after the detail has loaded.
		Await.until(() -> text(details, R.id.newsdetailtitle).length() > 0);
		assertEquals("图书馆开馆时间调整通知", text(details, R.id.newsdetailtitle));
		assertTrue(text(details, R.id.newsdetailinfo).startsWith("即日起图书馆周一至周日8:00-22:00开放。"));
		// its image is fetched, cached and shown
		String image = "http://library.example/ddlib/images/news/101.png";
		// The cache file name is the image URL's String.hashCode written in decimal. The wait also
		// requires the first ImageSpan in the body text to be 120 px wide, so it ends only once
		// the image has been both stored and displayed.
		Await.until(() -> Arrays.asList(details.fileList()).contains(String.valueOf(image.hashCode()))
				&& imageWidth(details.findViewById(R.id.newsdetailinfo)) == 120);

		// home closes every news screen
		Reader.touch(details.findViewById(R.id.newsdetailshome));
		// One touch on home finishes the detail screen, the list screen and the type screen
		// together.
		assertTrue(details.isFinishing() && list.isFinishing() && types.isFinishing());
	}

	/**
	 * Returns the width of the first ImageSpan's drawable bounds in the view's text, or 0 when the
	 * text has no image. The text must be a Spanned.
	 */
	static int imageWidth(View view) {
		Spanned text = (Spanned) ((TextView) view).getText();
		ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
		return images.length == 0 ? 0 : images[0].getDrawable().getBounds().width();
	}
}
