/*
 * Offers the app's log file as an attachment in a send chooser, filling in subject, body and
 * recipients; when the file is absent it returns false and shows nothing.
 */
package com.jd.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Sends the app's log file (logs/surdoc.log, written by log4j) through the user's mail app.
 */
public class LogCollector {

	private Context context;

	public LogCollector(Context context) {
		this.context = context;
	}

	public boolean collectLog(String subject, String text, String[] recipients) {
		// The log is looked up under the app-specific external files directory, not the public
		// storage root.
		File log = new File(context.getExternalFilesDir(null), "logs" + File.separator + "surdoc.log");
		if (!log.exists()) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// A null subject falls back to the log's file name, and a null text to an empty body.
		intent.putExtra(Intent.EXTRA_SUBJECT, subject != null ? subject : "surdoc.log");
		intent.putExtra(Intent.EXTRA_TEXT, text != null ? text : "");
		if (recipients != null) {
			intent.putExtra(Intent.EXTRA_EMAIL, recipients);
		}
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(log));
		Intent chooser = Intent.createChooser(intent, null);
		// NEW_TASK lets the chooser start even when the Context is not an Activity.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
		return true;
	}
}
