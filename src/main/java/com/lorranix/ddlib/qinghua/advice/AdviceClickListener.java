/*
 * Reacts to both buttons of the feedback screen: back closes the screen, and submit cleans and
 * checks the text, then either posts it to the server with the stored unit id and the enabled
 * user's details or opens the activation dialog. The server reply is delivered to the screen's
 * AdviceHandler.
 */
package com.lorranix.ddlib.qinghua.advice;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.UserDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class AdviceClickListener implements View.OnClickListener {
	final Advice advice;

	AdviceClickListener(Advice advice) {
		this.advice = advice;
	}

	public final void onClick(View view) {
		if (view.getId() == R.id.id_ddlib_addadviceback) {
			advice.finish();
		} else if (view.getId() == R.id.id_ddlib_addadvicesubmit) {
			String contentStr = StringUtils.cleanText(advice.contentEdit.getText().toString());//意见内容
			// Length is checked after cleanText, so 75 cleaned characters show a toast reading
			// "75" followed by the snotes text and nothing is sent, while exactly 70 passes.
			if (contentStr.length() > 70) {
				Toast.makeText(advice, new StringBuilder().append(contentStr.length()).append(advice.resources.getString(R.string.snotes)).toString(), Toast.LENGTH_SHORT).show();
			} else {
				if(!"".equals(contentStr)){
					advice.adviceText = contentStr;
					SharedPreferences mySharedPreferences = advice.getSharedPreferences("KEY_UNIT_ID", Activity.MODE_PRIVATE);  
					// When nothing was saved under this key, Common.libraryId is the fallback;
					// whichever value is read is then passed to CryptoUtil.decrypt below.
					advice.unitId = mySharedPreferences.getString("KEY_UNIT_ID", Common.libraryId); 
					// The decrypted unit id is used both for the user lookup and as the "unitid"
					// sent to the server.
					advice.unitId = CryptoUtil.decrypt(advice.unitId, Common.getKey());
					advice.user = new UserDao(advice).findStartedUser(advice.unitId);
					// Sending needs a stored user whose authority code is the string "true"; a
					// missing user or any other code opens the activation dialog instead.
					if((advice.user != null)&&(advice.user.getAuthorityCode().equals("true"))){//判断是否是启用的用户证号
						List st = new ArrayList();
						st.add(new BasicNameValuePair("unitid", advice.unitId));
						st.add(new BasicNameValuePair("advice", advice.adviceText));
						st.add(new BasicNameValuePair("uid", advice.user.getUid()));
						st.add(new BasicNameValuePair("userID", StringUtils.toStringOrEmpty(advice.user.getUserId())));
						HttpRequestTask httpRequestTask = new HttpRequestTask(advice.handler);
						httpRequestTask.post("http://library-service.example/service/addAdvice.json", st);
					}else{
						advice.showActivationDialog();
					}
				}else{
					Toast.makeText(advice, advice.resources.getString(R.string.snotesnull), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
