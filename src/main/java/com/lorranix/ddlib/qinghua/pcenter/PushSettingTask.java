/*
 * Progress task that converts the result with StringUtils.toStringOrEmpty, stores it in the
 * PushSetting's jsonData and then calls the base onResult; it reads nothing back itself.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class PushSettingTask extends ProgressHandler {

	final PushSetting setting;
	PushSettingTask(PushSetting setting, Context context) {
		super(context);
		this.setting = setting;
	}

	@Override
	protected final void onResult(Object result) {
		setting.jsonData = StringUtils.toStringOrEmpty(result);
		super.onResult(result);
	}
}
