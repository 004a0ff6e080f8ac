/*
 * Checks the reader's loans, reservations and loan history against the local library server.
 * awaitRows, details and operate serve the paired list and details screens: operate opens a row's
 * details, taps its 操作 row, closes the result dialog and returns its message. Tests compare screen
 * rows with the server's stored loans and reservations, and cover a reader whose stored password
 * no longer matches being sent to activation.
 */
package com.lorranix.ddlib.qinghua.borrow;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListView;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.Reader;
import com.lorranix.ddlib.qinghua.dao.FunctionDao;
import com.lorranix.ddlib.qinghua.nav.Activation;

import localserver.LibraryServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BorrowTest {

	private LibraryServer server;

	@Before
	public void startServer() throws Exception {
		server = LibraryServer.start();
	}

	/**
	 * Returns the list so a call can wrap getListView(); the null check keeps getCount from
	 * running before an adapter is set.
	 */
	static ListView awaitRows(final ListView list, final int count) {
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/**
	 * Joins each row's label and value, e.g. 书名： 数据结构（C语言版）, rows separated by " | ".
	 */
	static String details(ListView list) {
		return Reader.rows(list, R.id.dqjydetailsleft, R.id.dqjydetailsright);
	}

	/** Opens the row's details and taps its 操作 row (the last); returns the result dialog's text. */
	static <T extends android.app.ListActivity> String operate(android.app.ListActivity list, int row, Class<T> screen,
			String title) {
		// The row is passed as both position and id.
		list.getListView().performItemClick(list.getListView(), row, row);
		T details = Reader.next(list, screen);
		ListView rows = details.getListView();
		// Position 7 is the eighth detail row, 操作, after 书名, 状态, 索书号, 条形码, 摘要, 应还日期 and 归还日期.
		rows.performItemClick(rows, 7, 7);
		AlertDialog result = Reader.dialog(title);
		String text = Reader.message(result);
		result.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Waiting until the details screen finishes lets a following operate call start again from
		// the list.
		Await.until(details::isFinishing);
		return text;
	}

	@Test
	public void loansAreListedAndRenewedUntilTheServerRefuses() throws Exception {
		Reader.activate();
		BorrowList loans = Reader.open("当前借阅", BorrowList.class);
		ListView list = awaitRows(loans.getListView(), 2);
		assertEquals("数据结构（C语言版） 索书号：TP311.12/Y12 | 数据库系统概论 索书号：TP311.13/W21",
				Reader.rows(list, R.id.dqjy_title, R.id.dqjy_callno));

		list.performItemClick(list, 0, 0);
		BorrowDetails loan = Reader.next(loans, BorrowDetails.class);
		assertEquals("书名： 数据结构（C语言版） | 状态： 借出 | 索书号： TP311.12/Y12 | 条形码： 30002001"
				+ " | 摘要： 严蔚敏 清华大学出版社 2007 | 应还日期： 2025-07-01 | 归还日期：  | 操作： 图书续借(点击此处续借)",
				details(loan.getListView()));
		// Renewal moves the due date from 2025-07-01 to 2025-07-31, and the server's loan with
		// barcode 30002001 holds the new date.
		assertEquals("续借成功，应还日期：2025-07-31", operate(loans, 0, BorrowDetails.class, "续借情况"));
		assertEquals("2025-07-31", server.find("loans", "mark", "30002001").getString("returnDate"));
		// the other loan was renewed already
		assertEquals("续借失败，已达到最大续借次数", operate(loans, 1, BorrowDetails.class, "续借情况"));
		// The refused loan keeps its due date of 2025-06-20.
		assertEquals("2025-06-20", server.find("loans", "mark", "30004001").getString("returnDate"));
	}

	@Test
	public void aReaderWhomTheLibraryDoesNotKnowIsAskedToActivate() throws Exception {
		Reader.activate();
		// Changing the stored password for uid r1001 after activation makes the library no longer
		// accept the reader.
		server.find("readers", "uid", "r1001").put("pw", "changed");
		BorrowList loans = Reader.open("当前借阅", BorrowList.class);
		Reader.dialog("请先认证您的借阅帐号").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Await.until(loans::isFinishing);
		Reader.next(loans, Activation.class);
	}

	@Test
	public void aReservationIsCancelled() throws Exception {
		// without an activated reader, the list asks for activation
		ReserveInfoList reservations = Robolectric.buildActivity(ReserveInfoList.class).setup().get();
		// No Reader.activate() has run yet, so building the list shows this dialog.
		Reader.dialog("请先认证您的借阅帐号");

		Reader.activate();
		// Built again after activation, the list loads the reader's one reservation.
		reservations = Robolectric.buildActivity(ReserveInfoList.class).setup().get();
		ListView list = awaitRows(reservations.getListView(), 1);
		assertEquals("计算机程序设计艺术 第2卷 半数值算法 索书号：TP311.1/K51-2", Reader.rows(list, R.id.dqjy_title, R.id.dqjy_callno));
		assertEquals("取消预约成功", operate(reservations, 0, ReserveInfoDetails.class, "取消预约情况"));
		// After cancelling, find returns null: no reservation is left for userID 1001.
		assertEquals(null, server.find("reservations", "userID", "1001"));
	}

	@Test
	public void theLoanHistoryShowsReturnedBooks() throws Exception {
		Reader.activate();
		// the function is offered hidden: the reader shows it on the home grid first
		new FunctionDao(RuntimeEnvironment.getApplication()).updateVisibility(11, 1);
		BorrowHistoryList history = Reader.open("借阅历史", BorrowHistoryList.class);
		ListView list = awaitRows(history.getListView(), 2);
		assertEquals("大数据时代 | 数据可视化", Reader.rows(list, R.id.dqjy_title));
		list.performItemClick(list, 1, 1);
		BorrowHistoryDetails loan = Reader.next(history, BorrowHistoryDetails.class);
		assertEquals("书名： 数据可视化 | 状态： 已还 | 索书号： TP31/C44 | 条形码： 30008001 | 摘要： 陈为 电子工业出版社 2013"
				+ " | 应还日期： 2024-12-31 | 归还日期： 2025-01-05", details(loan.getListView()));
	}
}
