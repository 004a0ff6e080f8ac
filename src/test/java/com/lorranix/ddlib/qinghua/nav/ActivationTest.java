/*
 * Runs the activation screen against a local library server. The tests type a reader's borrowing
 * id, password and phone, press activate, and check the toast or dialog that the server's answer
 * leads to. Then they read back what the user table and shared preferences keep. A new server is
 * started before each test, and open waits until the activate button shows. The unit-choice test
 * also changes Common's static unit fields, which its finally block puts back.
 */
package com.lorranix.ddlib.qinghua.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.Reader;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.dao.SearchModuleListDao;
import com.lorranix.ddlib.qinghua.dao.UserDao;
import com.lorranix.ddlib.qinghua.model.AccountInfo;

import localserver.DocsServer;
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
public class ActivationTest {

	private LibraryServer server;

	@Before
	public void startServer() throws Exception {
		// Kept so the tests can look up what the server stored for a reader.
		server = LibraryServer.start();
	}

	private static Activation open() {
		final Activation activation = Robolectric.buildActivity(Activation.class).setup().get();
		// Waits until the screen's setup has made the activate button visible before anything is
		// typed.
		Await.until(() -> activation.activeButton.getVisibility() == View.VISIBLE);
		return activation;
	}

	private static void activate(Activation activation, String uid, String pwd, String phone) {
		activation.uidEdit.setText(uid);
		activation.pwdEdit.setText(pwd);
		activation.phoneEdit.setText(phone);
		activation.activeButton.performClick();
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheRightOneActivatesTheReader() throws Exception {
		Activation activation = open();
		assertEquals(Common.libraryName, ((TextView) activation.findViewById(R.id.id_active_title)).getText().toString());

		activate(activation, "r1001", "wrong", "13800001001");
		Await.until(() -> "借阅帐号或密码不正确，请重新填写!".equals(ShadowToast.getTextOfLatestToast()));
		// A refused attempt shows the button again, and findStartedUser("43") still returns null,
		// so nothing was stored.
		Await.until(() -> activation.activeButton.getVisibility() == View.VISIBLE);
		assertNull(new UserDao(activation).findStartedUser("43"));

		activate(activation, "r1001", "pass1001", "13800001001");
		// Confirming the success dialog is followed by the next activity starting and the
		// activation screen finishing.
		Reader.dialog("操作成功!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Await.until(() -> shadowOf(activation).getNextStartedActivity() != null);
		assertTrue(activation.isFinishing());

		AccountInfo user = new UserDao(activation).findStartedUser("43");
		assertEquals("true", user.getAuthorityCode());
		assertEquals(1001, user.getUserId());
		// The password is kept encrypted with Common's key; decrypting it gives back exactly what
		// was typed.
		assertEquals("pass1001", CryptoUtil.decrypt(user.getPwd(), Common.getKey()));
		// The auth code stored locally must equal the one the server keeps for r1001.
		assertEquals(server.find("readers", "uid", "r1001").getString("authCode"), user.getAuthCode());
		// the cloud-docs account comes with the login
		assertEquals(DocsServer.ACCOUNT, CryptoUtil.decrypt(activation.getSharedPreferences("surdocEmail", 0)
				.getString("surdocEmail", ""), Common.getKey()));
	}

	@Test
	public void aReaderWithoutPhoneIsRegisteredAndAnotherPhoneReplacesTheOldOne() throws Exception {
		Activation activation = open();
		// r1002 has no phone on the server yet, so the typed phone is registered for it.
		activate(activation, "r1002", "pass1002", "15000001002");
		Reader.dialog("操作成功!");
		assertEquals("15000001002", server.find("readers", "uid", "r1002").getString("phone"));
		assertEquals("李四", new UserDao(activation).findStartedUser("43").getUserName());

		// logged out, as the personal centre does it, the reader signs in with another phone
		new UserDao(activation).updateUserToLoginOut(new UserDao(activation).findStartedUser("43"));
		// After the logout, a freshly opened screen serves a different reader.
		activation = open();
		activate(activation, "r1001", "pass1001", "18600001001");
		// r1001 already has a phone on the server, so a different one brings a replace prompt;
		// confirming it stores 18600001001.
		Reader.dialog("是否替换").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Reader.dialog("操作成功!");
		JSONObject reader = server.find("readers", "uid", "r1001");
		assertEquals("18600001001", reader.getString("phone"));
		assertEquals("r1001", new UserDao(activation).findStartedUser("43").getUid());
	}

	@Test
	public void anotherUnitIsChosenWithItsSearchModules() {
		// Saves Common's static unit fields so that the finally block can restore them whether the
		// test passes or fails.
		String[] unit = { Common.libraryId, Common.libraryName, Common.logoUrl, Common.queryPageUrl };
		try {
			Activation activation = open();
			activation.findViewById(R.id.id_active_btn_changeunit).performClick();
			// The unit dialog is built after a server reply, so the test polls until it exists and
			// has its list.
			Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
			AlertDialog units = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("示例学院图书馆", shadowOf(units).getItems()[1].toString());
			// Picking item 1 switches to unit 44 and loads that unit's search modules, of which
			// the local server has two.
			shadowOf(units).clickOnItem(1);
			Await.until(() -> new SearchModuleListDao(activation).findByUnitId(44).size() == 2);
			assertEquals("示例学院图书馆", ((TextView) activation.findViewById(R.id.id_active_title)).getText().toString());
			assertEquals("44", activation.unitId);

			// the pass button skips activation: the desktop opens for the chosen unit
			activation.findViewById(R.id.id_active_btn_pass).performClick();
			Await.until(() -> shadowOf(activation).getNextStartedActivity() != null);
			// The pass button stores the chosen unit id, encrypted, under KEY_UNIT_ID before the
			// desktop starts.
			assertEquals("44", CryptoUtil.decrypt(activation.getSharedPreferences("KEY_UNIT_ID", 0)
					.getString("KEY_UNIT_ID", ""), Common.getKey()));
		} finally {
			// the choice is also kept in Common's statics, which outlive the test
			Common.libraryId = unit[0];
			Common.libraryName = unit[1];
			Common.logoUrl = unit[2];
			Common.queryPageUrl = unit[3];
		}
	}
}
