/*
 * Activity that lists the user's reservations and opens ReserveInfoDetails for the tapped one.
 * Each onStart looks up the started account for the stored unit id. If that account's authority
 * code is the text true, it posts a request through HttpRequestTask to a ReserveInfoListLoader
 * handler; otherwise it shows the login dialog. loadList parses jsonData into reserveItems and
 * sets the adapter. The screen joins Common.historyList in onCreate and leaves it in onDestroy.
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
import android.widget.Toast;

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
 * 预约借阅显示界面
 */
public class ReserveInfoList extends TrackedListActivity {
	private AlertDialog.Builder dialogBuilder;//对话框
	private AlertDialog dialog;
	private Bundle extras;//参数
	private Resources resources;//资源文件
	private Button backButton;
	private LinearLayout layout;
	/**
	 * Raw reservation reply text that loadList parses.
	 */
	String jsonData;
	/**
	 * Row maps built by loadList in reply order, indexed by onListItemClick; null until loadList
	 * first runs.
	 */
	List reserveItems = null;
	/**
	 * Receives the list request's result; created with this activity as both owner and context.
	 */
	private Handler handler = new ReserveInfoListLoader(this, this);
	private View.OnClickListener clickListener = new ReserveInfoListClickListener(this);

	/**
	* SRE登录
	*/
	final void showLoginDialog() {
		// Each call builds and shows a fresh dialog and stores it in dialog so onDestroy can
		// dismiss it; its button is handled by ReserveInfoListDialogListener.
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(resources.getString(R.string.srelogin));//设置标题
		dialogBuilder.setPositiveButton("认证", new ReserveInfoListDialogListener(this));
		dialog = dialogBuilder.create();
		dialog.show();//显示该对话框
	}

	/**
	* 解析预约数据并加载列表
	*/
	final void loadList() {
		// Replaced before parsing; a JSONException keeps the rows added so far, shows a toast, and
		// still sets the adapter below.
		reserveItems = new ArrayList();
		try {
			// The reply is wrapped under a data key, and getJSONArray throws if reserveInfo is
			// missing, leaving the list empty.
			JSONArray reserveInfo = new JSONObject("{\"data\":" + jsonData + "}").getJSONObject("data")
					.getJSONArray("reserveInfo");
			if(reserveInfo.length() > 0) {
				for(int i = 0; i < reserveInfo.length(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					JSONObject currentJSONObject = (JSONObject) reserveInfo.opt(i);
					// Fields are read with getString, so an entry missing any key throws and stops
					// the loop there. Example: if the third of five entries lacks mark, only the
					// first two rows appear.
					map.put("dqjy_bookname",
							StringUtils.stripMarkup(StringUtils.cleanText(currentJSONObject.getString("bookName"))));
					map.put("dqjy_callno",
							StringUtils.stripMarkup(StringUtils.cleanText(currentJSONObject.getString("callNo"))));
					map.put("dqjy_summary",
							StringUtils.stripMarkup(StringUtils.cleanText(currentJSONObject.getString("summary"))));
					map.put("dqjy_mark",
							StringUtils.stripMarkup(StringUtils.cleanText(currentJSONObject.getString("mark"))));
					map.put("dqjy_status",
							StringUtils.stripMarkup(StringUtils.cleanText(currentJSONObject.getString("status"))));
					map.put("dqjy_returnDate",
							StringUtils.stripMarkup(StringUtils.cleanText(currentJSONObject.getString("returnDate"))));
					map.put("dqjy_returnedDate",
							StringUtils.stripMarkup(StringUtils.cleanText(currentJSONObject.getString("returnedDate"))));
					// The cancel URL is cleaned but not passed through stripMarkup like the
					// displayed fields. It travels under its own yylb_ key to the details screen.
					map.put("yylb_cancelReserveURL",
							StringUtils.cleanText(currentJSONObject.getString("cancelReserveURL")));
					reserveItems.add(map);
				}
			}
		} catch (JSONException e) {
			Log.i("ReserveInfoList", "ReserveInfoList出错了...");
			Toast.makeText(this, "预约数据读取出错，列表可能不完整", Toast.LENGTH_LONG).show();
		}
		setListAdapter(new BorrowListAdapter(this, reserveItems));
	}

	/**
	* 创建
	*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserveinfolist);//加载布局
		Common.historyList.add(this);
		Intent intent = getIntent();//获取启动Activity的intent
		// getExtras can return null, so an empty Bundle is substituted below for onListItemClick
		// to write into.
		extras = intent.getExtras();//获取intent中的Bundle数据
		//判断Bundle是否为空
		if(extras==null) {
			//为空，则new一个
			extras = new Bundle();
		}
		//获取资源文件
		resources = getResources();
		backButton = (Button) findViewById(R.id.yylblistback);//返回按钮
		backButton.setOnClickListener(clickListener);//加载返回按钮的监听器
		layout = (LinearLayout) findViewById(R.id.yylblistID);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Reuses the launching intent, so its original extras travel on to ReserveInfoDetails
		// together with the chosen row's fields.
		Intent intent = getIntent();//获取intent
		@SuppressWarnings("unchecked")
		Map<String, Object> itemView = (Map<String, Object>) reserveItems.get(position);
		extras.putString("bookName", itemView.get("dqjy_bookname").toString());
		extras.putString("callno", itemView.get("dqjy_callno").toString());
		extras.putString("summary", itemView.get("dqjy_summary").toString());
		extras.putString("mark", itemView.get("dqjy_mark").toString());
		extras.putString("status", itemView.get("dqjy_status").toString());
		extras.putString("returnDate", itemView.get("dqjy_returnDate").toString());
		extras.putString("returnedDate", itemView.get("dqjy_returnedDate").toString());
		// ReserveInfoDetails reads cancelReserveURL to build its cancel request.
		extras.putString("cancelReserveURL", itemView.get("yylb_cancelReserveURL").toString());
		
		intent.putExtras(extras);
		intent.setClass(this, ReserveInfoDetails.class);//设置intent类
		startActivity(intent);//启动intent
	}

	/**
	* 恢复
	*/
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	* 启动
	*/
	@Override
	protected void onStart() {
		super.onStart();
		
		if (Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		layout.setBackgroundDrawable(Common.backgroundDrawable);
		
		// Runs on every start with no once-only guard, so returning from ReserveInfoDetails
		// requests the list again and reflects a cancellation.
		UserDao dao = new UserDao(this);
		//获取设置存储
		SharedPreferences sharedPreferences = getSharedPreferences("KEY_UNIT_ID", Context.MODE_PRIVATE);
		//从设置存储种获取数据
		String unitid = CryptoUtil.decrypt(sharedPreferences.getString("KEY_UNIT_ID", Common.libraryId),Common.getKey());
		AccountInfo info = dao.findStartedUser(unitid);
		// A missing account, or one whose authority code is not true, leads to the login dialog
		// instead of a request.
		if(info != null && info.getAuthorityCode().equals("true")) {
			StringBuffer param = new StringBuffer();
			String uid = info.getUid();
			String pw = CryptoUtil.decrypt(info.getPwd(), Common.getKey());
			param.append("uid=" + uid + "&pw=" + pw);
			// Reads and decrypts the same preference again, giving the same unit id as above.
			unitid = sharedPreferences.getString("KEY_UNIT_ID", Common.libraryId);
			unitid = CryptoUtil.decrypt(unitid, Common.getKey());
			StringBuffer url = new StringBuffer("http://library.example/lib/opac.json");
			url.append("?param=").append(CryptoUtil.encrypt(param.toString(), Common.getKey()));
			url.append("&unitid=").append(unitid).append("&t=").append("81");
			// The encrypted uid/pw string, the unit id and a fixed t value go in the query string;
			// the post body is null.
			new HttpRequestTask(handler).post(url.toString(),null);
		} else {
			showLoginDialog();
		}
	}

	@Override
	protected void onDestroy() {
		// Only a dialog still showing is dismissed, and the Common.historyList entry from onCreate
		// is removed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		Common.historyList.remove(this);
		super.onDestroy();
	}
}
