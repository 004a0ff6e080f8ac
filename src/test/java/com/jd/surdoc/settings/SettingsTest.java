/*
 * Tests the settings screen: the account and used-space summaries, the backup switches and their
 * Wi-Fi-only dependency, the change-password, set-password and feedback forms, and logout. setUp
 * seeds an account holding one 12-byte file and fetches the AppStateService, which the tests read
 * to check persisted state. click finds a preference's row in the screen's root adapter by
 * identity and performs an item click on it. submit fills form fields, taps a button, and returns
 * the message of any new error dialog.
 */
package com.jd.surdoc.settings;

import static com.jd.surdoc.DocsTestSupport.idleUntil;
import static com.jd.surdoc.DocsTestSupport.next;
import static com.jd.surdoc.DocsTestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jd.surdoc.DocsTestSupport;
import com.jd.surdoc.R;
import com.jd.surdoc.changepwd.ChangePwdActivity;
import com.jd.surdoc.changepwd.SetPwdActivity;
import com.jd.surdoc.dmv.ui.FileListActivity;
import com.jd.surdoc.feedback.FeedbackActivity;
import com.jd.surdoc.services.AppStateService;
import com.jd.surdoc.services.ServiceContainer;
import com.lorranix.ddlib.qinghua.host.ShadowSurdocApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import localserver.DocsServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	Context context = RuntimeEnvironment.getApplication();
	AppStateService state;
	String account = "reader" + System.nanoTime() + "@docs.test";

	@Before
	public void setUp() throws Exception {
		DocsTestSupport.start();
		state = ServiceContainer.getInstance().getAppStateService();
		// "twelve bytes" is 12 characters, which is where the expected "12B" summary comes from.
		DocsServer.account(account, "Reader123", "Notes/a.txt", "twelve bytes");
	}

	/**
	 * Signs in through openCloud and opens settings from the root list's menu.
	 */
	SettingsActivity openSettings() throws InterruptedException {
		FileListActivity root = DocsTestSupport.openCloud(account, "Reader123");
		shadowOf(root).clickMenuItem(R.id.action_settings);
		return show(SettingsActivity.class, next());
	}

	@Test
	public void settingsShowTheAccountAndSwitchTheBackupsAndLogOut() throws Exception {
		SettingsActivity settings = openSettings();
		assertEquals(account, settings.findPreference("PREFERENCE_KEY_EMAIL").getSummary());
		// 12 bytes out of 5.00GB rounds to 0.0%, so the summary reads "12B - 0.0% of 5.00GB".
		idleUntil("the used space", () -> "12B - 0.0% of 5.00GB".equals(String.valueOf(settings.usedStorage.getSummary())));

		// Wi-Fi-only is disabled until photo backup is on; turning photo backup on enables
		// Wi-Fi-only and checks it.
		assertFalse(settings.backupUseWifi.isEnabled());
		click(settings, "PREFERENCE_KEY_BACKUP_PHOTO");
		assertTrue(state.isCameraUpload(context));
		assertTrue(settings.backupUseWifi.isEnabled() && settings.backupUseWifi.isChecked());
		click(settings, "PREFERENCE_KEY_BACKUP_USE_WIFI");
		// Turning Wi-Fi-only off asks for confirmation. The main looper is idled so the accepted
		// change is saved before it is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(state.isUseWifiOnly(context));
		// file backup on and off again while photo backup stays on: Wi-Fi only stays off
		click(settings, "PREFERENCE_KEY_BACKUP_IMPORTANCE");
		click(settings, "PREFERENCE_KEY_BACKUP_IMPORTANCE");
		assertFalse(state.isImportantUpload(context));
		assertFalse(settings.backupUseWifi.isChecked());
		assertFalse(state.isUseWifiOnly(context));

		click(settings, "PREFERENCE_KEY_CHANGE_PASSWORD");
		assertEquals(ChangePwdActivity.class.getName(), next().getComponent().getClassName());
		click(settings, "PREFERENCE_KEY_FEEDBACK");
		assertEquals(FeedbackActivity.class.getName(), next().getComponent().getClassName());

		// The flag on the shadow application is reset so the later assertion sees only what logout
		// requests.
		ShadowSurdocApplication.exitRequested = false;
		click(settings, "PREFERENCE_KEY_LOGOUT");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Logout starts the login action, clears the stored account to "" and turns stay-signed-in
		// off.
		assertEquals("surdoc.action.login", next().getAction());
		assertTrue(ShadowSurdocApplication.exitRequested);
		assertEquals("", state.getUserAccount(context));
		assertFalse(state.isStaySignIn(context));
	}

	@Test
	public void changeAndSetThePasswordAndSendFeedback() throws Exception {
		SettingsActivity settings = openSettings();
		click(settings, "PREFERENCE_KEY_CHANGE_PASSWORD");
		ChangePwdActivity change = show(ChangePwdActivity.class, next());
		assertEquals("The current password is wrong.", submit(change, R.id.change_pwd_button_send, R.id.change_pwd_old, "Reader12",
				R.id.change_pwd_new, "Better123", R.id.change_pwd_confirm, "Better123"));
		// Each later call leaves the earlier field values in place, so only the changed fields are
		// passed.
		assertEquals("The password needs an upper case letter, a lower case letter and a digit.", submit(change,
				R.id.change_pwd_button_send, R.id.change_pwd_old, "Reader123", R.id.change_pwd_new, "better123"));
		assertEquals("The two passwords do not match.", submit(change, R.id.change_pwd_button_send, R.id.change_pwd_new,
				"Better123", R.id.change_pwd_confirm, "Better124"));
		assertEquals("The password must have 8 to 64 characters.", submit(change, R.id.change_pwd_button_send,
				R.id.change_pwd_new, "Best123", R.id.change_pwd_confirm, "Best123"));
		// one that the server refuses is not kept (the password was changed on another device)
		state.setPassword(context, "Elsewhere123");
		int tries = DocsServer.requests("protect/changePwdAction.do");
		submit(change, R.id.change_pwd_button_send, R.id.change_pwd_old, "Elsewhere123", R.id.change_pwd_new, "Better123",
				R.id.change_pwd_confirm, "Better123");
		// Waits for exactly one more change request and for the wait dialog to be gone.
		idleUntil("the refusal", () -> DocsServer.requests("protect/changePwdAction.do") == tries + 1
				&& shadowOf(change).getDialogById(ChangePwdActivity.DIALOG_WAIT) == null);
		assertFalse(change.isFinishing());
		// The refused password is not stored; the local value stays Elsewhere123.
		assertEquals("Elsewhere123", state.getPassword(context));
		state.setPassword(context, "Reader123");
		// A 17-character password falls within the 8 to 64 range and is accepted.
		submit(change, R.id.change_pwd_button_send, R.id.change_pwd_old, "Reader123", R.id.change_pwd_new, "Much-Longer-12345",
				R.id.change_pwd_confirm, "Much-Longer-12345");
		idleUntil("the changed password", change::isFinishing);
		assertEquals("Much-Longer-12345", state.getPassword(context));

		// a temporary password: the notification asks for a new one with a question
		state.setPwdFlag(context, false);
		DocsTestSupport.openCloud(account, "Much-Longer-12345");
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		SetPwdActivity set = show(SetPwdActivity.class,
				shadowOf(shadowOf(notifications).getNotification(9999).contentIntent).getSavedIntent());
		assertEquals("Temporary password: Much-Longer-12345", ((TextView) set.findViewById(R.id.set_pwd_text_temp_password)).getText().toString());
		assertEquals("Please enter a security question.", submit(set, R.id.set_pwd_button_send, R.id.set_pwd_new,
				"Safer1234", R.id.set_pwd_confirm, "Safer1234"));
		// The passwords from the previous submit stay filled, so only the question and answer are
		// added.
		submit(set, R.id.set_pwd_button_send, R.id.set_pwd_question, "First library?", R.id.set_pwd_answer, "Tsinghua");
		idleUntil("the set password", set::isFinishing);
		assertTrue(state.isSettPwd(context));
		// Setting the password removes notification 9999 and stores the new password.
		assertNull(shadowOf(notifications).getNotification(9999));
		assertEquals("Safer1234", state.getPassword(context));

		click(settings, "PREFERENCE_KEY_FEEDBACK");
		FeedbackActivity feedback = show(FeedbackActivity.class, next());
		// The reply field is prefilled with the account.
		assertEquals(account, ((EditText) feedback.findViewById(R.id.feedback_reply)).getText().toString());
		assertEquals("Please enter a subject.", submit(feedback, R.id.feedback_button_send, R.id.feedback_content, "More e-books, please."));
		int sent = DocsServer.requests("saveFeedBack.do");
		// The content typed before stays in place, so only the subject is added here.
		submit(feedback, R.id.feedback_button_send, R.id.feedback_subject, "E-books");
		idleUntil("the sent feedback", feedback::isFinishing);
		assertEquals(sent + 1, DocsServer.requests("saveFeedBack.do"));
	}

	static void click(SettingsActivity settings, String key) {
		// Matching is by identity between the preference and the adapter's items; the item click
		// is made with no view, at that row's position.
		Preference preference = settings.findPreference(key);
		ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) == preference) {
				settings.getListView().performItemClick(null, i, 0);
			}
		}
	}

	/** Fills the fields (id, text, ...), taps the button; the error dialog's message, if one shows. */
	static String submit(android.app.Activity form, int button, Object... fields) throws InterruptedException {
		// Fields come as (view id, text) pairs, so the index steps by two.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) form.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		// If the click shows no new dialog, the latest one stays the same object, and submit
		// returns null.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		form.findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// the UI thread runs what the click posted (the wait dialog) at once, as on a device
		ShadowLooper.idleMainLooper();
		return dialog == before ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}
}
