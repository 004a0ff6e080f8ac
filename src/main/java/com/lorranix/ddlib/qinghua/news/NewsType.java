/*
 * Lists the news types and opens NewsList for the tapped one. On the first start it posts the unit
 * id to publishTypeList.json through the NewsTypeLoadTask handler. displayTypes parses
 * responseJson and keeps only entries whose ifShow is "1". Each kept type's name goes into types
 * for the list, and into the static typeMap as a "typeName;totalNum;id" string that
 * onListItemClick later splits to get the id.
 */
package com.lorranix.ddlib.qinghua.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.NewsListAdapter;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsType extends TrackedListActivity {
	
	private Button backButton;
	
	List types = new ArrayList();
	/**
	 * Static, so one map is shared by every NewsType instance and outlives any single screen; a
	 * later entry with the same type name replaces the earlier value.
	 */
	static Map typeMap = new HashMap();
	String responseJson = null;
	
	private boolean loaded = false;
	private Handler loadHandler = new NewsTypeLoadTask(this, this);
	
	private View.OnTouchListener touchListener = new NewsTypeTouchListener(this);

	// 解析新闻分类并显示
	final void displayTypes() {
		try {
			// The reply is wrapped the same way as in NewsList, as a JSON array placed under a
			// "data" key.
			JSONArray data = new JSONObject("{\"data\":" + this.responseJson + "}").getJSONArray("data");
			if (data.length() > 0) {
				for (int index = 0; index < data.length(); index++) {
					JSONObject one = (JSONObject) data.opt(index);
					if (StringUtils.cleanText(one.getString("ifShow")).equals("1")) {
						this.types.add(StringUtils.cleanText(one.getString("typeName")));
						typeMap.put(StringUtils.cleanText(one.getString("typeName")),
								StringUtils.cleanText(one.getString("typeName")) + ";"
								+ StringUtils.cleanText(one.getString("totalNum")) + ";"
								+ StringUtils.cleanText(one.getString("id")));
					}
				}
			}
			((ListView) this.findViewById(android.R.id.list)).setAdapter(
					new NewsListAdapter(this, this.types, true));
		} catch (JSONException e) {
			// Malformed JSON, or an entry missing any key read above, ends here; types added
			// before the failure stay in the list, but the adapter is not set.
			Log.i("NewsType", "getListDate方法出错");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newstype);
		Common.historyList.add(this);
		this.backButton = (Button) this.findViewById(R.id.newstypeback);
		this.backButton.setOnTouchListener(touchListener);

	}

	@Override
	protected void onListItemClick(ListView lv, View v, int position, long id) {
		super.onListItemClick(lv, v, position, id);
		// position indexes types directly because the adapter was built from types.
		String typeName = (String) types.get(position);
		String typeString = StringUtils.toStringOrEmpty(typeMap.get(typeName));
		if (!"".equals(typeString)) {
			// Index 2 holds the id, so "Notices;12;7" yields "7".
			String typeID = typeString.split(";")[2];
			// The screen's own launching intent is reused: its extras gain "tid" and "typeName",
			// and it is redirected to NewsList.
			Intent intent = this.getIntent();
			Bundle extras = intent.getExtras();
			if (extras == null) {
				extras = new Bundle();
			}
			extras.putString("tid", typeID);
			extras.putString("typeName", typeName);
			intent.putExtras(extras);
			intent.setClass(this, NewsList.class);
			this.startActivity(intent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set in onResume so that onStart loads the types only on the first start.
		this.loaded = true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// 如果未加载全局背景样式，则应用全局样式
		if (Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		SharedPreferences preference = this.getSharedPreferences("KEY_UNIT_ID", Context.MODE_PRIVATE);
		((RelativeLayout) this.findViewById(R.id.newstypelistid)).setBackgroundDrawable(Common.backgroundDrawable);
		if (!this.loaded) {
			// 请求参数
			List params = new ArrayList();
			// The stored unit id, or Common.libraryId, is decrypted and then encrypted again with
			// Common.getKey() before it is sent.
			params.add(new BasicNameValuePair("unitID", CryptoUtil.encrypt(CryptoUtil.decrypt(preference
					.getString("KEY_UNIT_ID", Common.libraryId), Common.getKey()), Common.getKey())));
			// 执行请求并处理响应
			new HttpRequestTask(this.loadHandler)
					.post("http://library.example/service/publishTypeList.json", params);
		}
	}

	@Override
	protected void onDestroy() {
		Common.historyList.remove(this);
		super.onDestroy();
	}
}
