/*
 * Shows the user's saved search history for the selected library unit, loaded page by page from a
 * server, and runs a search again when a row is tapped. onStart applies the shared background and,
 * only before the first onResume, calls loadSearchHistory. loadSearchHistory decrypts the stored
 * unit id, finds that unit's history URL and its started user, and posts a page request that is
 * given handler. getMySearchData appends the rows parsed from responseJson to historyList,
 * rebuilds the adapter and manages a "show more" footer. onListItemClick passes the chosen row's
 * type and keyword to DocSearch.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.SearchHistoryAdapter;
import com.lorranix.ddlib.qinghua.base.BaseTrackedListActivity;
import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.model.SearchModule;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.SearchModuleListDao;
import com.lorranix.ddlib.qinghua.dao.UserDao;
import com.lorranix.ddlib.qinghua.doc.DocSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MySearch extends BaseTrackedListActivity {
	Resources resources;

	private Intent intent;
	private Bundle extras = null;
	private String historyUrl = "";
	private String unitId = "";
	int pageIndex = 0;
	/**
	 * Starts at 0, so no footer can appear until a response sets it.
	 */
	int pageCount = 0;
	String responseJson = "";
	/**
	 * Map for the row being built; each pass of the parsing loop replaces it.
	 */
	Map currentItem = null;
	/**
	 * getMySearchData appends to this list and never clears it, so the rows of page 1 follow those
	 * of page 0 in the same list.
	 */
	List historyList = new ArrayList();
	int scrollPosition = 0;
	ListView listView;
	Button moreButton = null;

	private RelativeLayout rootLayout = null;
	private Button backButton;
	View.OnTouchListener touchListener = new SearchTouchListener(this);


	/**
	 * Set on the first onResume and never cleared here, so the history request runs only once per
	 * activity instance.
	 */
	private boolean resumed = false;

	private Handler handler = new SearchLoadTask(this,this);

	AbsListView.OnScrollListener scrollListener = new SearchScrollListener(this);

	final void loadSearchHistory() {
		SharedPreferences settings = getSharedPreferences("KEY_UNIT_ID",
				Activity.MODE_PRIVATE);
		String str = settings.getString("KEY_UNIT_ID", Common.libraryId);
		unitId = StringUtils.toStringOrEmpty(CryptoUtil.decrypt(str, Common.getKey()));

		SearchModuleListDao _MallListDao = new SearchModuleListDao(this);
		List mylibList = _MallListDao.findByUnitId(StringUtils.parseIntOrZero(unitId));
		// An unknown unit leaves historyUrl empty, and then no request is sent at all.
		if (mylibList != null && mylibList.size() > 0) {
			historyUrl = ((SearchModule) mylibList.get(0)).getMySearchUrl();
		}

		if (!TextUtils.isEmpty(historyUrl)) {
			UserDao _UserDao = new UserDao(this);
			AccountInfo user = _UserDao.findStartedUser(unitId);
			// Without a started user nothing is requested and the list stays empty.
			if (user != null) {
				List params = new ArrayList();
				params.add(new BasicNameValuePair("userid", String
						.valueOf(user.getUserId())));
				params.add(new BasicNameValuePair("unitid", unitId));
				params.add(new BasicNameValuePair("p", String
						.valueOf(pageIndex)));
				params.add(new BasicNameValuePair("auth", user.getAuthCode()));

				HttpRequestTask httpRequestTask = new HttpRequestTask(handler);
				httpRequestTask.post(historyUrl, params);
			}
		}
	}

	/**
	 * Parses responseJson and appends each searchHistoryList entry to historyList, tagged with
	 * isMySearch "1". Parse errors are only logged, but the adapter is rebuilt anyway, so rows
	 * from earlier pages still show.
	 */
	static void getMySearchData(MySearch activity) {
		try {
			JSONObject object = new JSONObject(activity.responseJson);
			JSONArray historyArray = object.getJSONArray("searchHistoryList");
			activity.pageCount = StringUtils.toIntSafe(object.get("pageCount"));
			if (historyArray != null) {
				for (int i = 0; i < historyArray.length(); i++) {
					JSONObject item = historyArray.getJSONObject(i);
					activity.currentItem = new HashMap();
					activity.currentItem.put("keyword", StringUtils.toStringOrEmpty(item.get("keyword")));
					activity.currentItem.put("createDate", StringUtils.toStringOrEmpty(item.get("createDate")));
					activity.currentItem.put("returnNum", StringUtils.toStringOrEmpty(item.get("returnNum")));
					activity.currentItem.put("typeID", StringUtils.toStringOrEmpty(item.get("typeID")));
					activity.currentItem.put("typeName", StringUtils.toStringOrEmpty(item.get("typeName")));
					activity.currentItem.put("isMySearch", "1");
					activity.historyList.add(activity.currentItem);
				}
			}
		} catch (Exception e) {
			Log.i("DocSearch", "getMySearchData出错了。。。");
		}
		SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(activity, activity.historyList);
		activity.listView = (ListView) activity.findViewById(android.R.id.list);
		// on the first page with further pages, add a "show more" footer; drop it on the last page
		if (activity.historyList.size() > 0 && activity.pageIndex == 0
				&& activity.pageIndex < activity.pageCount - 1) {
			activity.moreButton = new Button(activity);
			activity.moreButton.setId(200);
			activity.moreButton.setBackgroundDrawable(activity.resources
					.getDrawable(R.drawable.function_list_background));
			activity.moreButton.setText("显示更多...");
			activity.moreButton.setFocusable(true);
			activity.moreButton.setOnTouchListener(activity.touchListener);
			activity.listView.addFooterView(activity.moreButton);
			activity.listView.setOnScrollListener(activity.scrollListener);
		} else if (activity.moreButton != null
				&& activity.pageIndex == activity.pageCount - 1) {
			activity.listView.removeFooterView(activity.moreButton);
		}
		// A new adapter over the whole accumulated historyList replaces the previous one on each
		// response.
		activity.listView.setAdapter(historyAdapter);
		activity.listView.setSelection(activity.scrollPosition);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mysearch);
		resources = getResources();
		intent = this.getIntent();
		// Starts empty; onListItemClick fills it and merges it into the launch intent.
		extras = new Bundle();

		backButton = (Button) findViewById(R.id.id_mysearch_back);
		backButton.setOnTouchListener(touchListener);


		rootLayout = (RelativeLayout) findViewById(R.id.layout_id_mysearch);
	}

	/**
	 * The back key goes to finishAndRelease from the base class rather than to the default back
	 * handling.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAndRelease(2);
			return false;
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Copies the row's type, type name and keyword, plus isMySearch "1", into the reused launch
	 * intent and opens DocSearch through startActivityAndRelease.
	 */
	protected void onListItemClick(ListView l, View v, int itemIndex, long id) {
		super.onListItemClick(l, v, itemIndex, id);

		Map map = (Map) historyList.get(itemIndex);
		String typeID = StringUtils.toStringOrEmpty(map.get("typeID"));
		String typeName = StringUtils.toStringOrEmpty(map.get("typeName"));
		String keyword = StringUtils.toStringOrEmpty(map.get("keyword"));

		extras.putString("typeID", typeID);
		extras.putString("typeName", typeName);
		extras.putString("keyword", keyword);
		extras.putString("isMySearch", "1");

		intent.putExtras(extras);
		intent.setClass(this, DocSearch.class);
		startActivityAndRelease(intent);
	}

	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	/**
	 * The background is applied on every start, but history is requested only before the first
	 * onResume, so returning from DocSearch keeps the list that is already loaded.
	 */
	protected void onStart() {
		super.onStart();

		if (Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		rootLayout.setBackgroundDrawable(Common.backgroundDrawable);

		if (!resumed) {
			this.loadSearchHistory();
		}
	}
}
