/*
 * Carries the old password, the new password and its confirmation (newpwd2) for the
 * change-password request. ChangePwdActivity fills all three only after its local checks pass.
 */
package com.jd.surdoc.changepwd;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class ChangePwdParameters extends HttpParameter {

	private String newpwd;
	private String newpwd2;
	private String oldpwd;

	public ChangePwdParameters(Context context) {
		super(context);
	}

	public String getNewpwd() {
		return newpwd;
	}

	public String getNewpwd2() {
		return newpwd2;
	}

	public String getOldpwd() {
		return oldpwd;
	}

	public void setNewpwd(String newpwd) {
		this.newpwd = newpwd;
	}

	public void setNewpwd2(String newpwd2) {
		this.newpwd2 = newpwd2;
	}

	public void setOldpwd(String oldpwd) {
		this.oldpwd = oldpwd;
	}

}
