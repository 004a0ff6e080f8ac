/*
 * Activity that lists the signed-in user's current loans and opens BorrowDetails for the tapped
 * entry. On its first onStart it looks up the started account for the stored unit id. If that
 * account's authority code is the text true, it posts a request through HttpRequestTask; otherwise
 * it shows the login dialog. The request's handler, a BorrowListLoader, writes the reply into
 * jsonData and then calls showLoginDialog or loadList, which builds borrowItems and the list
 * adapter. onListItemClick reads borrowItems by position, so it depends on loadList having run.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.BorrowListAdapter;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.UserDao;
import com.lorranix.ddlib.qinghua.model.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前借阅显示界面
 */
public class BorrowList extends TrackedListActivity {
	/**
	 * Extras of the launching intent, or an empty Bundle when there were none. onListItemClick
	 * writes the chosen row's fields into it before reusing it for the BorrowDetails intent.
	 */
	private Bundle extras;
	Resources resources;//资源文件
	private Button backButton;
	private LinearLayout contentLayout;
	/**
	 * Set by the first onResume and never reset, so onStart sends the loan request only before the
	 * first resume; returning from BorrowDetails does not reload the list.
	 */
	private boolean resumed = false;
	/**
	 * Raw reply text written by BorrowListLoader just before it calls loadList or showLoginDialog.
	 */
	String jsonData = "";
	AlertDialog.Builder dialogBuilder;
	/**
	 * Most recent login dialog, kept so onDestroy can dismiss it.
	 */
	AlertDialog dialog;
	/**
	 * Row maps built by loadList, one per loan in reply order; null until loadList first runs.
	 */
	List borrowItems = null;
	/**
	 * Gets this activity as both owner and context; it receives HttpRequestTask's result and
	 * forwards it to showLoginDialog or loadList.
	 */
	private Handler handler = new BorrowListLoader(this, this);
	private View.OnClickListener backClickListener = new BorrowListClickListener(this);

	/**
	 * 提示用户认证
	 */
	final void showLoginDialog() {
		// Each call builds and shows a fresh dialog and stores it in dialog; its positive button
		// is handled by BorrowListDialogListener, which opens Activation.
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(resources.getString(R.string.srelogin));//设置标题
		dialogBuilder.setPositiveButton("认证", new BorrowListDialogListener(this));
		dialog = dialogBuilder.create();
		dialog.show();//显示该对话框
	}

	/**
	 * 解析当前借阅数据并加载列表
	 */
	final void loadList() {
		// Replaced before parsing, so a JSONException leaves only the rows added up to that point,
		// possibly none.
		borrowItems = new ArrayList();
		try {
			// Wrapping the reply as the value of data turns a reply {"borrowInfo":[...]} into
			// {"data":{"borrowInfo":[...]}} before it is read back out.
			JSONObject jb = new JSONObject("{\"data\":" + jsonData + "}");
			JSONObject jsonObject = jb.getJSONObject("data");
			// getJSONArray throws when borrowInfo is absent, which skips every row; renewInfo
			// below is read with optJSONArray and may be missing.
			JSONArray borrowInfo = jsonObject.getJSONArray("borrowInfo");
			JSONArray renewInfo = jsonObject.optJSONArray("renewInfo");

			JSONArray currentBorrowJson = null;
			boolean isBorrow = false;

			// 优先使用renewInfo，为空时使用borrowInfo
			if (renewInfo != null && renewInfo.length() > 0) {
				isBorrow = true;
				currentBorrowJson = renewInfo;
			} else {
				if (borrowInfo.length() > 0) {
					isBorrow = true;
					currentBorrowJson = borrowInfo;
				}
			}

			if (isBorrow) {
				for (int i = 0; i < currentBorrowJson.length(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					JSONObject currentJSONObject = (JSONObject) currentBorrowJson.opt(i);
					// Every field is read with optString, so a missing key yields an empty string
					// rather than an exception. Each value passes through cleanText and then
					// stripMarkup. All eight dqjy_ keys are always put, which onListItemClick
					// relies on when it calls toString on each value.
					map.put("dqjy_bookname", 
							StringUtils.stripMarkup(StringUtils.cleanText(currentJSONObject.optString("bookName"))));
					map.put("dqjy_callno", 
							StringUtils.stripMarkup(StringUtils.cleanText(currentJSONObject.optString("callNo"))));
					map.put("dqjy_summary", 
							StringUtils.stripMarkup(StringUtils.cleanText(currentJSONObject.optString("summary"))));
					map.put("dqjy_mark", 
							StringUtils.stripMarkup(StringUtils.cleanText(currentJSONObject.optString("mark"))));
					map.put("dqjy_status", 
							StringUtils.stripMarkup(StringUtils.cleanText(currentJSONObject.optString("status"))));
					map.put("dqjy_returnDate", 
							StringUtils.stripMarkup(StringUtils.cleanText(currentJSONObject.optString("returnDate"))));
					map.put("dqjy_returnedDate", 
							StringUtils.stripMarkup(StringUtils.cleanText(currentJSONObject.optString("returnedDate"))));
					map.put("dqjy_exeRenewURL", 
							StringUtils.stripMarkup(StringUtils.cleanText(currentJSONObject.optString("exeRenewURL"))));
					borrowItems.add(map);
				}
			}
		} catch (JSONException e) {
			Log.i("DQJYList", "borrowInfo出错了...");
		}
		// Reached even after a parse error, so the screen always gets an adapter, empty when
		// nothing parsed.
		setListAdapter(new BorrowListAdapter(this, borrowItems));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.borrowlist);//加载显示
		extras = this.getIntent().getExtras();
		// Guarantees a non-null extras for onListItemClick and onStart.
		extras = extras==null?new Bundle():extras;
		resources = getResources();//获取资源文件
		backButton = (Button) findViewById(R.id.dqjylistback);//返回按钮
		backButton.setOnClickListener(backClickListener);//加载监听
		contentLayout = (LinearLayout) findViewById(R.id.dqjylistID);
	}
	
	@Override
	protected void onDestroy() {
		if(dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Reuses the launching intent, so its original extras travel on to BorrowDetails together
		// with the chosen row's fields.
		Intent intent = getIntent();//获取intent
		@SuppressWarnings("unchecked")
		Map<String, Object> itemView = (Map<String, Object>) borrowItems.get(position);
		extras.putString("bookName", itemView.get("dqjy_bookname").toString());
		extras.putString("callno", itemView.get("dqjy_callno").toString());
		extras.putString("summary", itemView.get("dqjy_summary").toString());
		extras.putString("mark", itemView.get("dqjy_mark").toString());
		extras.putString("status", itemView.get("dqjy_status").toString());
		extras.putString("returnDate", itemView.get("dqjy_returnDate").toString());
		extras.putString("returnedDate", itemView.get("dqjy_returnedDate").toString());
		extras.putString("exeRenewURL", itemView.get("dqjy_exeRenewURL").toString());
		
		intent.putExtras(extras);
		intent.setClass(this, BorrowDetails.class);//设置intent的Class
		startActivity(intent);//启动intent
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// resumed is still false only before the first onResume, so at most one request is sent
		// per activity instance.
		if(!resumed) {
			UserDao dao = new UserDao(this);
			//获取设置存储
			SharedPreferences sharedPreferences = getSharedPreferences("KEY_UNIT_ID", Context.MODE_PRIVATE);
			//从设置存储种获取数据
			String unitid = CryptoUtil.decrypt(sharedPreferences.getString("KEY_UNIT_ID", Common.libraryId),Common.getKey());
			// The unit id comes from the KEY_UNIT_ID preference, or Common.libraryId when unset,
			// decrypted with Common.getKey(). A missing account, or one whose authority code is
			// not true, leads to the login dialog instead of a request.
			AccountInfo info = dao.findStartedUser(unitid);
			if(info != null && info.getAuthorityCode().equals("true")) {
				StringBuffer param = new StringBuffer();
				String uid = info.getUid();
				String pw = CryptoUtil.decrypt(info.getPwd(), Common.getKey());
				param.append("uid=" + uid + "&pw=" + pw);
				StringBuffer url = new StringBuffer("http://library.example/lib/opac.json");
				// The uid and decrypted password are joined as uid=...&pw=..., encrypted as one
				// string and sent as the param query value. The decrypted unitid and a fixed t
				// value are appended as plain query values; the post body is null.
				url.append("?param=").append(CryptoUtil.encrypt(param.toString(), Common.getKey()));
				url.append("&unitid=").append(unitid).append("&t=").append("81");
				new HttpRequestTask(handler).post(url.toString(),null);
			} else {
				showLoginDialog();
			}
		}
		
		// The shared background drawable is loaded once and then reused by later onStart calls
		// that find it set.
		if (Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		contentLayout.setBackgroundDrawable(Common.backgroundDrawable);
		// The back button text changes to R.string.back only when the extras carry KEY_ISPCENTER
		// equal to true; otherwise it keeps the layout's text.
		String loginApp = extras.getString("KEY_ISPCENTER");
		String isPCenter = "true";
		if(isPCenter.equals(loginApp)) {
			backButton.setText(R.string.back);
		}
	}
}
