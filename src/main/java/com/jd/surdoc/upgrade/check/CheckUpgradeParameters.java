/*
 * Request parameters for an upgrade check: on top of what HttpParameter builds from the Context,
 * it carries a type and a version string, each null until its setter is called.
 */
package com.jd.surdoc.upgrade.check;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class CheckUpgradeParameters extends HttpParameter {
	private String type;
	private String version;

	public CheckUpgradeParameters(Context context) {
		super(context);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
