/*
 * Follows catalogue hits from a scanned book number to a reservation, against the local library
 * server. A record of several volumes lists them in DocList2, and a volume's DocDetails2 reserves
 * for a chosen pickup place; a single hit goes straight to DocDetails, where a chosen copy is
 * reserved once and the shelf map opens as a view intent. Reservations are checked in the server's
 * stored data.
 */
package com.lorranix.ddlib.qinghua.doc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.Reader;
import com.lorranix.ddlib.qinghua.camera.CaptureTest;

import localserver.LibraryServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DocListTest {

	private LibraryServer server;

	@Before
	public void startServer() throws Exception {
		server = LibraryServer.start();
	}

	static ListView awaitRows(final ListView list, final int count) {
		// Counts rows by splitting the joined doc_name text on " | ".
		Await.until(() -> list.getAdapter() != null && Reader.rows(list, R.id.doc_name).split(" \\| ").length == count);
		return list;
	}

	static String details(ListView list) {
		return Reader.rows(list, R.id.docdetailsleft, R.id.docdetailsright);
	}

	@Test
	public void aRecordOfVolumesListsThemAndAVolumeIsReservedForAPickupPlace() throws Exception {
		Reader.activate();
		DocList hits = CaptureTest.scan("9787115268006");
		ListView list = awaitRows(hits.getListView(), 1);
		assertEquals("计算机程序设计艺术 共3本", Reader.rows(list, R.id.doc_name, R.id.doc_publishdate));
		list.performItemClick(list, 0, 0);
		DocList2 volumes = Reader.next(hits, DocList2.class);
		list = awaitRows(volumes.getListView(), 3);
		assertEquals("计算机程序设计艺术 第1卷 基本算法 出版日期：2016", Reader.rows(list, R.id.doc_name, R.id.doc_publishdate).split(" \\| ")[0]);
		list.performItemClick(list, 0, 0);
		// Built through a controller from the intent the list started, so the test can drive the
		// screen's lifecycle below.
		ActivityController<DocDetails2> screen = Robolectric.buildActivity(DocDetails2.class,
				shadowOf(volumes).getNextStartedActivity()).setup();
		final DocDetails2 volume = screen.get();
		// A set reserveButton marks the details as loaded.
		Await.until(() -> volume.reserveButton != null);
		assertEquals("图书名： 计算机程序设计艺术 第1卷 基... | 作者： 高德纳 | 出版社： 人民邮电出版社 | 出版日期： 2016"
				+ " | ISBN： 9787115268006 |    ", details(volume.getListView()));
		// back from another screen: the details come again, still with one 点击预约馆藏 button
		final Button first = volume.reserveButton;
		// Pausing through to resuming stands for leaving and coming back; the details load again
		// with a new button, and the footer count stays 1.
		screen.pause().stop().restart().start().resume();
		Await.until(() -> volume.reserveButton != first);
		assertEquals(1, volume.getListView().getFooterViewsCount());
		volume.reserveButton.performClick();
		AlertDialog places = Reader.dialog("请选择预约的馆藏");
		assertEquals("总馆", shadowOf(places).getItems()[0].toString());
		// Item 1 is the second place, 文科分馆, which the stored status names.
		shadowOf(places).clickOnItem(1);
		assertEquals("预约成功", Reader.message(Reader.dialog("预约情况")));
		// The reservation is stored for volume 000003-1 with the place in its status.
		JSONObject reservation = server.find("reservations", "userID", "1001", "docnum", "000003-1");
		assertEquals("等待处理 取书地点：文科分馆", reservation.getString("status"));
	}

	@Test
	public void aSingleHitShowsItsHoldingsWhereACopyIsReservedOnceAndTheShelfMapOpens() throws Exception {
		Reader.activate();
		final DocList hits = CaptureTest.scan("9787111391401");
		// A single hit finishes the list and opens its record's details directly.
		Await.until(() -> hits.isFinishing());
		final DocDetails record = Reader.next(hits, DocDetails.class);
		Await.until(() -> record.mapButton != null);
		assertEquals("图书名： 9787111391401 | 作者： 韩家炜 | 出版社： 机械工业出版社 | 出版日期： 2012 | ISBN： 9787111391401 |    ",
				details(record.getListView()));

		// the reader chooses a copy, then reserves it; a second time is refused
		for (String result : new String[] { "预约成功", "预约失败，您已预约过此书" }) {
			// Both rounds choose item 1, copy 30001002; the first reserves it and the second is
			// refused.
			record.reserveButton.performClick();
			AlertDialog copies = Reader.dialog("请选择预约的馆藏");
			assertEquals("文科分馆 二层 社科书库 30001002", shadowOf(copies).getItems()[1].toString());
			shadowOf(copies).clickOnItem(1);
			AlertDialog reserved = Reader.dialog("预约情况");
			assertEquals(result, Reader.message(reserved));
			reserved.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		}
		// Only the first round stored a reservation, holding the chosen copy's barcode.
		assertEquals("30001002", server.find("reservations", "userID", "1001", "docnum", "000001").getString("mark"));

		record.mapButton.performClick();
		Intent map = shadowOf(record).getNextStartedActivity();
		// The shelf map opens as an ACTION_VIEW intent on the map page's URL.
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("http://library.example/map/zk3.html", map.getDataString());
	}
}
