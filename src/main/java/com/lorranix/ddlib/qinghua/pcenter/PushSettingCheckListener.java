/*
 * Posts one notification switch to the server whenever either checkbox changes. It always sends
 * the user id, plus a field for the box that changed.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.widget.CompoundButton;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class PushSettingCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final PushSetting setting;

	PushSettingCheckListener(
			PushSetting pushsetting1) {
		setting = pushsetting1;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Without a loaded user there is no id to send, so changes are ignored.
		if (setting.pushInfo == null)
			return;
		ArrayList nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("userID",
				String.valueOf(setting.pushInfo.getUserId())));
		// The two boxes use different encodings: news checked sends status "0" and unchecked sends
		// "1", while SMS sends smsStatus "Y" or "N".
		if (buttonView.getId() == R.id.pc_xxtz_news_check)
			if (isChecked)
				nameValuePairs.add(new BasicNameValuePair("status", "0"));
			else
				nameValuePairs.add(new BasicNameValuePair("status", "1"));
		else if (buttonView.getId() == R.id.pc_xxtz_sms_check)
			if (isChecked)
				nameValuePairs.add(new BasicNameValuePair("smsStatus", "Y"));
			else
				nameValuePairs.add(new BasicNameValuePair("smsStatus", "N"));
		HttpRequestTask hrt = new HttpRequestTask(setting.statusHandler);
		hrt.post("http://library.example/api/messagePushStatus.json", nameValuePairs);
	}
}
