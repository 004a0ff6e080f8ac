/*
 * Checks the advice screen against the local library server. An activated reader's text is checked
 * for emptiness and length before it is sent. A reader who is not activated, or whom the server
 * does not know, is offered the activation screen instead. awaitDialog polls for the right dialog
 * because these dialogs appear only after network replies.
 */
package com.lorranix.ddlib.qinghua.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.Reader;
import com.lorranix.ddlib.qinghua.advice.Advice;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.dao.UserDao;
import com.lorranix.ddlib.qinghua.model.AccountInfo;

import localserver.LibraryServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

	private LibraryServer server;

	@Before
	public void startServer() throws Exception {
		server = LibraryServer.start();
	}

	/**
	 * Types text into the advice field and presses submit; the screen's checks run on that click.
	 */
	private static void submit(Advice advice, String text) {
		((EditText) advice.findViewById(R.id.id_ddlib_addadvicecontent)).setText(text);
		advice.findViewById(R.id.id_ddlib_addadvicesubmit).performClick();
	}

	/**
	 * Returns only once the latest dialog's view is a TextView showing message, so an earlier
	 * dialog with other text is not taken for it.
	 */
	private static AlertDialog awaitDialog(final String message) {
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof TextView
				&& message.equals(((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void anActivatedReaderSendsAdviceOfAtMost70Characters() throws Exception {
		MessagesTest.activateReader();
		final Advice advice = Reader.open("建议", Advice.class);

		// Two spaces count as empty input.
		submit(advice, "  ");
		assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
		// 71 characters, one over the limit, are refused with a toast that names the count.
		submit(advice, "好".repeat(71));
		assertEquals("71个字，建议不能超过70个字", ShadowToast.getTextOfLatestToast());

		// 14 characters plus 56 full stops make exactly 70, the longest text that is accepted.
		String text = "希望延长期末考试周的开馆时间" + "。".repeat(56);
		submit(advice, text);
		awaitDialog("提交成功，感谢您的建议！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Await.until(() -> advice.isFinishing());
		JSONObject kept = server.find("advice", "uid", "r1001");
		assertEquals(text, kept.getString("advice"));
		// The stored record carries unit 43 and user 1001, the activated reader's.
		assertEquals("43", kept.getString("unitID"));
		assertEquals("1001", kept.getString("userID"));
	}

	@Test
	public void aReaderNotActivatedHereOrOnTheServerIsSentToActivation() {
		final Advice advice = Robolectric.buildActivity(Advice.class).setup().get();
		submit(advice, "自习室开放时间");
		final AlertDialog dialog = awaitDialog("您还没有认证借阅帐号，认证后才能提交建议");
		// The negative button only closes the dialog and leaves the advice screen open.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Await.until(() -> !dialog.isShowing());
		assertFalse(advice.isFinishing());

		// a reader that the server doesn't know gets an empty answer
		new UserDao(advice).addOrUpdateUser(new AccountInfo(43, 9999, "r9999",
				CryptoUtil.encrypt("pass9999", Common.getKey()), "无名", "", "true", "", "1", "13800009999"));
		// r9999 is active locally but unknown to the server, whose empty answer brings the same
		// activation dialog.
		submit(advice, "自习室开放时间");
		// Waits for a new dialog so that the earlier one, which has the same text, is not matched
		// again.
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		awaitDialog("您还没有认证借阅帐号，认证后才能提交建议").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Await.until(() -> advice.isFinishing());
		assertEquals(Activation.class.getName(), shadowOf(advice).getNextStartedActivity().getComponent().getClassName());
		// The refused reader's advice never reached the server.
		assertNull(server.find("advice", "uid", "r9999"));
	}
}
