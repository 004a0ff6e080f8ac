/*
 * Back-button handler that drops PushSetting from Common.historyList and then finishes it;
 * onDestroy performs the same removal.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.view.View;

import com.lorranix.ddlib.qinghua.common.Common;

final class PushSettingBackClickListener implements
		View.OnClickListener {

	final PushSetting setting;

	PushSettingBackClickListener(
			PushSetting pushsetting1) {
		setting = pushsetting1;
	}

	@Override
	public final void onClick(View v) {
		Common.historyList.remove(setting);
		setting.finish();
	}
}
