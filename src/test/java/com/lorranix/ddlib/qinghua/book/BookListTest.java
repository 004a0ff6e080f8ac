/*
 * Drives the e-book search screens end to end against a local library server started before each
 * test. search() enters through the home grid's document search, picks the e-book module from the
 * search history, types the keyword and returns the BookList it opens. The tests cover switching
 * between Chinese and foreign results and paging, a book's details with its favourites footer and
 * the screens it opens, and reading a chapter and keeping the full text offline on external
 * storage. The server field lets a test check what the screens stored on the server and add
 * records to its data.
 */
package com.lorranix.ddlib.qinghua.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.Reader;
import com.lorranix.ddlib.qinghua.dao.BookDao;
import com.lorranix.ddlib.qinghua.doc.DocSearch;
import com.lorranix.ddlib.qinghua.offline.BookDirectoryRead;
import com.lorranix.ddlib.qinghua.offline.BookReadView;
import com.lorranix.ddlib.qinghua.offline.BookReadViewTest;

import java.io.File;

import localserver.LibraryServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookListTest {

	/**
	 * Set anew before each test; tests read it to check what was saved and add resources to its
	 * data.
	 */
	private LibraryServer server;

	@Before
	public void startServer() throws Exception {
		// Runs before every test, so each test works against the server object that start()
		// returns.
		server = LibraryServer.start();
	}

	/** Searches the e-books for the keyword from the home grid's search. */
	static BookList search(String keyword) {
		Reader.activate();
		DocSearch search = Reader.open("文献检索", DocSearch.class);
		ListView list = search.getListView();
		search.findViewById(R.id.docsearch_mysearch).performClick();
		// The null check comes first so getCount is only read once an adapter is set; the two rows
		// are the saved searches, 馆藏 then 电子书.
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// the second search of the history is one of the e-books
		list.performItemClick(list, 1, 1);
		((TextView) search.findViewById(R.id.docseakeyword)).setText(keyword);
		// Row 1 has switched the screen to the e-book module, so the keyword is searched there and
		// Reader.next hands back the BookList it started.
		search.findViewById(R.id.id_docsearch_search_btn).performClick();
		return Reader.next(search, BookList.class);
	}

	@Test
	public void resultsSwitchBetweenChineseAndForeignBooks() throws Exception {
		final BookList books = search("数据");
		final ListView list = books.getListView();
		// Four hits for 数据: two Chinese and two foreign books, as the rows asserted below show.
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("共检索到 4 条", books.totalCountView.getText().toString().replace('\u00a0', ' '));
		assertEquals("数据结构 作者：严蔚敏 | 算法导论 作者：科尔曼 | Data Structures and Algorithms 作者：Alfred Aho"
				+ " | Big Data Fundamentals 作者：Thomas Erl", Reader.rows(list, R.id.book_title, R.id.book_author));
		// a Chinese keyword: the Chinese search is chosen
		assertEquals(View.VISIBLE, books.switchLayout.getVisibility());
		// The active tab carries the centeryes drawable, so the resource its background was made
		// from tells which search is chosen.
		assertEquals(R.drawable.centeryes, shadowOf(books.chSearchView.getBackground()).getCreatedFromResId());

		Reader.touch(books.enSearchView);
		// Touching the foreign tab reloads the list with the two foreign books only.
		Await.until(() -> list.getAdapter().getCount() == 2);
		assertEquals("Data Structures and Algorithms | Big Data Fundamentals", Reader.rows(list, R.id.book_title));
		assertEquals(R.drawable.centeryes, shadowOf(books.enSearchView.getBackground()).getCreatedFromResId());

		// with ten more Chinese e-books, 显示更多 brings the Chinese search's second page
		String titles = "数据结构 | 算法导论";
		// Each added resource has typeID 46 and lang zh, so it counts as a Chinese e-book; titles
		// gathers the expected order, the two earlier Chinese books then 数据 第0卷 to 第9卷.
		for (int i = 0; i < 10; i++) {
			server.data.getJSONArray("resources").put(LibraryServer.json("typeID", "46", "title", "数据 第" + i + "卷",
					"author", "", "publishDate", "", "lang", "zh", "detailURL", ""));
			titles += " | 数据 第" + i + "卷";
		}
		Reader.touch(books.chSearchView);
		// Twelve Chinese books now match; the first page shows ten of them, and the adapter counts
		// one row beyond those ten.
		Await.until(() -> list.getAdapter().getCount() == 10 + 1);
		books.moreButton.performClick();
		// Compared with >= so the check holds whether or not a row is counted beyond the twelve
		// books.
		Await.until(() -> list.getAdapter().getCount() >= 12);
		assertEquals(titles, Reader.rows(list, R.id.book_title));
	}

	@Test
	public void aBookShowsItsDetailsAndGoesToTheFavourites() throws Exception {
		final BookList books = search("数据结构");
		final ListView list = books.getListView();
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Row 0 is 数据结构, book 46001, whose details are checked below.
		list.performItemClick(list, 0, 0);
		final BookDetails details = Reader.next(books, BookDetails.class);
		final ListView rows = details.getListView();
		Await.until(() -> rows.getAdapter() != null);
		assertEquals("题名: 数据结构 | 作者: 严蔚敏 | 出版日期: 2007 | 主题: 数据结构 | 摘要: 线性表、栈、队列、树与图",
				Reader.rows(rows, R.id.bookdetailsleft, R.id.bookdetailsright));
		// The directory link shows because this book has chapters, the ones passed on at the
		// directory touch.
		assertEquals(View.VISIBLE, details.directoryView.getVisibility());

		// the footer adds the book to the reader's favourites, once
		View favourite = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
		assertEquals("加入收藏（点击收藏）", ((TextView) favourite).getText().toString());
		favourite.performClick();
		Reader.dialog("收藏成功").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The favourite is stored on the server under userID 1001 and dataID 46001, with the
		// book's title and detail URL.
		JSONObject saved = server.find("favorites", "userID", "1001", "dataID", "46001");
		assertEquals("数据结构", saved.getString("title"));
		assertEquals("http://mobile.library.example/ddlib/detail.json?id=46001", saved.getString("detailURL"));
		// A second tap finds the book already saved and only shows 您已收藏过此书.
		favourite.performClick();
		Reader.dialog("您已收藏过此书");

		// the directory, or the text of the full text, opens in the reader's screens
		Reader.touch(details.directoryView);
		// getNextStartedActivity takes the intent off the queue, so the assertNull below proves
		// the touch started exactly one screen.
		Intent read = shadowOf(details).getNextStartedActivity();
		assertEquals(BookDirectoryRead.class.getName(), read.getComponent().getClassName());
		// Chapters travel as one string of page%%title entries joined by ;;, here page 1 for 第1章
		// and page 12 for 第2章.
		assertEquals("1%%第1章 绪论;;12%%第2章 线性表", read.getStringExtra("bookchapter"));
		assertNull(shadowOf(details).getNextStartedActivity());
		Reader.touch(details.detailTextView);
		read = shadowOf(details).getNextStartedActivity();
		assertEquals(BookReadView.class.getName(), read.getComponent().getClassName());
		assertEquals("46001", read.getStringExtra("bookcode"));
		// KEY_LOOK_TYPE txt with the book code opens the full text rather than a chapter.
		assertEquals("txt", read.getStringExtra("KEY_LOOK_TYPE"));
	}

	@Test
	public void aChapterOfTheDirectoryAndTheFullTextAreReadAndTheBookIsKeptOffline() throws Exception {
		// Storage is reported mounted so that keeping the book offline can write its folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final BookList books = search("数据结构");
		final ListView list = books.getListView();
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		list.performItemClick(list, 0, 0);
		final BookDetails details = Reader.next(books, BookDetails.class);
		Await.until(() -> details.getListView().getAdapter() != null);

		// a chapter opens at its page, read online; the reader's back button leads to the directory
		Reader.touch(details.directoryView);
		// (a copy, as a device hands it over: the directory adds to the intent that it is given)
		BookDirectoryRead directory = Robolectric.buildActivity(BookDirectoryRead.class,
				new Intent(shadowOf(details).getNextStartedActivity())).setup().get();
		ListView chapters = directory.getListView();
		// The pages shown, 1 and 12, are the ones carried in the bookchapter string.
		assertEquals("第1章 绪论 第1页 | 第2章 线性表 第12页",
				Reader.rows(chapters, R.id.bookshelfdviewbookname, R.id.bookshelfdviewbookpages));
		// Row 1 is 第2章, so the text opens at page 12, as the awaited page content confirms.
		chapters.performItemClick(chapters, 1, 0);
		final BookReadView chapter = Reader.next(directory, BookReadView.class);
		// Opened from the directory, the back button is labelled 目录.
		assertEquals("目录", ((TextView) chapter.findViewById(R.id.bookreadviewtxtback)).getText().toString());
		// Declining the offline offer keeps this reading online.
		Reader.dialog("是否对此书进行离线").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Await.until(() -> BookReadViewTest.page(chapter).contains("数据结构 第12页"));

		// the full text, kept offline from its first reading: folder, cover, page and shelf row
		Reader.touch(details.detailTextView);
		final BookReadView reader = Reader.next(details, BookReadView.class);
		// Accepting keeps the book offline: its folder is named by code and title, 46001_数据结构.
		Reader.dialog("是否对此书进行离线").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Await.until(() -> BookReadViewTest.page(reader).contains("数据结构 第1页"));
		File folder = new File(Environment.getExternalStorageDirectory(), "ddliboffinebook/46001_数据结构");
		assertTrue(new File(folder, "_cover.jpg").exists() && new File(folder, "1.txt").exists());
		// The shelf row lands in sort 5, the sort DaoTest shows to be 其他.
		assertEquals(5, (int) new BookDao(reader).findByBookCode("46001").getBookSortId());
	}
}
