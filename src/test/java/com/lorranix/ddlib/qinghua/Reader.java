package com.lorranix.ddlib.qinghua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.nav.Activation;
import com.lorranix.ddlib.qinghua.nav.Nav;
import com.lorranix.ddlib.qinghua.nav.NavTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** A reader at the library's screens: activates r1001 of unit 43, opens home functions and the screens that they start. */
public final class Reader {

	/** Activates reader r1001 through the activation screen, as a reader does before the library's functions. */
	public static void activate() {
		final Activation activation = Robolectric.buildActivity(Activation.class).setup().get();
		final View button = activation.findViewById(R.id.id_active_btn_active);
		Await.until(() -> button.getVisibility() == View.VISIBLE);
		((EditText) activation.findViewById(R.id.id_active_uid)).setText("r1001");
		((EditText) activation.findViewById(R.id.id_active_pwd)).setText("pass1001");
		((EditText) activation.findViewById(R.id.id_active_phonenumber)).setText("13800001001");
		button.performClick();
		dialog("操作成功!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// it goes on to the home grid
		Await.until(() -> shadowOf(activation).getNextStartedActivity() != null);
	}

	/** Taps the home grid's function and sets up the screen that it starts. */
	public static <T extends Activity> T open(String function, Class<T> screen) {
		Nav nav = Robolectric.buildActivity(Nav.class).setup().get();
		NavTest.item((GridView) nav.findViewById(R.id.nav_grid), function).performClick();
		return next(nav, screen);
	}

	/** Sets up the screen that the activity started last, which must be of the given class. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for the showing dialog whose title holds the text. */
	public static AlertDialog dialog(final String title) {
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).contains(title));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The text of a dialog's own view (a TextView). */
	public static String message(AlertDialog dialog) {
		return ((TextView) shadowOf(dialog).getView()).getText().toString();
	}

	/** Lifts a finger off the view (ACTION_UP), which the screens' touch listeners act on. */
	public static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** The texts of the list's rows (footers left out): the given views of a row joined by a space, rows by " | ". */
	public static String rows(ListView list, int... ids) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder texts = new StringBuilder();
			for (int id : ids) {
				if (row.findViewById(id) instanceof TextView) {
					texts.append(texts.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
				}
			}
			if (texts.length() > 0) {
				rows.append(rows.length() == 0 ? "" : " | ").append(texts);
			}
		}
		return rows.toString();
	}
}
