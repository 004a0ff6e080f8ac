/*
 * Handles the server's answer to an account check: a response of exactly "true" saves the
 * encrypted account and password and goes on to user verification; any other response shows an
 * error toast and calls onAccountCheckFailed.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;
import android.widget.Toast;

import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.common.Common;

final class LoginCheckTask extends ProgressHandler {

	final PCenter center;
	LoginCheckTask(PCenter center, Context context) {
		super(context);
		this.center = center;
	}

	@Override
	protected final void onResult(Object result) {
		center.response = StringUtils.toStringOrEmpty(result);
		if ("true".equals(center.response)) { //账号和密码认证正确的情况下.
			// Both values are encrypted with Common.getKey() and written with commit(), which
			// writes synchronously, before verifyUser runs.
			center.uidPrefs.edit().putString("UID", CryptoUtil.encrypt(center.account, Common.getKey())).commit();
			center.pwdPrefs.edit().putString("PWD", CryptoUtil.encrypt(center.password, Common.getKey())).commit();
			Toast.makeText(center, "借阅帐号和密码正确!", Toast.LENGTH_SHORT).show();
			center.verifyUser(center.phone, center.account);
		} else {
			Toast.makeText(center, "借阅帐号或密码不正确，请重新填写!", Toast.LENGTH_SHORT).show();
			center.onAccountCheckFailed();
		}
	}
}
