/*
 * Feedback screen where the user types an opinion and submits it. onCreate inflates the layout and
 * hooks the back and submit buttons to one shared AdviceClickListener, which checks the text and
 * posts it; the server reply comes back through the handler field to AdviceHandler. The helper
 * classes in this package read and write the package-visible fields here directly (contentEdit,
 * unitId, user, resultMessage, dialogBuilder, dialog), so those fields are state shared between
 * the listener and the handler. onStart applies the shared background, calling
 * Common.loadBackground only while Common.backgroundDrawable is still null.
 */
package com.lorranix.ddlib.qinghua.advice;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.common.Common;

//意见反馈
public class Advice extends TrackedActivity {
	private Button backButton, submitButton;
	Resources resources;
	AlertDialog.Builder dialogBuilder;
	EditText contentEdit;//意见内容
	AccountInfo user;
	String unitId;
	String responseJson = "", adviceText = "",resultMessage = "";//返回的结果
	/**
	 * Built during field initialization, so it exists before onCreate; this activity is passed
	 * twice, once as the owner whose fields the handler writes and once as the Context for
	 * ProgressHandler.
	 */
	Handler handler = new AdviceHandler(this, this);// 处理返回的Json
	AlertDialog dialog;
	private View.OnClickListener clickListener = new AdviceClickListener(this);
	private LinearLayout rootLayout;

	/** 定义对话框，要求激活 */
	final void showActivationDialog() {
		// A new builder is made on each call and stored in the shared dialogBuilder field, which
		// AdviceHandler also overwrites for its result dialog; resources must already be set, so
		// this only works after onCreate.
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(resources.getString(R.string.sdialog));

		// message
		TextView message = new TextView(this);
		message.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		message.setText(resources.getString(R.string.ssubmitfail));
		message.setGravity(Gravity.CENTER);
		dialogBuilder.setView(message);
		// 认证按钮，跳转到激活页面
		dialogBuilder.setPositiveButton("认证", new ActivationDialogListener(this));
		// 取消按钮
		dialogBuilder.setNegativeButton(resources.getString(R.string.cancle), new DismissDialogListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ddlib_addadvice);
		resources = getResources();
		backButton = (Button) findViewById(R.id.id_ddlib_addadviceback);
		backButton.setOnClickListener(clickListener);
		submitButton = (Button) findViewById(R.id.id_ddlib_addadvicesubmit);
		submitButton.setOnClickListener(clickListener);
		rootLayout = (LinearLayout) findViewById(R.id.addadviceID);
		contentEdit = (EditText) findViewById(R.id.id_ddlib_addadvicecontent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		rootLayout.setBackgroundDrawable(Common.backgroundDrawable);
	}

}
