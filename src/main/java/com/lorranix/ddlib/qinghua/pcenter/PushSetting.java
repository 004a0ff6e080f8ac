/*
 * Screen for the user's notification switches. The first onStart looks up the started user for the
 * stored library and requests their current settings, which PushSettingLoadTask copies into the
 * two checkboxes. Checkbox changes go to PushSettingCheckListener, which posts them with
 * statusHandler. The activity stays registered in Common.historyList while it is alive.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.base.BaseTrackedActivity;
import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.dao.UserDao;

/**
 * 消息通知
 */
public class PushSetting extends BaseTrackedActivity {

	private Button backButton;					// 标题返回按钮
	private RelativeLayout layout;				// 主窗口布局
	/**
	 * Set by the first onResume. Since onStart runs before onResume, only the first onStart
	 * fetches settings, and later restarts keep the current boxes.
	 */
	private boolean resumed = false;			// 界面是否已重载
	String jsonData = "";						// 服务端返回的数据
	CheckBox smsCheckBox = null;				// 短信通知勾选框
	CheckBox newsCheckBox = null;				// APP推送消息
	/**
	 * Null when no started user is found; the checkbox listener then sends nothing.
	 */
	AccountInfo pushInfo = null;				// 从数据库中查出来保存的用户信息
	
	// 获取用户消息通知设置的回调
	private Handler detailHandler = new PushSettingLoadTask(this, this);

	// 标题返回按钮点击事件监听器
	private View.OnClickListener backClickListener = new PushSettingBackClickListener(this);
	
	// 短信、APP新闻推送状态设置复选框事件监听器
	private CompoundButton.OnCheckedChangeListener checkListener = new PushSettingCheckListener(this);
	
	// 短信、APP新闻推送状态设置操作的回调
	Handler statusHandler = new PushSettingTask(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_pushnews_setting);
		this.backButton = (Button) this.findViewById(R.id.id_pushsetting_back);
		this.backButton.setOnClickListener(this.backClickListener);
		this.layout = (RelativeLayout) findViewById(R.id.layout_id_pushsetting);
		this.newsCheckBox = (CheckBox) this.findViewById(R.id.pc_xxtz_news_check);
		this.newsCheckBox.setOnCheckedChangeListener(this.checkListener);
		this.smsCheckBox = (CheckBox) this.findViewById(R.id.pc_xxtz_sms_check);
		this.smsCheckBox.setOnCheckedChangeListener(this.checkListener);
		// Paired with the removals in onDestroy and in the back-button listener.
		Common.historyList.add(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.resumed = true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(! this.resumed){
			SharedPreferences sp = this.getSharedPreferences("KEY_UNIT_ID", MODE_PRIVATE);
			UserDao userStore = new UserDao(this);
			// The stored library id is encrypted, so it is decrypted before the lookup; when no
			// value is stored, Common.libraryId is decrypted instead.
			this.pushInfo = userStore.findStartedUser(CryptoUtil.decrypt(sp.getString("KEY_UNIT_ID", Common.libraryId), Common.getKey()));
			if(this.pushInfo!=null){
				String url = "http://library.example/api/messagePushDetail.json?userID="+this.pushInfo.getUserId();
				HttpRequestTask hrt = new HttpRequestTask(this.detailHandler);
				hrt.post(url, null);
			}
		}
		// Loads the shared background only when none is loaded yet, and applies it on every start.
		if(Common.backgroundDrawable == null){
			Common.loadBackground(this);
		}
		this.layout.setBackgroundDrawable(Common.backgroundDrawable);
	}

	@Override
	protected void onDestroy() {
		Common.historyList.remove(this);
		super.onDestroy();
	}
}
