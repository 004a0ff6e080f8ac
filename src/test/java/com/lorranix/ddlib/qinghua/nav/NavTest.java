/*
 * Checks the home grid against the local library server: its title, logo and function cells, what
 * a tap does when no reader is activated, and removing a function by long press. The grid also
 * polls for waiting messages in NavMailPollThread. The second test makes Common.retryCount and
 * Common.isInitialized report two messages. It then checks that a finished grid shows no toast and
 * that a destroyed grid's poll thread ends. Its finally block resets both statics.
 */
package com.lorranix.ddlib.qinghua.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.dao.FunctionDao;
import com.lorranix.ddlib.qinghua.help.Help;

import localserver.LibraryServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NavTest {

	@Before
	public void startServer() throws Exception {
		LibraryServer.start();
	}

	/**
	 * Joins the cells' texts in child order, the order in which the grid shows them.
	 */
	static String names(GridView grid) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.append(((TextView) grid.getChildAt(i)).getText()).append(' ');
		}
		return names.toString().trim();
	}

	/**
	 * Throws with all cell names in the message when name is not found, so a failing lookup shows
	 * what the grid held.
	 */
	public static TextView item(GridView grid, String name) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((TextView) grid.getChildAt(i)).getText().toString().equals(name)) {
				return (TextView) grid.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not in " + names(grid));
	}

	@Test
	public void gridShowsTheUnitAndItsFunctionsAndATapOpensOne() {
		final Nav nav = Robolectric.buildActivity(Nav.class).setup().get();
		GridView grid = (GridView) nav.findViewById(R.id.nav_grid);
		// The logo loads asynchronously, so the test waits for its drawable before checking the
		// rest.
		Await.until(() -> nav.logoImage.getDrawable() != null);
		assertEquals(Common.libraryName, ((TextView) nav.findViewById(R.id.nav_title)).getText().toString());
		assertEquals("文献检索 条码扫描 当前借阅 新闻公告 个人中心 本地书库 建议", names(grid));
		// A local function keeps its plain id; 文献检索's is 1.
		assertEquals(1, item(grid, "文献检索").getId());
		assertNotNull(item(grid, "建议").getCompoundDrawables()[1]);

		nav.helpButton.performClick();
		assertEquals(Help.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());

		// no reader is activated yet: a function asks for activation first
		item(grid, "文献检索").performClick();
		// The tap starts Activation and also finishes the grid.
		Intent next = shadowOf(nav).getNextStartedActivity();
		assertEquals(Activation.class.getName(), next.getComponent().getClassName());
		assertTrue(nav.isFinishing());
	}

	@Test
	public void longPressRemovesAFunctionAfterTheConfirmAndAWaitingMessageIsNoticed() {
		Nav closed = Robolectric.buildActivity(Nav.class).setup().get();
		// This grid is finished before the messages are set up; later the test checks that it
		// showed no toast.
		closed.finish();
		Common.retryCount = 2;
		// With two waiting messages and the initialized flag set, the poll reports 您有2条新消息.
		Common.isInitialized = true;
		try {
			final Nav nav = Robolectric.buildActivity(Nav.class).setup().get();
			GridView grid = (GridView) nav.findViewById(R.id.nav_grid);
			// the home grids of earlier tests poll the mail too: wait for this one
			Await.until(() -> "您有2条新消息".equals(ShadowToast.getTextOfLatestToast())
					&& shadowOf(nav.mailButton.getBackground()).getCreatedFromResId() == R.drawable.news_mail_huang);
			// a closed grid notices nothing, its poll (every 2 s) run again
			long polled = System.currentTimeMillis() + 2500;
			// Waits 2.5 s, longer than the 2 s poll period, so the finished grid had a chance to
			// poll.
			Await.until(() -> System.currentTimeMillis() > polled);
			for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
				// No shown toast was made with the finished grid as its context.
				assertNotSame(closed, ReflectionHelpers.getField(toast, "mContext"));
			}
			// a destroyed grid's poll ends
			Nav destroyed = Robolectric.buildActivity(Nav.class).setup().destroy().get();
			// Waits until no NavMailPollThread bound to the destroyed grid is alive.
			Await.until(() -> Thread.getAllStackTraces().keySet().stream()
					.noneMatch(t -> t instanceof NavMailPollThread && ((NavMailPollThread) t).nav == destroyed));
			// Destroying another grid leaves the live grid's mail icon unchanged.
			assertEquals(R.drawable.news_mail_huang, shadowOf(nav.mailButton.getBackground()).getCreatedFromResId());

			item(grid, "建议").performLongClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("是否从桌面移除“建议”？", shadowOf(dialog).getMessage().toString());
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			// After the cancel, all seven functions stay visible.
			assertEquals(7, new FunctionDao(nav).findVisible().size());

			item(grid, "建议").performLongClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Confirming the removal reloads the grid, now with six cells.
			Await.until(() -> grid.getChildCount() == 6);
			assertEquals("文献检索 条码扫描 当前借阅 新闻公告 个人中心 本地书库", names(grid));
			// The removed 建议 is fid 7, and it is now stored with isShow 0.
			assertEquals(0, new FunctionDao(nav).findByFid(7).getIsShow());
		} finally {
			Common.retryCount = 0;
			Common.isInitialized = false;
		}
	}
}
