package com.jd.surdoc;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Base of the cloud-docs screens: each one is kept on the application's activity stack while it
 * lives, so that SurdocApplication can finish them all.
 */
public class BaseActivity extends SherlockActivity {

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
