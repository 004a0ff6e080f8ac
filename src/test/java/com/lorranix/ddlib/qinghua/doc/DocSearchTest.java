/*
 * Walks the document search screen: its module tabs and field spinner, the empty-keyword check,
 * the intents a search starts for the catalogue and e-book modules, the saved searches and browsed
 * records from the server, and the catalogue's paging. tab() finds a module tab by its text in the
 * rows of tabs, items() lists a spinner's entries, and search() types a keyword, taps 搜索 and
 * returns the started intent without opening it, so a test can read its extras or build the screen
 * from it.
 */
package com.lorranix.ddlib.qinghua.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.Reader;
import com.lorranix.ddlib.qinghua.book.BookList;

import localserver.LibraryServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocSearchTest {

	@Before
	public void startServer() throws Exception {
		LibraryServer.start();
	}

	/** The tab of the module: the type tabs stand in rows of three. */
	static TextView tab(DocSearch search, String name) {
		// Tabs sit in nested rows; an unknown name fails the test with that name as message.
		ViewGroup rows = (ViewGroup) search.findViewById(R.id.docsearchtv);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				if (((TextView) row.getChildAt(j)).getText().toString().equals(name)) {
					return (TextView) row.getChildAt(j);
				}
			}
		}
		throw new AssertionError(name);
	}

	static String items(Spinner spinner) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			// Entries joined by single spaces with none in front.
			items.append(i == 0 ? "" : " ").append(spinner.getAdapter().getItem(i));
		}
		return items.toString();
	}

	/** Types the keyword and taps 搜索; returns what the search started. */
	static Intent search(DocSearch search, String keyword) {
		search.keywordInput.setText(keyword);
		search.findViewById(R.id.id_docsearch_search_btn).performClick();
		// Null when nothing was started, as for the refused empty keyword.
		return shadowOf(search).getNextStartedActivity();
	}

	@Test
	public void modulesHistoryAndTheKeywordLeadToTheResultsOfTheChosenModule() {
		Reader.activate();
		final DocSearch search = Reader.open("文献检索", DocSearch.class);
		// Two rows of tabs for this library's modules.
		assertEquals(2, ((ViewGroup) search.findViewById(R.id.docsearchtv)).getChildCount());
		Spinner fields = (Spinner) search.findViewById(R.id.docseaall);
		assertEquals("关键词 题名 作者 主题 索书号 ISBN/ISSN", items(fields));
		assertEquals(View.INVISIBLE, search.findViewById(R.id.docsearadioall).getVisibility());

		// an empty keyword is refused
		assertNull(search(search, "  "));
		assertEquals("奥，您忘记填写关键字了", ShadowToast.getTextOfLatestToast());

		// the OPAC module searches the catalogue (DocList) in the chosen field
		fields.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = search(search, "韩家炜");
		assertEquals(DocList.class.getName(), intent.getComponent().getClassName());
		assertEquals("韩家炜", intent.getStringExtra("KEY_K"));
		assertEquals("author", intent.getStringExtra("KEY_TYPE"));
		assertEquals("http://mobile.library.example/ddlib/opac.json", intent.getStringExtra("KEY_SEARCHURL"));

		// another module's tab: its fields, and its results in BookList
		tab(search, "电子书").performClick();
		assertEquals("全部 著者 题名 主题 ISBN", items(fields));
		intent = search(search, "数据");
		assertEquals(BookList.class.getName(), intent.getComponent().getClassName());
		assertEquals("46", intent.getStringExtra("KEY_TYPE_T"));
		assertEquals("http://mobile.library.example/ddlib/query.json?tid=46", intent.getStringExtra("KEY_SEARCHURL"));

		// the reader's searches, from the server: a row searches again in its module
		final ListView list = search.getListView();
		search.mySearchTab.performClick();
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("搜索选项：馆藏 搜索内容：数据挖掘 搜索日期：2025-03-01 10:20:30 | 搜索选项：电子书 搜索内容：Big Data 搜索日期：2025-03-02 09:15:00",
				Reader.rows(list, R.id.mysearch_typeID, R.id.mysearch_keyword, R.id.mysearch_date));
		// Row 0 is the 馆藏 search for 数据挖掘, so the keyword and the catalogue's fields come back.
		list.performItemClick(list, 0, 0);
		assertEquals("数据挖掘", search.keywordInput.getText().toString());
		assertEquals("关键词 题名 作者 主题 索书号 ISBN/ISSN", items(fields));

		// the catalogue's hits come ten a page; the footer brings the next
		DocList hits = Robolectric.buildActivity(DocList.class, search(search, "数据")).setup().get();
		final ListView rows = hits.getListView();
		Await.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 11);
		assertEquals("共检索到 12 条", hits.totalCountView.getText().toString().replace('\u00a0', ' '));
		View more = rows.getAdapter().getView(10, null, rows);
		Reader.touch(more);
		// After the second page the last two hits join: 12 hits and the row after them make 13.
		Await.until(() -> rows.getAdapter().getCount() == 13);
		assertTrue(Reader.rows(rows, R.id.doc_name).endsWith("数据安全导论 | 空间数据库"));

		// the reader's browsed records: a catalogue record opens its holdings
		search.myBrowseTab.performClick();
		// Waits for a browse title, not just two rows, since the two saved searches stay in the
		// list until the browsed records replace them.
		Await.until(() -> list.getAdapter().getCount() == 2 && Reader.rows(list, R.id.mybrowse_title).contains("标题：数据结构"));
		assertEquals("标题：数据挖掘：概念与技术 | 标题：数据结构", Reader.rows(list, R.id.mybrowse_title));
		list.performItemClick(list, 0, 0);
		// A catalogue record starts DocDetails with the record's URL.
		intent = shadowOf(search).getNextStartedActivity();
		assertEquals(DocDetails.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://opac.library.example/record/000001", intent.getStringExtra("KEY_BOOKURL"));
	}
}
