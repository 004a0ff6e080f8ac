/*
 * Copies the link from the "share_link" extra to the clipboard, shows a short toast and then
 * finishes at once, so the screen only exists to do the copy. The action bar is hidden on
 * Honeycomb and later.
 */
package com.jd.surdoc.dmv.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.jd.surdoc.R;

public class CopyShareLinkActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.copysharelinkactivity);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().hide();
		}
		ClipboardManager manager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		String link = this.getIntent().getStringExtra("share_link");
		manager.setText(link);
		Toast.makeText(this, R.string.dmv_share_action_get_link_toast, Toast.LENGTH_SHORT).show();
		this.finish();
	}
}
