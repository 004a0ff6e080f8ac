/*
 * Shows the detail screen for one function record, looked up through FunctionDao by the "fid"
 * intent extra each time onStart runs. The screen gets an icon from a fixed fid table, a cached
 * bitmap or a background image load, plus the record's name and description, and a start or stop
 * button chosen from its isShow flag. Records of type "application" also trigger extra work. For
 * "云空间" that is a login post, or hiding both buttons when no started user exists; for any other
 * application it is an install prompt when Common.isAppInstalled is false. startFunction and
 * stopFunction share one progress dialog and hand the change to a StatusThread. Leaving sets
 * result code 2 with the fid, which the list screens use to reload.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.base.BaseTrackedActivity;
import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.model.DownloadInfo;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.FunctionDao;
import com.lorranix.ddlib.qinghua.dao.UserDao;

/**
 * 
 * 功能详细类
 * 
 */
public class FunctionDetailActivity extends BaseTrackedActivity {
	/**
	 * Given the shared Common background in every onStart.
	 */
	private RelativeLayout rootLayout = null;

	private Button backButton = null;

	private Button startButton = null;

	private Button stopButton = null;

	private TextView titleView = null;

	private TextView descriptionView = null;

	ImageView iconView = null;

	// 查询出来的该功能的id
	int functionId = 0;

	/**
	 * Recreated on every onStart, not in onCreate.
	 */
	FunctionDao functionStore = null;

	// 访问服务器获取授权的Handler
	private Handler handler = new FunctionDetailCredentialTask(this, this);

	Handler messageHandler = new DetailHandler(this);

	// 进度对话框
	ProgressDialog progressDialog = null;

	/**
	 * Only binds views; loading waits for onStart so the record is re-read whenever the screen
	 * becomes visible again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_function_detail);

		this.rootLayout = (RelativeLayout) this.findViewById(R.id.id_function_detail);
		this.backButton = (Button) this.findViewById(R.id.id_function_detail_back);
		this.startButton = (Button) this.findViewById(R.id.id_function_detail_start);
		this.stopButton = (Button) this.findViewById(R.id.id_function_detail_stop);

		this.titleView = (TextView) this.findViewById(R.id.id_function_detail_title);
		this.descriptionView = (TextView) this.findViewById(R.id.id_function_detail_description);
		this.iconView = (ImageView) this.findViewById(R.id.id_function_detail_icon);

	}

	/**
	 * 根据启停标志来控制按钮的显示
	 */
	private void updateButtons(int status) {
		// 0 shows start and hides stop; any other value, e.g. 1, shows stop and hides start.
		if (status == 0) {
			this.startButton.setVisibility(View.VISIBLE);
			this.stopButton.setVisibility(View.GONE);
		} else {
			this.stopButton.setVisibility(View.VISIBLE);
			this.startButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The background is loaded once into the shared static and reused afterwards, including by
		// the list screens.
		if (Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		this.rootLayout.setBackgroundDrawable(Common.backgroundDrawable);

		Intent inte = getIntent();
		if (inte != null) {
			// A missing extra yields 0, which is also what back() later writes into the result.
			functionId = inte.getIntExtra("fid", 0);

			// 查询出该对象信息
			functionStore = new FunctionDao(this);
			DownloadInfo function = functionStore.findByFid(functionId);

			// When no record is found, the views keep their layout defaults and the buttons are
			// not touched.
			if (function != null) {
				// 未认证时启停按钮都保持隐藏
				boolean buttonsHidden = false;
				// 应用类型的功能:云空间需先登录,其它应用检查是否已安装
				String urlType = StringUtils.cleanText(function.getType());
				// cleanText output is compared exactly, so only the string "application" enters
				// this branch.
				if (urlType.length() > 0 && urlType.equals("application")) {
					if (function.getName().equals("云空间")) {
						// The preference file and key share one name; both a stored value and the
						// Common.libraryId default go through decrypt with Common.getKey().
						SharedPreferences sp = getSharedPreferences("KEY_UNIT_ID", Context.MODE_PRIVATE);
						String unitId = CryptoUtil.decrypt(sp.getString("KEY_UNIT_ID", Common.libraryId), Common
								.getKey());
						// Without a started user the buttons stay hidden; buttonsHidden stops
						// updateButtons at the end from showing them again.
						AccountInfo accountInfo = new UserDao(this).findStartedUser(unitId);
						if (accountInfo != null) {
							String uid = accountInfo.getUid();
							String passwordString = accountInfo.getPwd();
							// The stored password is decrypted first, placed in plain form in
							// param, and then the whole param string is encrypted with a separate
							// fixed key before it goes into the URL.
							String password = CryptoUtil.decrypt(passwordString, Common.getKey());
							String param = "uid=" + uid + "&pw=" + password;

							StringBuilder sb = new StringBuilder();
							sb.append("http://portal.example/portal/login.json");
							sb.append("?unitid=").append(unitId);
							param = CryptoUtil.encrypt(param, "YOUR_PARAM_KEY");
							sb.append("&param=").append(param);
							// Whatever the request delivers goes to this.handler, the
							// FunctionDetailCredentialTask built with this activity.
							new HttpRequestTask(this.handler).post(sb.toString(), null);
						} else {
							this.startButton.setVisibility(View.GONE);
							this.stopButton.setVisibility(View.GONE);
							buttonsHidden = true;
							Toast.makeText(this, "请先认证,再添加桌面！", Toast.LENGTH_SHORT).show();
						}

					} else {
						// The prompt cannot be dismissed without choosing: the positive button
						// gets OpenUrlListener with this record, the negative one RetryListener;
						// buttons are still updated below.
						if (!Common.isAppInstalled(this)) {
							Resources resources = getResources();
							String submit = resources.getString(R.string.submit);
							String cancle = resources.getString(R.string.cancle);

							android.app.AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
							alertDialog.setTitle("温馨提示").setMessage(function.getName() + "未安装，是否下载安装?(下载会产生一定的流量)");
							alertDialog.setPositiveButton(submit, new OpenUrlListener(this, function)).setNegativeButton(
									cancle, new RetryListener(this));
							alertDialog.setCancelable(false).show();

						}
					}
				}
				// Same table as getFunctionIcon in the list screens: fids 10, 12, 16 and those
				// above 19 fall to default. Example: fid 18 gives surdoc; fid 25 of type "rss"
				// gives rss; fid 25 of type "application" leaves 0.
				int iconRes = 0;
				switch (function.getFid()) {
				case 1:
					iconRes = R.drawable.search;
					break;
				case 2:
					iconRes = R.drawable.scan;
					break;
				case 3:
					iconRes = R.drawable.lajieyue;
					break;
				case 4:
					iconRes = R.drawable.news;
					break;
				case 5:
					iconRes = R.drawable.pcenter;
					break;
				case 6:
					iconRes = R.drawable.offine;
					break;
				case 7:
					iconRes = R.drawable.suggest;
					break;
				case 8:
					iconRes = R.drawable.mybrowerlist;
					break;
				case 9:
					iconRes = R.drawable.mysearchlist;
					break;
				case 11:
					iconRes = R.drawable.lishijieyue;
					break;
				case 13:
					iconRes = R.drawable.xueshuweibo;
					break;
				case 14:
					iconRes = R.drawable.collection;
					break;
				case 15:
					iconRes = R.drawable.pushnews;
					break;
				case 17:
					iconRes = R.drawable.baidu;
					break;
				case 18:
					iconRes = R.drawable.surdoc;
					break;
				case 19:
					iconRes = R.drawable.xiaotu;
					break;
				default:
					// 如果是rss,则需要设置log
					String type = StringUtils.cleanText(function.getType());
					if (type.length() > 0) {
						if (type.equals("rss")) {
							iconRes = R.drawable.rss;
						}
					}
					break;
				}
				// With no fixed icon but a stored icon URL, the cache key is "fn_" plus the
				// encrypted URL; a cache miss starts ImageLoadThread with that key and the raw
				// URL.
				if (iconRes == 0 && function.getIcon() != null && function.getIcon().length() > 0) {
					String imageUrl = function.getIcon();
					String decodedUrl = CryptoUtil.encrypt(imageUrl, Common.getKey());
					decodedUrl = "fn_" + decodedUrl;
					Bitmap bmp = Common.getCachedBitmap(decodedUrl, Common.bitmapCache, Common.softCache);
					if (bmp == null) {
						new ImageLoadThread(this, decodedUrl, this, function.getIcon()).start();
					} else {
						iconView.setImageBitmap(bmp);
					}

				} else {
					// iconRes can still be 0 here when the record has no icon URL.
					iconView.setImageResource(iconRes);
				}
				this.titleView.setText(function.getName());
				this.descriptionView.setText(function.getDescription());
				// buttonsHidden is true only on the 云空间 path with no started user.
				if (!buttonsHidden) {
					updateButtons(function.getIsShow());
				}
			}
		}
	}

	/**
	 * 启动功能
	 * 
	 * @param object
	 *            点击的视图
	 */
	public void startFunction(View object) {

		// The dialog is created once and reused; title and message are reset because stopFunction
		// may have left its own text.
		if (this.progressDialog == null) {
			this.progressDialog = ProgressDialog.show(this, "请稍候...", "正在启用中...");
		} else {
			this.progressDialog.setTitle("请稍候...");
			this.progressDialog.setMessage("正在启用中...");
			this.progressDialog.show();
		}
		// true asks the thread to enable the function; the buttons flip at once, without waiting
		// for the thread.
		new StatusThread(this, true, functionId).start();
		updateButtons(1);
	}

	/**
	 * 关闭功能
	 * 
	 * @param object
	 *            点击的视图
	 */
	public void stopFunction(View object) {
		if (this.progressDialog == null) {
			this.progressDialog = ProgressDialog.show(this, "请稍候...", "正在停用中...");
		} else {
			this.progressDialog.setTitle("请稍候...");
			this.progressDialog.setMessage("正在停用中...");
			this.progressDialog.show();
		}
		// false asks the thread to disable the function; start is shown again immediately.
		new StatusThread(this, false, functionId).start();
		updateButtons(0);
	}

	/**
	 * 点击返回按钮,返回前一个界面
	 */
	public void back(View object) {
		// Result code 2 makes the calling list screen reload; the fid is written into the
		// launching intent, which is returned as the result data.
		this.setResult(2, this.getIntent().putExtra("fid", this.functionId));
		this.finishAndRelease();
	}

	/**
	 * 监听退出键,返回前一个界面
	 * 
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key does the same as back(); other keys go to the superclass, whose return
		// value is passed through.
		boolean processed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(2, this.getIntent().putExtra("fid", this.functionId));
			this.finishAndRelease();
		} else {
			processed = super.onKeyUp(keyCode, event);
		}
		return processed;
	}
}
