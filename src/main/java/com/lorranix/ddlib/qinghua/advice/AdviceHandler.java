/*
 * Receives the server reply to a feedback post, stores the raw text and the cleaned, trimmed
 * "message" field on the Advice screen, and picks a dialog from it: an empty message opens the
 * activation dialog, while any other message is shown with a submit button that closes the screen
 * and a cancel button that only dismisses the dialog.
 */
package com.lorranix.ddlib.qinghua.advice;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AdviceHandler extends ProgressHandler {
	final Advice advice;

	AdviceHandler(Advice paramAdvice, Context paramContext) {
		super(paramContext);
		advice = paramAdvice;
	}

	@Override
	protected final void onResult(Object resultStr) {
		advice.responseJson = StringUtils.toStringOrEmpty(resultStr);
		try{
			// If the reply is not JSON or has no "message", the error is logged and no dialog is shown.
			JSONObject responseObj = new JSONObject(advice.responseJson);
			advice.resultMessage = StringUtils.cleanText(responseObj.getString("message")).trim();//返回的消息
		}catch(JSONException e){
			Log.i(advice.getClass().getSimpleName(), "getListData出错了。。。");
			super.onResult(resultStr);
			return;
		}
		// Because of cleanText and trim, a message of only whitespace also counts as empty and
		// leads to the activation dialog.
		if("".equals(advice.resultMessage)){
			advice.showActivationDialog();
		}else{
			advice.dialogBuilder = new AlertDialog.Builder(advice);
			advice.dialogBuilder.setTitle(advice.resources.getString(R.string.sdialog));
			
			//message
			TextView message = new TextView(advice);
			message.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			message.setText(advice.resultMessage);
			message.setGravity(Gravity.CENTER);
			advice.dialogBuilder.setView(message);
			//确定按钮，关闭页面
			advice.dialogBuilder.setPositiveButton(advice.resources.getString(R.string.submit), new SubmitDialogListener(advice));
			advice.dialogBuilder.setNegativeButton(advice.resources.getString(R.string.cancle),new CancelDialogListener(advice));
			advice.dialog = advice.dialogBuilder.create();
			advice.dialog.show();
		  }
		// The ProgressHandler base handling runs on every path, including the JSON error path
		// above, after this class's own work.
		super.onResult(resultStr);
	}
}
