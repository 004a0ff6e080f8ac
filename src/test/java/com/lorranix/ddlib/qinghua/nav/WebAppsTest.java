/*
 * Checks that desktop functions of kind "browser" and "rss" open WebViewAppActivity and
 * RssParseActivity with the function's name and URL. It also checks that back steps through web
 * history before it closes the page, and that the feed list fills its rows and fetches covers.
 * Finally it checks the toast shown when a feed cannot be loaded. The functions are written into
 * the local database through FunctionDao before Nav is set up, so Nav's grid includes them.
 */
package com.lorranix.ddlib.qinghua.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.Reader;
import com.lorranix.ddlib.qinghua.dao.FunctionDao;
import com.lorranix.ddlib.qinghua.expandActivity.RssParseActivity;
import com.lorranix.ddlib.qinghua.expandActivity.WebViewAppActivity;
import com.lorranix.ddlib.qinghua.model.DownloadInfo;

import localserver.LibraryServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebAppsTest {

	@Before
	public void startServer() throws Exception {
		LibraryServer.start();
	}

	/**
	 * Clicks the grid item with the given name and returns the intent Nav started in response.
	 */
	private static Intent open(Nav nav, String name) {
		NavTest.item((GridView) nav.findViewById(R.id.nav_grid), name).performClick();
		return shadowOf(nav).getNextStartedActivity();
	}

	@Test
	public void webAndRssFunctionsOpenTheirPageAndFeed() {
		// A Nav that is built but not set up serves only as the Context for the DAO, so the rows
		// are written before the real Nav is created.
		FunctionDao functions = new FunctionDao(Robolectric.buildActivity(Nav.class).get());
		// Function 17 is switched visible (flag 1) so it appears on the grid.
		functions.updateVisibility(17, 1);
		// as the function list adds them from the server
		functions.insert(new DownloadInfo(null, "学术搜索", 102, 1, null, "", "browser", "http://scholar.example/", ""));
		functions.insert(new DownloadInfo(null, "馆藏RSS", 101, 1, null, "", "rss",
				"http://library.example/rss/new-books.xml", ""));
		// Nav is set up only after the inserts, so its grid reads them.
		Nav nav = Robolectric.buildActivity(Nav.class).setup().get();

		Intent wenku = open(nav, "百度文库");
		// A built-in web function resolves to the web activity and carries its address in the
		// "url" extra.
		assertEquals(WebViewAppActivity.class.getName(), wenku.getComponent().getClassName());
		assertEquals("http://wapwenku.baidu.com/", wenku.getStringExtra("url"));
		WebViewAppActivity web = Robolectric.buildActivity(WebViewAppActivity.class, open(nav, "学术搜索")).setup().get();
		assertEquals("学术搜索", NewsTest.text(web, R.id.expand_title));
		WebView page = (WebView) web.findViewById(R.id.expand_webview);
		// The page loads exactly the URL given in the insert above, passed through the intent.
		assertEquals("http://scholar.example/", shadowOf(page).getLastLoadedUrl());
		// after a link, back goes back in the page first, then closes it
		shadowOf(page).setCanGoBack(true);
		web.findViewById(R.id.expand_back).performClick();
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertFalse(web.isFinishing());
		shadowOf(page).setCanGoBack(false);
		web.findViewById(R.id.expand_back).performClick();
		assertTrue(web.isFinishing());

		Intent rss = open(nav, "馆藏RSS");
		assertEquals(RssParseActivity.class.getName(), rss.getComponent().getClassName());
		RssParseActivity feed = Robolectric.buildActivity(RssParseActivity.class, rss).setup().get();
		assertEquals("馆藏RSS", NewsTest.text(feed, R.id.expand_title));
		final ListView list = (ListView) feed.findViewById(R.id.expand_list);
		// The feed is fetched and parsed asynchronously, so the adapter appears only after that.
		Await.until(() -> list.getAdapter() != null);
		assertEquals("算法导论 | 深入理解计算机系统", Reader.rows(list, R.id.rss_title));
		assertEquals("作者：Thomas H. Cormen | 作者：Randal E. Bryant", Reader.rows(list, R.id.rss_author));
		// Only the start of the date is compared, because more of the feed's date string follows
		// it.
		assertTrue(Reader.rows(list, R.id.rss_publishdate).startsWith("出版日期：Wed, 20 Mar 2024"));
		// the first has a cover, fetched in the background; the second none
		final View cover = list.getAdapter().getView(0, null, list).findViewById(R.id.id_rsslist_img);
		Await.until(() -> cover.getVisibility() == View.VISIBLE);
		// The second item has no cover, so its image view is GONE.
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.id_rsslist_img).getVisibility());
		// a row reused for the second before the first's cover came keeps none
		View row = FunctionsTest.reusedBeforeItsImageCame(list, 0, 1, "ImageLoadThread");
		assertEquals(View.GONE, row.findViewById(R.id.id_rsslist_img).getVisibility());

		// a feed that can't be had
		Intent missing = new Intent().putExtra("url", "http://library.example/rss/missing.xml");
		Robolectric.buildActivity(RssParseActivity.class, missing).setup();
		Await.until(() -> "订阅内容加载失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
