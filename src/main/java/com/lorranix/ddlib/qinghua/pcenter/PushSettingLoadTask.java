/*
 * Copies the user's stored notification settings into PushSetting's checkboxes. An appPushStatus
 * of "0" checks the news box and an smsStatus of "Y" checks the SMS box; any other value unchecks
 * them.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import org.json.JSONObject;

final class PushSettingLoadTask extends ProgressHandler {

	final PushSetting setting;

	PushSettingLoadTask(PushSetting pushsetting1,
			Context activity) {
		super(activity);
		setting = pushsetting1;
	}

	@Override
	protected final void onResult(Object obj) {
		setting.jsonData = StringUtils.toStringOrEmpty(obj);
		try {
			JSONObject json = new JSONObject(setting.jsonData);
			String appPushStatus = StringUtils.cleanText(json.getString("appPushStatus"));
			// Each setChecked call that changes a box's state also fires PushSettingCheckListener,
			// which posts that state back to the server.
			if (appPushStatus.equals("0"))
				setting.newsCheckBox.setChecked(true);
			else
				setting.newsCheckBox.setChecked(false);
			String appSetStatus = StringUtils.cleanText(json.getString("smsStatus"));
			if (appSetStatus.equals("Y"))
				setting.smsCheckBox.setChecked(true);
			else
				setting.smsCheckBox.setChecked(false);
		} catch (Exception e) {
			// Any failure, including a missing key, is logged and shown as a short toast;
			// super.onResult still runs afterwards.
			Log.e("MyFavorites", "getListData出错了...", e);
			Toast.makeText(setting.newsCheckBox.getContext(), "推送设置加载失败", Toast.LENGTH_SHORT).show();
		}
		super.onResult(obj);
	}
}
