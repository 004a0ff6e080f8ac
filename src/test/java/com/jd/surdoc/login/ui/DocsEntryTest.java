/*
 * Tests the ways into the cloud docs: from the library app's home grid after a reader is
 * activated, by signing up, and by signing in on a device with no ANDROID_ID. Local LibraryServer
 * and DocsServer stand in for the network, and because requests and screens complete
 * asynchronously each step waits with idleUntil. Report requests are counted on DocsServer before
 * an action, and the test waits until the count has grown by the expected amount. message reads
 * the text of the latest alert dialog, which is how the sign-in refusals are checked.
 */
package com.jd.surdoc.login.ui;

import static com.jd.surdoc.DocsTestSupport.idleUntil;
import static com.jd.surdoc.DocsTestSupport.list;
import static com.jd.surdoc.DocsTestSupport.next;
import static com.jd.surdoc.DocsTestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.surdoc.DocsTestSupport;
import com.jd.surdoc.R;
import com.jd.surdoc.dmv.ui.FileListActivity;
import com.jd.surdoc.signup.QuickSignupActivity;
import com.jd.surdoc.signup.WelcomeActivity;
import com.lorranix.ddlib.qinghua.nav.Activation;
import com.lorranix.ddlib.qinghua.nav.FunctionDetailActivity;
import com.lorranix.ddlib.qinghua.nav.Nav;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import localserver.DocsServer;
import localserver.LibraryServer;

@RunWith(RobolectricTestRunner.class)
public class DocsEntryTest {

	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Both servers start before each test; activation talks to the library server.
		LibraryServer.start();
		DocsTestSupport.start();
	}

	@Test
	public void enterFromTheHomeGrid() throws Exception {
		// an activated reader, whose cloud-docs account the library hands on, with the cloud space on the grid
		Activation activation = Robolectric.buildActivity(Activation.class).setup().get();
		// The activation button becomes visible only after the form has loaded, so the fields are
		// filled after this wait.
		idleUntil("the activation form", () -> activation.findViewById(R.id.id_active_btn_active).getVisibility() == View.VISIBLE);
		((EditText) activation.findViewById(R.id.id_active_uid)).setText("r1001");
		((EditText) activation.findViewById(R.id.id_active_pwd)).setText("pass1001");
		((EditText) activation.findViewById(R.id.id_active_phonenumber)).setText("13800001001");
		activation.findViewById(R.id.id_active_btn_active).performClick();
		idleUntil("the activation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The same value 18 selects this function page here and, below, the grid tile clicked by
		// view id.
		FunctionDetailActivity cloud = show(FunctionDetailActivity.class, new Intent().putExtra("fid", 18));
		// Waits until the preferences file "surdocPassword" holds a key of that same name, i.e.
		// until the library has handed on the account.
		idleUntil("the stored account", () -> context.getSharedPreferences("surdocPassword", 0).contains("surdocPassword"));
		cloud.findViewById(R.id.id_function_detail_start).performClick();
		idleUntil("the grid's cloud space", cloud::isFinishing);
		// The baseline counts only the two report endpoints, so the later wait measures requests
		// made after this point.
		int reports = DocsServer.requests("advertisinglog.do") + DocsServer.requests("viewDMV.do");

		Nav nav = Robolectric.buildActivity(Nav.class).setup().get();
		nav.findViewById(18).performClick();
		// With a stored account, the login screen passes on to the file list without any input.
		show(LoginActivity.class, next());
		FileListActivity root = show(FileListActivity.class, next());
		idleUntil("the root folder", () -> list(root).getCount() > 0);
		// The fourth row of the root list is expected to be the Papers folder.
		assertEquals("Papers", ((TextView) list(root).getView(3, null, null).findViewById(R.id.folder_list_item_title)).getText().toString());
		// the install and the login reports
		idleUntil("the reports", () -> DocsServer.requests("advertisinglog.do") + DocsServer.requests("viewDMV.do") >= reports + 2);

		// with no stored account, the sign-in form; an empty or malformed account is refused
		context.getSharedPreferences("surdocEmail", 0).edit().clear().commit();
		nav.findViewById(18).performClick();
		LoginActivity login = show(LoginActivity.class, next());
		login.findViewById(R.id.login_signin).performClick();
		// The empty and malformed inputs are refused at once, so message is read without waiting.
		// The phone number passes that check and is refused by the server, which is why it is
		// awaited.
		assertEquals("Please enter your email or phone number.", message());
		((EditText) login.findViewById(R.id.login_username)).setText("reader");
		login.findViewById(R.id.login_signin).performClick();
		assertEquals("Please enter a valid email address.", message());
		((EditText) login.findViewById(R.id.login_username)).setText("13800001001");
		((EditText) login.findViewById(R.id.login_password)).setText("Reader123");
		login.findViewById(R.id.login_signin).performClick();
		idleUntil("the refusal", () -> "No account with this email exists.".equals(message()));
	}

	@Test
	public void signUp() throws Exception {
		String account = "new" + System.nanoTime() + "@docs.test";
		int reports = DocsServer.requests("advertisinglog.do");
		LoginActivity login = show(LoginActivity.class, new Intent());
		login.findViewById(R.id.login_signup).performClick();
		QuickSignupActivity signup = show(QuickSignupActivity.class, next());
		// an e-mail address alone is taken here
		assertEquals("Email address", ((EditText) signup.findViewById(R.id.signup_email)).getHint().toString());
		((EditText) signup.findViewById(R.id.signup_email)).setText(account);
		signup.findViewById(R.id.quick_signup).performClick();
		WelcomeActivity welcome = show(WelcomeActivity.class, next());
		welcome.findViewById(R.id.welcome_close).performClick();
		Intent first = next();
		// The first screen after the welcome carries a folder in BUNDLE_KEY_FOLDER.
		assertNotNull(first.getSerializableExtra("BUNDLE_KEY_FOLDER"));
		FileListActivity root = show(FileListActivity.class, first);
		// the first start's settings page, and the notification that asks for a password
		ShadowActivity.IntentForResult settings = shadowOf(root).getNextStartedActivityForResult();
		// The root list starts the first-sign-in settings page for a result with request code
		// 1220.
		assertEquals(1220, settings.requestCode);
		FirstSignInActivity page = show(FirstSignInActivity.class, settings.intent);
		page.findViewById(R.id.btn_continue).performClick();
		assertTrue(page.isFinishing());
		// After continuing, a notification with id 9999 is posted.
		assertNotNull(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9999));
		// the new account's folders, read with its temporary password; the install and signup reports
		idleUntil("the root folder", () -> list(root).getCount() == 3);
		idleUntil("the reports", () -> DocsServer.requests("advertisinglog.do") >= reports + 2);
	}

	@Test
	public void signInOnADeviceWithoutAnAndroidId() throws Exception {
		String account = "reader" + System.nanoTime() + "@docs.test";
		DocsServer.account(account, "Reader123");
		// a device without an ANDROID_ID: the sign-in form still opens and signs in
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		LoginActivity login = show(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_username)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText("Reader123");
		login.findViewById(R.id.login_signin).performClick();
		FileListActivity root = show(FileListActivity.class, next());
		idleUntil("the root folder", () -> list(root).getCount() > 0);
	}

	static String message() {
		// Reads the latest dialog unconditionally, so callers use it only when a dialog is
		// expected.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}
}
