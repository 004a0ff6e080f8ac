/*
 * Exercises the lists that decide which functions appear on the home grid, against the local
 * library server. showOrHide plays both sides of the list-to-detail round trip. It taps a row,
 * builds the detail screen from the captured intent, presses show or hide, and hands the detail's
 * result back to the list by hand with receiveResult. reusedBeforeItsImageCame reproduces a
 * recycled row whose icon load ends after the row was rebound. The tests check that the late icon
 * does not land on the wrong row. A last test checks that the cloud-space detail needs an
 * activated reader.
 */
package com.lorranix.ddlib.qinghua.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.dao.UserDao;
import com.lorranix.ddlib.qinghua.model.AccountInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import localserver.DocsServer;
import localserver.LibraryServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

	@Before
	public void startServer() throws Exception {
		LibraryServer.start();
	}

	/**
	 * Joins each row's trimmed functionName with single spaces, so the heading rows appear among
	 * the names, as the expected strings show.
	 */
	private static String rows(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(((String) ((Map) list.getAdapter().getItem(i)).get("functionName")).trim()).append(' ');
		}
		return names.toString().trim();
	}

	/** Taps the row and opens the detail screen that it asks for; back, that screen's result is given to the list. */
	private static void showOrHide(FunctionTypeListActivity list, String name, boolean show) {
		ListView view = (ListView) list.findViewById(R.id.layout_id_rl_listview);
		// The loop has no upper bound, so name must be one of the list's rows.
		for (int i = 0; ; i++) {
			if (((Map) view.getAdapter().getItem(i)).get("functionName").equals(name)) {
				view.performItemClick(view, i, 0);
				break;
			}
		}
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		// The list opens the detail with request code 2, and the detail answers with result code
		// 2.
		assertEquals(2, request.requestCode);
		final FunctionDetailActivity detail = Robolectric.buildActivity(FunctionDetailActivity.class, request.intent)
				.setup().get();
		assertEquals(name, ((TextView) detail.findViewById(R.id.id_function_detail_title)).getText());
		detail.findViewById(show ? R.id.id_function_detail_start : R.id.id_function_detail_stop).performClick();
		Await.until(() -> detail.isFinishing());
		assertEquals(2, shadowOf(detail).getResultCode());
		// Handing the detail's result back is what moves the row between the shown and hidden
		// sections.
		shadowOf(list).receiveResult(request.intent, 2, shadowOf(detail).getResultIntent());
	}

	@Test
	public void functionsFromTheServerAreShownOnTheDesktopAndOthersHidden() {
		final Nav nav = Robolectric.buildActivity(Nav.class).setup().get();
		// A lone ACTION_UP touch is dispatched to the type button, and it opens the type list with
		// request code 1.
		nav.functionTypeButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowActivity.IntentForResult request = shadowOf(nav).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		final FunctionTypeListActivity list = Robolectric.buildActivity(FunctionTypeListActivity.class,
				request.intent).setup().get();
		final ListView view = (ListView) list.findViewById(R.id.layout_id_rl_listview);
		Await.until(() -> view.getAdapter() != null);
		// Rows are grouped under two headings; the first group holds the functions currently on
		// the grid.
		assertEquals("已在桌面显示 文献检索 条码扫描 当前借阅 新闻公告 个人中心 本地书库 建议 未在桌面显示 我的浏览 我的搜索 借阅历史 我的收藏 消息中心",
				rows(view));

		list.findViewById(R.id.id_function_list_ll_browser).performClick();
		// The browser tab starts with every one of its functions under the hidden heading.
		assertEquals("已在桌面显示 未在桌面显示 百度文库 学术搜索 开放课程", rows(view));
		showOrHide(list, "学术搜索", true);
		assertEquals("已在桌面显示 学术搜索 未在桌面显示 百度文库 开放课程", rows(view));
		list.findViewById(R.id.id_function_list_ll_system).performClick();
		showOrHide(list, "建议", false);
		assertEquals("已在桌面显示 文献检索 条码扫描 当前借阅 新闻公告 个人中心 本地书库 未在桌面显示 建议 我的浏览 我的搜索 借阅历史 我的收藏 消息中心",
				rows(view));

		list.findViewById(R.id.layout_id_fl_back).performClick();
		assertTrue(list.isFinishing());
		assertEquals(1, shadowOf(list).getResultCode());
		// The grid is given the list's result, RESULT_FIRST_USER, which is 1, the code the list
		// finished with.
		shadowOf(nav).receiveResult(request.intent, Activity.RESULT_FIRST_USER, null);
		GridView grid = (GridView) nav.findViewById(R.id.nav_grid);
		// Seven cells: the six system functions still shown plus 学术搜索, since 建议 was hidden.
		Await.until(() -> grid.getChildCount() == 7);
		assertEquals("文献检索 条码扫描 当前借阅 新闻公告 个人中心 本地书库 学术搜索", NavTest.names(grid));
		// its icon comes from the server
		final View item = NavTest.item(grid, "学术搜索");
		// A function added from the server gets an id offset by Common.functionIdOffset, here the
		// offset plus 2.
		assertEquals(Common.functionIdOffset + 2, item.getId());
		Await.until(() -> ((TextView) item).getCompoundDrawables()[1] != null);
		// a cell reused for 本地书库 before that icon came keeps 本地书库's
		TextView cell = (TextView) reusedBeforeItsImageCame(grid, 6, 5, "NavImageLoadThread");
		assertEquals(shadowOf(NavTest.item(grid, "本地书库").getCompoundDrawables()[1]).getCreatedFromResId(),
				shadowOf(cell.getCompoundDrawables()[1]).getCreatedFromResId());
	}

	/**
	 * A row bound at loading, its image not cached, and reused at once for shown, as a scrolled list
	 * does; returned once every loader thread has ended and its message has been handled.
	 */
	static View reusedBeforeItsImageCame(AdapterView<?> list, int loading, int shown, String loader) {
		// Both caches are emptied so that the image at loading really has to be fetched.
		Common.bitmapCache.clear();
		Common.softCache.clear();
		View row = list.getAdapter().getView(loading, null, list);
		// The same view is passed back as convertView for position shown, as a scrolling list
		// recycles rows.
		list.getAdapter().getView(shown, row, list);
		// Waits until no live thread's class has the loader's simple name, then idles the main
		// looper so that the messages those threads posted are handled before the row is checked.
		Await.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals(loader)));
		shadowOf(Looper.getMainLooper()).idle();
		return row;
	}

	@Test
	public void theMenuListsAllFunctionsWithoutTypes() {
		// the type list stores the portal's functions; the lists opened after it store none of them again
		FunctionTypeListActivity types = Robolectric.buildActivity(FunctionTypeListActivity.class).setup().get();
		Await.until(() -> ((ListView) types.findViewById(R.id.layout_id_rl_listview)).getAdapter() != null);
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// From here System.err is captured with autoflush; the check at the end looks for a UNIQUE
		// constraint message in what was printed.
		System.setErr(new PrintStream(printed, true));
		Nav nav = Robolectric.buildActivity(Nav.class).setup().get();
		// Menu item 1 opens the full function list, again with request code 1.
		assertTrue(shadowOf(nav).clickMenuItem(1));
		ShadowActivity.IntentForResult request = shadowOf(nav).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		FunctionListActivity list = Robolectric.buildActivity(FunctionListActivity.class, request.intent).setup().get();
		final ListView view = (ListView) list.findViewById(R.id.layout_id_rl_listview);
		Await.until(() -> view.getAdapter() != null);
		// The row list is the failure message, so a mismatch shows what the list held.
		assertTrue(rows(view), rows(view).endsWith("明德小图 云空间 馆藏RSS 学术搜索 开放课程"));
		// a row reused for the first (a heading) before the last one's icon came shows no icon
		View row = reusedBeforeItsImageCame(view, view.getCount() - 1, 0, "IconLoadThread");
		assertEquals(View.GONE, row.findViewById(R.id.layout_id_func_img).getVisibility());
		list.findViewById(R.id.layout_id_fl_back).performClick();
		assertEquals(1, shadowOf(list).getResultCode());
		// A second type list repeats the store step of the first one, and any duplicate-key error
		// it printed would be caught.
		FunctionTypeListActivity again = Robolectric.buildActivity(FunctionTypeListActivity.class).setup().get();
		Await.until(() -> ((ListView) again.findViewById(R.id.layout_id_rl_listview)).getAdapter() != null);
		// System.err is put back before the check reads printed.
		System.setErr(err);
		assertFalse(printed.toString(), printed.toString().contains("UNIQUE"));
	}

	@Test
	public void theCloudSpaceNeedsAnActivatedReaderAndFetchesTheReadersDocsAccount() {
		// Function id 18 is the cloud space, the function this test is named for.
		Intent cloud = new Intent().putExtra("fid", 18);
		FunctionDetailActivity detail = Robolectric.buildActivity(FunctionDetailActivity.class, cloud).setup().get();
		// With no activated reader, the detail screen shows a toast and hides its start button.
		assertEquals("请先认证,再添加桌面！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, detail.findViewById(R.id.id_function_detail_start).getVisibility());

		new UserDao(detail).addOrUpdateUser(new AccountInfo(43, 1001, "r1001", CryptoUtil.encrypt("pass1001",
				Common.getKey()), "张三", "", "true", "", "1", "13800001001"));
		final FunctionDetailActivity again = Robolectric.buildActivity(FunctionDetailActivity.class, cloud).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.id_function_detail_start).getVisibility());
		// The docs account is fetched in the background, and the password key appearing in
		// preferences marks the end of that fetch.
		Await.until(() -> again.getSharedPreferences("surdocPassword", 0).contains("surdocPassword"));
		assertEquals(DocsServer.ACCOUNT, CryptoUtil.decrypt(again.getSharedPreferences("surdocEmail", 0)
				.getString("surdocEmail", ""), Common.getKey()));
		assertEquals(DocsServer.PASSWORD, CryptoUtil.decrypt(again.getSharedPreferences("surdocPassword", 0)
				.getString("surdocPassword", ""), Common.getKey()));
	}
}
