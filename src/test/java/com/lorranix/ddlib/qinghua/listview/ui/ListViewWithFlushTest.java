/*
 * Drives a pull-to-refresh list with synthetic touch gestures and checks that the refresh listener
 * runs once per refresh cycle. A short pull does nothing and a long pull starts a refresh. Further
 * pulls are ignored until finishRefresh resets the header, and after that a new pull refreshes
 * again.
 */
package com.lorranix.ddlib.qinghua.listview.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListViewWithFlushTest {

	/**
	 * Counted by the listener; it is a field because the anonymous listener cannot change a local
	 * variable.
	 */
	private int refreshes;

	@Test
	public void pullingTheTopCallsTheListenerOncePerRefresh() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListViewWithFlush list = new ListViewWithFlush(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "0000", "a", "b" }));
		activity.setContentView(list);
		list.setonRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				refreshes++;
			}
		});
		// Lets the main looper run its queued work before the first child, which the test reads as
		// the header, is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		TextView header = (TextView) list.getChildAt(0);

		pull(list, 5);
		// The 5-pixel pull falls short of starting a refresh.
		assertEquals(0, refreshes);
		pull(list, 400);
		assertEquals(1, refreshes);
		// While a refresh runs, the header shows 正在刷新..., and further pulls leave the count at 1.
		assertEquals("正在刷新...", header.getText().toString());
		pull(list, 400);
		assertEquals(1, refreshes);
		list.finishRefresh();
		assertEquals("下拉刷新", header.getText().toString());
		pull(list, 400);
		assertEquals(2, refreshes);
	}

	/**
	 * Each pull sends a down at (20, 10), a move and an up at (20, 10 + distance), 50 ms apart.
	 * The asserts above show that 5 is too short to refresh and 400 is long enough.
	 */
	private static void pull(ListViewWithFlush list, float distance) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 10 + distance, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 10 + distance, 0));
	}
}
