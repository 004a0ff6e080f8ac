package com.google.android.apps.analytics.easytracking;

import android.app.Activity;

/**
 * Stand-in for the Google Analytics EasyTracker TrackedActivity (not served): a plain Activity,
 * the app uses only what Activity itself has.
 */
public class TrackedActivity extends Activity {
}
