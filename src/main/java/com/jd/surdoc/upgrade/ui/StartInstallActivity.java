/*
 * Shows the upgrade prompt chosen by the "UPGRAGE_TYPE" extra. A suggested upgrade can be accepted
 * or cancelled. A forced upgrade can only be accepted or the app left. Dialogs are built in
 * onCreateDialog by id, and InstallMessageHandler switches among them while the controller
 * downloads. No dialog can be cancelled, and every key press is consumed, so only the dialog
 * buttons move the flow on.
 */
package com.jd.surdoc.upgrade.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Window;

import com.actionbarsherlock.app.SherlockActivity;
import com.jd.surdoc.R;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.upgrade.check.CheckUpgradeResult;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.ProgressDialog;

public class StartInstallActivity extends SherlockActivity {	
	
	private final int DIALOG_SURGGEST = 100;
	private final int DIALOG_FORCE = 101;
	/**
	 * InstallMessageHandler refers to these two ids by their numbers, 102 and 103, so they must
	 * stay equal.
	 */
	private final int DIALOG_WAIT = 102;
	private final int DIALOG_ERROR = 103;
	private ProgressDialog pd;
	private int code;
	/**
	 * Supplies the error dialog's title and message; when null, a SurdocException with code 0 is
	 * used.
	 */
	private SurdocException exception;
	private AlertDialog alert;
	
	
	/**
	 * Package-visible so that ForceConfirmListener can pass it to the upgrade controller.
	 */
	Handler handler = new InstallMessageHandler(this); 		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature((long) Window.FEATURE_NO_TITLE);
		
		// A missing extra counts as DO_WITHOUT. For example, 72 opens the forced dialog, while 70
		// or 99 closes the activity without showing anything.
		code = this.getIntent().getIntExtra("UPGRAGE_TYPE", CheckUpgradeResult.DO_WITHOUT);
		
		switch(code){
		case CheckUpgradeResult.SUGGEST_UPGRADE:
			showDialog(DIALOG_SURGGEST);
			break;
		case CheckUpgradeResult.FORCE_TO_UPGRADE:
			showDialog(DIALOG_FORCE);
			break;
		default:
			finish();
			break;
		}		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;
		final AlertDialog.Builder dialogBuilder;
		switch (id) {
		case DIALOG_SURGGEST:
			dialogBuilder = new AlertDialog.Builder(this);
			dialog = dialogBuilder.setIcon(R.drawable.ic_menu_info_details)
					.setTitle(R.string.upgrade_dialog_headline).setMessage(
							R.string.upgrade_dialog_message).setPositiveButton(R.string.OK,
							new SuggestConfirmListener(this)).setNegativeButton(
							R.string.Cancel, new SuggestCancelListener(this)).setCancelable(false).create();
			break;
		case DIALOG_FORCE:
			dialogBuilder = new AlertDialog.Builder(this);
			dialog = dialogBuilder.setIcon(R.drawable.ic_menu_info_details)
					.setTitle(R.string.upgrade_dialog_headline).setMessage(
							R.string.upgrade_dialog_message).setPositiveButton(R.string.OK,
							new ForceConfirmListener(this)).setNegativeButton(
							R.string.Cancel, new ForceExitListener(this)).setCancelable(false).create();
			break;
		case DIALOG_WAIT:
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage(getString(R.string.please_wait));
			pd.setCanceledOnTouchOutside(false);
			
			dialog = pd;
			break;

		case DIALOG_ERROR:
			if (exception == null)
				exception = new SurdocException(0);
			// The ErrorDialog style is applied by wrapping this context before the builder is
			// made.
			Context ctx = new ContextThemeWrapper(this, R.style.ErrorDialog);
			dialogBuilder = new AlertDialog.Builder(ctx);
			alert = dialogBuilder.setIcon(R.drawable.ic_dialog_alert).
			setTitle(exception.getErrorName()).setMessage(exception.getErrorMsgId())
					.setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Back to the forced prompt: the download is tried again or the app left.
							showDialog(DIALOG_FORCE);
						}
					}).setCancelable(false)
					.create();
			dialog = alert;
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, the back key included, so the prompt cannot be
		// skipped from the keyboard.
		return true;
	}
}
