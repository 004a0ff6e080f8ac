package com.jd.surdoc;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * Base of the settings screen, kept on the application's activity stack like BaseActivity.
 */
public class BasePreferenceActivity extends SherlockPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((SurdocApplication) getApplication()).addActivity(this);
	}

	@Override
	public void finish() {
		((SurdocApplication) getApplication()).removeActivity(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		((SurdocApplication) getApplication()).removeActivity(this);
		super.onDestroy();
	}
}
