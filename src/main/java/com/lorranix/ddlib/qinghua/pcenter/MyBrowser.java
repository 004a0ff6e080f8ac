/*
 * Shows the user's browsing history. On the first start, loadHistory decrypts the stored unit id
 * and takes the browse URL from the first search module saved for that unit. It then posts user
 * id, unit id, page and auth code, with handler as the request's handler. getMyBrowseData appends
 * the rows in json to history and rebuilds the adapter and the "more" footer. Tapping a row opens
 * DocDetails for type "80" and BookDetails for any other type.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;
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
import com.lorranix.ddlib.qinghua.adapter.BrowseListAdapter;
import com.lorranix.ddlib.qinghua.base.BaseTrackedListActivity;
import com.lorranix.ddlib.qinghua.book.BookDetails;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.SearchModuleListDao;
import com.lorranix.ddlib.qinghua.dao.UserDao;
import com.lorranix.ddlib.qinghua.doc.DocDetails;
import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.model.SearchModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的浏览记录
 */
public class MyBrowser extends BaseTrackedListActivity {
	Resources resources;
	ListView listView;
	private Intent it;

	private Button backButton;
	private Bundle bundle = null;
	private String url = "";
	private String unitId = "";
	
	/**
	 * Zero-based page sent as "p"; pageCount comes from the last parsed reply.
	 */
	int page = 0;
	int pageCount = 0;

	String json="";
	Map item=null;
	/**
	 * Never cleared here, so each parsed page is appended after the rows already shown.
	 */
	List history=new ArrayList();

	int scrollPosition=0;
	Button moreButton=null;//更多Button
	private RelativeLayout layout = null;
	
	private  Handler handler=new BrowserLoadTask(this, this);

	/**
	 * 加载数据
	 */
	final void loadHistory() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"KEY_UNIT_ID", Context.MODE_PRIVATE);
		// Despite its name, key holds the encrypted unit id; it is decrypted with Common.getKey()
		// on the next lines.
		String key = sharedPreferences.getString("KEY_UNIT_ID", Common.libraryId);
		//从Preferences中获取unitId
		unitId = CryptoUtil.decrypt(key, Common.getKey());

		unitId=StringUtils.cleanText(unitId);
		
		SearchModuleListDao searchModuleListDao = new SearchModuleListDao(this);
		List<SearchModule> searchModuleList = searchModuleListDao
				.findByUnitId(StringUtils.parseIntOrZero(unitId));
		// If several modules match, the first one supplies the URL; with none, url stays empty and
		// no request is sent.
		if (searchModuleList != null && searchModuleList.size() > 0) {
			url = searchModuleList.get(0).getMyBrowseUrl();
		}
		
		if (!TextUtils.isEmpty(url)) {
			UserDao userDao = new UserDao(MyBrowser.this);
			AccountInfo user = userDao.findStartedUser(unitId);
			// Without a started user no request is sent and the list is never filled.
			if (user != null) {
				List params = new ArrayList();
				params.add(new BasicNameValuePair("userid", String.valueOf(user
						.getUserId())));
				params.add(new BasicNameValuePair("unitid", unitId));
				params.add(new BasicNameValuePair("p", String.valueOf(page)));
				params.add(new BasicNameValuePair("auth", user.getAuthCode()));
				HttpRequestTask httpTask = new HttpRequestTask(handler);
				httpTask.post(url, params);
			}
		}
	}

	/**
	 * 解析返回的浏览记录并更新列表
	 */
	void getMyBrowseData() {
		try {
			JSONObject object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("browseHistoryList");
			// The raw pageCount value is converted with toIntSafe, not read as a typed int.
			pageCount = StringUtils.toIntSafe(object.get("pageCount"));
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					item = new HashMap();
					item.put("title", StringUtils.cleanText(jsonObject.get("title")));
					item.put("typeName", StringUtils.cleanText(jsonObject.get("typeName")));
					item.put("typeID", StringUtils.cleanText(jsonObject.get("typeID")));
					item.put("dataID", StringUtils.cleanText(jsonObject.get("dataID")));
					item.put("detailURL", StringUtils.cleanText(jsonObject.get("detailURL")));
					item.put("isMySearch", "2");
					history.add(item);
				}
			}
		} catch (Exception e) {
			Log.i("DocSearch", "getMyBrowseData出错了。。。");
		}
		BrowseListAdapter adapter = new BrowseListAdapter(this, history);
		listView = (ListView) findViewById(android.R.id.list);
		// Example: 5 rows on page 0 with pageCount 4 adds the footer. Any button from an earlier
		// call is removed first so that two are not stacked.
		if (history.size() > 0 && page == 0 && page < pageCount - 1) {
			listView.removeFooterView(moreButton);
			moreButton = new Button(this);
			moreButton.setId(500);
			moreButton.setBackgroundDrawable(resources.getDrawable(R.drawable.function_list_background));
			moreButton.setText("显示更多...");
			moreButton.setFocusable(true);
			moreButton.setOnTouchListener(touchListener);
			listView.addFooterView(moreButton);
			listView.setOnScrollListener(scrollListener);
		} else if (moreButton != null && page == pageCount - 1) {
			listView.removeFooterView(moreButton);
		}
		listView.setAdapter(adapter);
		listView.setSelection(scrollPosition);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mybrower);
		resources = getResources();
		it = getIntent();
		// Starts empty; putExtras later merges it into the launching intent's own extras.
		bundle = new Bundle();

		backButton = (Button) findViewById(R.id.id_mybrowser_back);
		backButton.setOnTouchListener(touchListener);
		layout=(RelativeLayout) findViewById(R.id.layout_id_mybrowser);
	}

	/**
	 * 列表滚动监听
	 */
	AbsListView.OnScrollListener scrollListener=new BrowserScrollListener(this);

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back calls finishAndRelease(2) and returns false; every other key goes to the
			// superclass.
			finishAndRelease(2);

			break;
		default:
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Map m = (Map) history.get(position);

		String typeID=StringUtils.cleanText(m.get("typeID"));
		// Rows of type "80" open DocDetails; all other types open BookDetails.
		if(typeID.equals("80"))
		{
			it.setClass(MyBrowser.this,
					DocDetails.class);
		}
		else
		{
			it.setClass(MyBrowser.this,
					BookDetails.class);
		}
		bundle.putString("KEY_URL", StringUtils.cleanText(m.get("detailURL")));
		// The same detail URL is stored under both keys so that either screen finds it.
		bundle.putString("KEY_BOOKURL", StringUtils.cleanText(m.get("detailURL")));
		bundle.putString("KEY_BOOKNAME", StringUtils.cleanText(m.get("title")));

		it.putExtras(bundle);
		startActivityAndRelease(it);
	}

	/**
	 * touch监听，button事件监听
	 */
	View.OnTouchListener touchListener=new BrowserTouchListener(this);

	private boolean resumed = false;

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		layout.setBackgroundDrawable(Common.backgroundDrawable);
		// History is requested only before the first onResume, so coming back to this screen does
		// not append a duplicate page.
		if(!resumed){
			loadHistory();
		}
	}
}
