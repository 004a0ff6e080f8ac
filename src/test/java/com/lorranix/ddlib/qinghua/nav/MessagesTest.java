/*
 * Covers push messages and the message centre against the local library server. broadcast sends an
 * intent to the app and idles the main looper, so the receivers run before the test checks
 * preferences, toasts and started activities. activateReader stores reader r1001 of unit 43 as
 * activated, and AdviceTest uses it too. The push test changes Common.retryCount and
 * Common.isInitialized, so its finally block resets them for later tests.
 */
package com.lorranix.ddlib.qinghua.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.Reader;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.dao.FunctionDao;
import com.lorranix.ddlib.qinghua.dao.UserDao;
import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.push.NewsCenterActivity;
import com.lorranix.ddlib.qinghua.push.NewsCenterDetails;
import com.lorranix.ddlib.qinghua.push.PopupWindowNews;

import localserver.LibraryServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Action prefix of the push service's broadcasts, to which RECEIVE, notification.SHOW and
	 * notification.CLICK are appended.
	 */
	private static final String PUSH = "com.baidu.android.pushservice.action.";

	@Before
	public void startServer() throws Exception {
		LibraryServer.start();
	}

	static void activateReader() {
		// The password is stored encrypted with Common's key, the form in which the screens read
		// it back.
		new UserDao(RuntimeEnvironment.getApplication()).addOrUpdateUser(new AccountInfo(43, 1001, "r1001",
				CryptoUtil.encrypt("pass1001", Common.getKey()), "张三", "", "true", "", "1", "13800001001"));
	}

	private static void broadcast(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushBroadcastsBindTheDeviceNoticeMessagesAndOpenTheCentre() {
		Application app = RuntimeEnvironment.getApplication();
		try {
			// A RECEIVE broadcast carries JSON bytes in content; channel_id and user_id from its
			// response_params are kept in the default preferences.
			broadcast(new Intent(PUSH + "RECEIVE").putExtra("content",
					"{\"response_params\":{\"appid\":\"a1\",\"channel_id\":\"c1\",\"user_id\":\"u1\"}}".getBytes()));
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
			assertEquals("c1", prefs.getString("channel_id", ""));
			assertEquals("u1", prefs.getString("user_id", ""));

			final Nav nav = Robolectric.buildActivity(Nav.class).setup().get();
			broadcast(new Intent(PUSH + "notification.SHOW"));
			// Two SHOW broadcasts give two waiting messages, which the grid reports with a toast
			// and the news_mail_huang drawable.
			broadcast(new Intent(PUSH + "notification.SHOW"));
			// the home grids of earlier tests poll the mail too: wait for this one
			Await.until(() -> "您有2条新消息".equals(ShadowToast.getTextOfLatestToast())
					&& shadowOf(nav.mailButton.getBackground()).getCreatedFromResId() == R.drawable.news_mail_huang);
			assertEquals(R.drawable.news_mail_huang, shadowOf(nav.mailButton.getBackground()).getCreatedFromResId());

			// a tapped notification opens the centre; its intent is the message popup's
			broadcast(new Intent(PUSH + "notification.CLICK").putExtra("notification_title", "您借的图书即将到期"));
			Intent centre = shadowOf(app).getNextStartedActivity();
			assertEquals(NewsCenterActivity.class.getName(), centre.getComponent().getClassName());
			// After a single notification click, Common.retryCount is 1.
			assertEquals(1, Common.retryCount);
			// The centre intent's action resolves to PopupWindowNews, so the popup is built from
			// that same intent.
			assertEquals(PopupWindowNews.class.getName(), app.getPackageManager()
					.resolveActivity(new Intent(centre.getAction()), 0).activityInfo.name);
			PopupWindowNews popup = Robolectric.buildActivity(PopupWindowNews.class, centre).setup().get();
			assertEquals("您借的图书即将到期", NewsTest.text(popup, R.id.id_popup_news_title));

			// the mail button opens the centre, and the mail icon goes plain
			nav.mailButton.performClick();
			assertEquals(NewsCenterActivity.class.getName(),
					shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
			// The icon goes back to news_mail after the click, so the test polls for it.
			Await.until(() -> shadowOf(nav.mailButton.getBackground()).getCreatedFromResId() == R.drawable.news_mail);
		} finally {
			Common.retryCount = 0;
			Common.isInitialized = false;
		}
	}

	@Test
	public void theCentreListsTheReadersMessagesAndOpensOne() {
		activateReader();
		// Function 15 is set shown before Reader.open reaches the centre through the grid.
		new FunctionDao(RuntimeEnvironment.getApplication()).updateVisibility(15, 1);
		final NewsCenterActivity centre = Reader.open("消息中心", NewsCenterActivity.class);
		final ListView view = (ListView) centre.findViewById(R.id.pushlistlistview);
		Await.until(() -> view.getAdapter() != null);
		// the other reader's message stays out
		assertEquals("您借的图书即将到期 | 您预约的图书已到馆", Reader.rows(view, R.id.news_title));
		assertEquals("发布日期：2024-03-20 | 发布日期：2024-03-19", Reader.rows(view, R.id.news_date));

		final ListAdapter before = view.getAdapter();
		NewsTest.pull(view);
		// A finished pull refresh shows as a replaced adapter, and the rows stay the same.
		Await.until(() -> view.getAdapter() != before);
		assertEquals("您借的图书即将到期 | 您预约的图书已到馆", Reader.rows(view, R.id.news_title));

		// Clicking position 1 opens a detail screen that shows the first listed title.
		NewsTest.click(view, 1);
		final NewsCenterDetails details = Robolectric.buildActivity(NewsCenterDetails.class,
				shadowOf(centre).getNextStartedActivity()).setup().get();
		Await.until(() -> NewsTest.text(details, R.id.newsdetailtitle).length() > 0);
		assertEquals("您借的图书即将到期", NewsTest.text(details, R.id.newsdetailtitle));
		assertTrue(NewsTest.text(details, R.id.newsdetailinfo).startsWith("《数据结构》将于3月25日到期"));
		// The detail text holds an image, which the test waits on until it is 120 wide.
		Await.until(() -> NewsTest.imageWidth(details.findViewById(R.id.newsdetailinfo)) == 120);
		// Touching back finishes the detail screen.
		Reader.touch(details.findViewById(R.id.newsdetailback));
		assertTrue(details.isFinishing());
	}
}
