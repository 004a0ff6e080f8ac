/*
 * Dialog button handler for the activation form: it copies three cleaned field values onto PCenter
 * and then calls its login. The form view is passed in, so the listener reads the same EditTexts
 * the dialog shows.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/**
 * Takes the account, password and phone from the activation form and checks them.
 */
final class PCenterLoginListener implements DialogInterface.OnClickListener {
	final PCenter center;
	private final View form;

	PCenterLoginListener(PCenter center, View form) {
		this.center = center;
		this.form = form;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// All three fields are assigned before login() is called.
		center.account = text(R.id.pc_active_uid);
		center.password = text(R.id.pc_active_pwd);
		center.phone = text(R.id.pc_active_phone);
		center.login();
	}

	/**
	 * Finds the field inside form by id and cleans its text with StringUtils.cleanText. The form
	 * must contain every id used here.
	 */
	private String text(int id) {
		return StringUtils.cleanText(((EditText) form.findViewById(id)).getText().toString());
	}
}
