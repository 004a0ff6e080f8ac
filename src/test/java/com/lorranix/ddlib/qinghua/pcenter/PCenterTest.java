/*
 * Robolectric tests of the personal centre screen, each reaching it the way the home grid does and
 * talking to a local LibraryServer started before every test. The helpers open, openRow, dialog
 * and press carry a test from screen to screen. A tap starts the next activity, which is then
 * built from the intent just started, and dialogs are found by title once their background work
 * has been awaited. Tests that switch the library unit or the background restore the static Common
 * fields in finally, because those fields outlive a single test.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.Reader;
import com.lorranix.ddlib.qinghua.borrow.BorrowList;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.dao.SearchModuleListDao;
import com.lorranix.ddlib.qinghua.dao.UserDao;
import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.nav.Activation;
import com.lorranix.ddlib.qinghua.nav.Nav;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import localserver.LibraryServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PCenterTest {

	private LibraryServer server;
	private Context context;

	@Before
	public void activate() throws Exception {
		// A new server for each test; the tests later read its stored records (readers,
		// pushSettings) to check what the app sent.
		server = LibraryServer.start();
		context = RuntimeEnvironment.getApplication();
		// The tests expect a reader to be active from the start: the first test finds the started
		// user with authority code "true".
		Reader.activate();
	}

	/** The personal centre as the home grid opens it. */
	static ActivityController<PCenter> open() {
		// Child view id 5 of the nav grid is the entry that starts the centre.
		Nav nav = Robolectric.buildActivity(Nav.class).setup().get();
		nav.findViewById(R.id.nav_grid).findViewById(5).performClick();
		// The centre is built from the intent Nav actually started, so it gets what a real tap
		// would hand it.
		return Robolectric.buildActivity(PCenter.class, shadowOf(nav).getNextStartedActivity()).setup();
	}

	/** Taps the menu row and opens the screen that it starts. */
	static <T extends Activity> T openRow(Activity from, int row, Class<T> screen) {
		// The row is tapped by dispatching an ACTION_UP event at (5,5) rather than by a click, so
		// code that reacts to touch events sees it.
		from.findViewById(row).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		return Reader.next(from, screen);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The last dialog shown with this title (progress dialogs come and go beside it). */
	static AlertDialog dialog(String title) {
		// A one-element array, because the lambda can change an effectively final local only
		// through its contents.
		AlertDialog[] found = new AlertDialog[1];
		Await.until(() -> {
			// Progress dialogs are AlertDialogs too, so the title alone tells them apart; a later
			// match overwrites an earlier one, so the newest dialog with that title wins.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// String.valueOf turns a missing title into "null", which matches none of the
				// titles used here.
				if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
					found[0] = (AlertDialog) d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs whatever the button's listener posted, so the next assertion
		// sees its effects.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theCentreShowsTheLibraryAndTheReaderLogsOutAfterTheConfirm() {
		final PCenter center = open().get();
		assertEquals(Common.libraryName, text(center, R.id.pcenter_lib_name));
		// The logo arrives asynchronously, so the test waits for the image view to get a drawable.
		Await.until(() -> center.libImage.getDrawable() != null);
		// With a reader activated, the activation row offers the logout, and its confirm dialog
		// carries the same title.
		assertEquals("注销登录", text(center, R.id.pc_tv_active));

		center.findViewById(R.id.pc_active).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		// Cancelling with the negative button must leave the stored authority code at "true".
		press(dialog("注销登录"), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("true", new UserDao(center).findStartedUser("43").getAuthorityCode());
		center.findViewById(R.id.pc_active).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		// Only the positive button logs out: the centre finishes and the stored authority code
		// becomes "false".
		press(dialog("注销登录"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(center.isFinishing());
		assertEquals("false", new UserDao(center).findStartedUser("43").getAuthorityCode());

		// the home grid asks for activation again
		Nav nav = Robolectric.buildActivity(Nav.class).setup().get();
		nav.findViewById(R.id.nav_grid).findViewById(5).performClick();
		// Once the reader is no longer authorised, the same grid entry starts Activation instead
		// of the centre.
		assertEquals(Activation.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
	}

	static void fill(View form, String uid, String pwd, String phone) {
		((EditText) form.findViewById(R.id.pc_active_uid)).setText(uid);
		((EditText) form.findViewById(R.id.pc_active_pwd)).setText(pwd);
		((EditText) form.findViewById(R.id.pc_active_phone)).setText(phone);
	}

	@Test
	public void anotherUnitIsChosenWithItsModulesAndTheReaderIsActivatedThere() throws Exception {
		// Choosing a unit overwrites these static fields, so they are saved here and put back in
		// finally to keep later tests on the starting unit.
		String[] unit = { Common.libraryId, Common.libraryName, Common.logoUrl, Common.queryPageUrl };
		try {
			ActivityController<PCenter> controller = open();
			final PCenter center = controller.get();
			final PcUnitList units = openRow(center, R.id.pc_unitChange, PcUnitList.class);
			// The unit list loads from the server; two units are expected, and the second
			// (position 1) is chosen.
			Await.until(() -> units.getListView().getCount() == 2);
			shadowOf(units.getListView()).performItemClick(1);
			Await.until(() -> units.isFinishing());
			// Choosing the unit stores its two search modules under unit id 44 and keeps the id
			// encrypted in the KEY_UNIT_ID preferences, readable with Common.getKey().
			assertEquals(2, new SearchModuleListDao(units).findByUnitId(44).size());
			assertEquals("44", CryptoUtil.decrypt(units.getSharedPreferences("KEY_UNIT_ID", 0)
					.getString("KEY_UNIT_ID", ""), Common.getKey()));

			// back in the centre: no reader of this unit is activated, nor are favourites or loans shown
			controller.pause().stop().restart().start().resume();
			assertEquals("示例学院图书馆", text(center, R.id.pcenter_lib_name));
			// The new unit has no activated reader, so the row offers activation.
			assertEquals("激活帐号", text(center, R.id.pc_tv_active));
			MyFavorites favorites = openRow(center, R.id.pc_wdsc, MyFavorites.class);
			// Favourites and loans each refuse with a dialog whose positive button finishes their
			// screen.
			press(dialog("请先在个人中心激活帐号"), AlertDialog.BUTTON_POSITIVE);
			assertTrue(favorites.isFinishing());
			BorrowList loans = openRow(center, R.id.pc_dqjy, BorrowList.class);
			press(dialog("请先认证您的借阅帐号"), AlertDialog.BUTTON_POSITIVE);
			assertTrue(loans.isFinishing());
			// nor push settings: a tapped checkbox only changes on the screen
			PushSetting push = openRow(center, R.id.pc_xxtz, PushSetting.class);
			push.smsCheckBox.performClick();
			assertTrue(push.smsCheckBox.isChecked());

			center.findViewById(R.id.pc_active).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
			AlertDialog form = dialog("激活帐号");
			// The form is the dialog's custom view; its root holds the three fields that fill
			// looks up by id.
			View fields = form.findViewById(R.id.pc_active_uid).getRootView();
			fill(fields, "r2001", "wrong", "13900002001");
			press(form, AlertDialog.BUTTON_POSITIVE);
			// A wrong password only shows a toast and leaves the form open, so the same fields can
			// be filled again.
			Await.until(() -> "借阅帐号或密码不正确，请重新填写!".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(form.isShowing());
			fill(fields, "r2001", "pass2001", "13900002001");
			press(form, AlertDialog.BUTTON_POSITIVE);
			// The success dialog appears only after the server accepts r2001 with pass2001.
			press(dialog("操作成功!"), AlertDialog.BUTTON_POSITIVE);
			assertEquals("帐号已激活", text(center, R.id.pc_tv_active));
			AccountInfo user = new UserDao(center).findStartedUser("44");
			assertEquals("r2001", user.getUid());
			// The auth code kept for unit 44 must be the one the server holds for that reader.
			assertEquals(server.find("readers", "uid", "r2001").getString("authCode"), user.getAuthCode());
		} finally {
			Common.libraryId = unit[0];
			Common.libraryName = unit[1];
			Common.logoUrl = unit[2];
			Common.queryPageUrl = unit[3];
		}
	}

	@Test
	public void aBuiltInBackgroundOrAPictureFromTheGalleryIsUsedAndKept() throws Exception {
		try {
			PCenter center = open().get();
			PcBackgroundSetting setting = openRow(center, R.id.pc_bg_t, PcBackgroundSetting.class);
			setting.findViewById(R.id.id_background_set_list).performClick();
			PcBackgroundList list = Robolectric.buildActivity(PcBackgroundList.class,
					shadowOf(setting).getNextStartedActivity()).setup().get();
			// Idling lets the list screen build its grid, the first child of the container.
			ShadowLooper.idleMainLooper();
			GridView grid = (GridView) ((ViewGroup) list.findViewById(R.id.id_background_list_ll)).getChildAt(0);
			// Position 2 is the third built-in picture; choosing it stores its resource id under
			// KEY_P_BJ and sets the shared Common.backgroundDrawable from that resource.
			grid.performItemClick(grid.getChildAt(2), 2, 0);
			assertEquals(R.drawable.bj3x, list.getSharedPreferences("KEY_P_BJ", 0).getInt("KEY_P_BJ", 0));
			assertEquals(R.drawable.bj3x, shadowOf(Common.backgroundDrawable).getCreatedFromResId());

			// the gallery hands back a picture, which is previewed and used
			File photo = new File(context.getCacheDir(), "photo.png");
			Files.write(photo.toPath(), LibraryServer.png(0x336699));
			Uri uri = Uri.parse("content://gallery.example/images/7");
			// A query on the gallery uri now answers one row whose DATA column is the photo's
			// path, which is how the setting screen finds the file.
			RoboCursor cursor = new RoboCursor();
			cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
			cursor.setResults(new Object[][] { { photo.getPath() } });
			shadowOf(setting.getContentResolver()).setCursor(uri, cursor);
			setting.findViewById(R.id.id_background_set_photo).performClick();
			ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			// Handing back RESULT_OK with the uri is the gallery's answer to the ACTION_PICK
			// request.
			shadowOf(setting).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
			ShadowActivity.IntentForResult preview = shadowOf(setting).getNextStartedActivityForResult();
			// The setting screen then starts the preview with request code 2.
			assertEquals(2, preview.requestCode);
			PcBackgroundPreview previewScreen = Robolectric.buildActivity(PcBackgroundPreview.class, preview.intent)
					.setup().get();
			previewScreen.findViewById(R.id.id_background_preview_use).performClick();
			assertEquals(2, shadowOf(previewScreen).getResultCode());
			// Using the picture ends the preview with result code 2; that result goes back to the
			// setting screen, which keeps the file under a name starting with "bj_".
			shadowOf(setting).receiveResult(preview.intent, 2, shadowOf(previewScreen).getResultIntent());
			assertTrue(setting.getSharedPreferences("KEY_P_BJ", 0).getString("KEY_P_BJ_FILE", "").startsWith("bj_"));

			// started afresh, the app loads the kept picture as every screen's background
			Common.backgroundDrawable = null;
			// With the cached drawable cleared, the centre must load the kept file afresh.
			PCenter again = open().get();
			BitmapDrawable background = (BitmapDrawable) again.findViewById(R.id.pcenterID).getBackground();
			// A drawable made from the file rather than from a resource reports -1 from
			// getCreatedFromResId.
			assertTrue(background.getBitmap() != null && shadowOf(background).getCreatedFromResId() == -1);
		} finally {
			// Cleared so that no later test sees this picture as the cached background.
			Common.backgroundDrawable = null;
		}
	}

	@Test
	public void pushSettingsAreLoadedFromTheServerAndAChangeIsSentBack() {
		PCenter center = open().get();
		final PushSetting setting = openRow(center, R.id.pc_xxtz, PushSetting.class);
		// The checkboxes load from the server: news is expected checked and SMS not.
		Await.until(() -> setting.newsCheckBox.isChecked());
		assertFalse(setting.smsCheckBox.isChecked());
		setting.smsCheckBox.performClick();
		// Each click is sent to the server, whose record for user 1001 then shows the SMS status
		// "Y".
		Await.until(() -> "Y".equals(server.find("pushSettings", "userID", "1001").optString("smsStatus")));
		setting.newsCheckBox.performClick();
		// Clicking the news checkbox is expected to store appPushStatus "1" for the same user.
		Await.until(() -> "1".equals(server.find("pushSettings", "userID", "1001").optString("appPushStatus")));
	}
}
