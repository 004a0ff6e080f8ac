/*
 * Checks the local database access objects against the rows they hold at first and what the tests
 * insert: the home grid's functions, search modules per library unit, book sorts and offline book
 * records, and the started reader per unit. Every DAO is built on the Robolectric application
 * context.
 */
package com.lorranix.ddlib.qinghua.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.ItemComparator;
import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.model.BookRecord;
import com.lorranix.ddlib.qinghua.model.BookSort;
import com.lorranix.ddlib.qinghua.model.DownloadInfo;
import com.lorranix.ddlib.qinghua.model.SearchModule;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void functionsAsSeededAndFromTheServer() {
		FunctionDao functions = new FunctionDao(context);
		// Seven functions are visible at first; fid 18 exists but is hidden with isShow 0.
		assertEquals(7, functions.findVisible().size());
		assertEquals("新闻公告", functions.findByFid(4).getName());
		assertEquals(0, functions.findByFid(18).getIsShow());
		String offset = String.valueOf(Common.functionIdOffset);
		// Functions added from the server take ids above Common.functionIdOffset; none exist yet.
		assertTrue(functions.findByFidGreaterThan(offset).isEmpty());

		int fid = 3 + Common.functionIdOffset;
		functions.insert(new DownloadInfo(null, "馆藏RSS", fid, 0, null, "", "rss", "http://rss.example/", ""));
		// A second insert with the same fid adds nothing: one row remains and it keeps the first
		// name.
		functions.insert(new DownloadInfo(null, "again", fid, 0, null, "", "rss", "", ""));
		List<DownloadInfo> added = functions.findByFidGreaterThan(offset);
		assertEquals(1, added.size());
		assertEquals("馆藏RSS", added.get(0).getName());
		// Showing it raises the visible count from seven to eight, and it is the only function of
		// type rss.
		functions.updateVisibility(fid, 1);
		assertEquals(1, functions.findVisibleByType("rss").size());
		assertEquals(8, functions.findVisible().size());
	}

	@Test
	public void searchModulesOfUnit43AndBookSorts() {
		SearchModuleListDao dao = new SearchModuleListDao(context);
		List<SearchModule> modules = dao.findByUnitId(43);
		// ItemComparator puts the modules in the order 馆藏, 文章, 电子书, 学位论文.
		Collections.sort(modules, new ItemComparator());
		Set<Integer> ids = new HashSet<Integer>();
		StringBuilder names = new StringBuilder();
		for (SearchModule m : modules) {
			names.append(m.getShowName()).append(m.getTypeId()).append(' ');
			ids.add(m.getId());
		}
		assertEquals("馆藏80 文章24 电子书46 学位论文2 ", names.toString());
		// The set proves the four modules have distinct ids.
		assertEquals(4, ids.size());
		assertEquals("关键词-keyword", modules.get(0).getSelectDefault());

		// Replacing unit 44's modules leaves unit 43's four untouched.
		dao.replaceByUnitId(Collections.singletonList(new SearchModule(44, "图书", "{全部:all}", "", "全部-all", "",
				"http://mobile.library.example/ddlib/query.json?tid=46", 1, "N", "46", "", "", "", "", "")), 44);
		assertEquals(1, dao.findByUnitId(44).size());
		assertEquals(4, dao.findByUnitId(43).size());

		List<BookSort> sorts = new BookSortDao(context).findAll();
		// Five sorts, the last named 其他 with id 5.
		assertEquals(5, sorts.size());
		assertEquals("其他", sorts.get(4).getName());
		assertEquals(5, new BookSortDao(context).findIdByName("其他"));

		BookDao books = new BookDao(context);
		// The record starts in sort 5 with book code b1 and chapter 第一章.
		books.insert(new BookRecord(null, "b1_书", 5, "b1", "书", "46", "", "10", "1", "第一章", "0"));
		BookRecord book = books.findByBookCode("b1");
		assertEquals("第一章", book.getBookChapter());
		assertEquals(5, book.getBookSortId().intValue());
		book.setBookSortId(1);
		// updateSortId moves it to sort 1, where it is the only record.
		books.updateSortId(book);
		assertEquals(1, books.countBySortId(1));
		assertEquals(book.getId(), books.findAllBySortId(1).get(0).getId());
	}

	@Test
	public void startedReaderPerUnit() {
		UserDao users = new UserDao(context);
		assertNull(users.findStartedUser("43"));
		users.addOrUpdateUser(new AccountInfo(43, 7, "r43", "pw", "张三", "c", "true", "a", "1", "13800000000"));
		users.addOrUpdateUser(new AccountInfo(44, 8, "r44", "pw", "李四", "c", "true", "a", "1", "13900000000"));
		// signing in a reader leaves only that reader started
		assertNull(users.findStartedUser("43"));
		AccountInfo reader = users.findStartedUser("44");
		assertEquals("r44", reader.getUid());
		assertEquals(8, reader.getUserId());

		// Adding 43's reader again makes it the started one and clears 44's.
		users.addOrUpdateUser(new AccountInfo(43, 7, "r43", "pw", "张三", "c", "true", "a", "1", "13800000000"));
		assertEquals("r43", users.findStartedUser("43").getUid());
		assertNull(users.findStartedUser("44"));
		// Signing out keeps the row but sets its authority code to "false", so findStartedUser
		// still finds it.
		users.updateUserToLoginOut(users.findStartedUser("43"));
		assertEquals("false", users.findStartedUser("43").getAuthorityCode());
	}
}
