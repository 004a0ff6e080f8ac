package com.google.android.apps.analytics.easytracking;

import android.app.ListActivity;

/**
 * Stand-in for the Google Analytics EasyTracker TrackedListActivity (not served): a plain
 * ListActivity, the app uses only what ListActivity itself has.
 */
public class TrackedListActivity extends ListActivity {
}
