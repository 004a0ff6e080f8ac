/*
 * Covers the history screens MyBrowser and MySearch. A browsed record opens DocDetails or
 * BookDetails depending on its module. A past search reopens DocSearch, which immediately starts
 * BookList with the row's keyword and type. A history of more than ten entries shows a more button
 * as an extra row. Both functions are made visible through FunctionDao before Reader.open reaches
 * them by title.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.Reader;
import com.lorranix.ddlib.qinghua.book.BookDetails;
import com.lorranix.ddlib.qinghua.book.BookList;
import com.lorranix.ddlib.qinghua.dao.FunctionDao;
import com.lorranix.ddlib.qinghua.doc.DocDetails;
import com.lorranix.ddlib.qinghua.doc.DocSearch;

import localserver.LibraryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	@Test
	public void aBrowsedRecordOpensItsDetailsAndASearchOfTheHistoryRunsAgain() throws Exception {
		LibraryServer.start();
		Reader.activate();
		// the reader has put both on the desktop, as the function management does
		FunctionDao functions = new FunctionDao(RuntimeEnvironment.getApplication());
		functions.updateVisibility(8, 1);
		functions.updateVisibility(9, 1);

		MyBrowser browser = Reader.open("我的浏览", MyBrowser.class);
		final ListView browsed = browser.getListView();
		// The server's history holds two records, and the adapter may be set before both are
		// counted.
		Await.until(() -> browsed.getAdapter() != null && browsed.getAdapter().getCount() == 2);
		assertEquals("选项：馆藏 标题：数据挖掘：概念与技术 | 选项：电子书 标题：数据结构",
				Reader.rows(browsed, R.id.mybrowse_typeID, R.id.mybrowse_title));
		// The list itself is passed as the clicked view, and only the position picks the record.
		browsed.performItemClick(browsed, 0, 0);
		Intent record = shadowOf(browser).getNextStartedActivity();
		assertEquals(DocDetails.class.getName(), record.getComponent().getClassName());
		// A 馆藏 record opens DocDetails with its record URL in KEY_BOOKURL. The 电子书 record below
		// opens BookDetails instead.
		assertEquals("http://opac.library.example/record/000001", record.getStringExtra("KEY_BOOKURL"));
		browsed.performItemClick(browsed, 1, 0);
		final BookDetails book = Reader.next(browser, BookDetails.class);
		Await.until(() -> book.getListView().getAdapter() != null);
		// The detail rows are label and value pairs, and the first one is the title.
		assertTrue(Reader.rows(book.getListView(), R.id.bookdetailsleft, R.id.bookdetailsright).startsWith("题名: 数据结构"));

		MySearch search = Reader.open("我的搜索", MySearch.class);
		final ListView searches = search.getListView();
		Await.until(() -> searches.getAdapter() != null && searches.getAdapter().getCount() == 2);
		assertEquals("搜索选项：馆藏 搜索内容：数据挖掘 | 搜索选项：电子书 搜索内容：Big Data",
				Reader.rows(searches, R.id.mysearch_typeID, R.id.mysearch_keyword));
		searches.performItemClick(searches, 1, 0);
		// the search opens with the row's module and keyword, and runs at once
		DocSearch again = Reader.next(search, DocSearch.class);
		// DocSearch starts BookList on its own as soon as it opens, so no search button is
		// pressed.
		Intent results = shadowOf(again).getNextStartedActivity();
		assertEquals(BookList.class.getName(), results.getComponent().getClassName());
		assertEquals("Big Data", results.getStringExtra("KEY_K"));
		// "46" is the type id that the server's data gives the 电子书 module.
		assertEquals("46", results.getStringExtra("KEY_TYPE_T"));
	}

	@Test
	public void aHistoryOfMoreThanOnePageOpensWithTheMoreButton() throws Exception {
		LibraryServer server = LibraryServer.start();
		// ten more searches and records: two pages of ten each
		for (int i = 0; i < 10; i++) {
			server.data.getJSONArray("searchHistory").put(LibraryServer.json("unitID", "43", "userID", "1001",
					"keyword", "数据 " + i, "createDate", "2025-03-03 08:00:00.0", "returnNum", "1", "typeID", "46", "typeName", "电子书"));
			server.data.getJSONArray("browseHistory").put(LibraryServer.json("unitID", "43", "userID", "1001",
					"title", "数据 第" + i + "卷", "typeName", "电子书", "typeID", "46", "dataID", "4610" + i, "detailURL", ""));
		}
		Reader.activate();
		FunctionDao functions = new FunctionDao(RuntimeEnvironment.getApplication());
		functions.updateVisibility(8, 1);
		functions.updateVisibility(9, 1);

		final MySearch search = Reader.open("我的搜索", MySearch.class);
		Await.until(() -> search.getListView().getAdapter() != null);
		// Ten rows of the first page plus one row for the more button.
		assertEquals(10 + 1, search.getListView().getAdapter().getCount());
		assertEquals("显示更多...", search.moreButton.getText().toString());

		final MyBrowser browser = Reader.open("我的浏览", MyBrowser.class);
		Await.until(() -> browser.getListView().getAdapter() != null);
		assertEquals(10 + 1, browser.getListView().getAdapter().getCount());
		assertEquals("显示更多...", browser.moreButton.getText().toString());
	}
}
