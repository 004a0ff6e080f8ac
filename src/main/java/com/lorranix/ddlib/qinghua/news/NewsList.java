/*
 * Shows a paged list of news items for one type, taking the type id and name from the launching
 * intent's "tid" and "typeName" extras. requestList posts the page and page size to
 * publishList.json, and NewsListResultHandler stores the reply and calls displayList. displayList
 * appends that page's titles and ids, rebuilds the adapter, and adds or removes the "show more"
 * footer. LoadMoreListener raises pageNo and calls requestList again, so titles and ids keep
 * growing across pages.
 */
package com.lorranix.ddlib.qinghua.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.NewsListAdapter;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.listview.ui.ListViewWithFlush;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsList extends TrackedActivity {

	private Button backButton;
	private Button homeButton;
	TextView typeTitleView;
	TextView totalCountView;
		
	Intent intent;
	Bundle extras;
	
	/**
	 * pageNo counts from 1 here, and requestList sends pageNo - 1, so page 1 goes out as "p" = 0.
	 */
	int pageNo = 1;
	int pageSize = 10;
	
	int recordCount;
	int pageCount;
	
	String responseJson = "";
	/**
	 * Set in onResume, so onStart requests the first page only on the first start, which runs
	 * before the first onResume.
	 */
	private boolean loaded = false;
	
	/**
	 * Stays null until the footer is first added, which lets displayList add it only once.
	 */
	Button moreButton = null;
	
	List titles = new ArrayList();
	/**
	 * onCreate puts a "0000" entry ahead of the real ids, so ids index i + 1 pairs with titles
	 * index i.
	 */
	List ids = new ArrayList();
	
	NewsListAdapter adapter;
	private android.os.Handler loadHandler = new NewsListResultHandler(this, this);
	
	View.OnClickListener moreClickListener = new LoadMoreListener(this);
	
	private View.OnTouchListener touchListener = new NewsListTouchListener(this);
	
	Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newslist);
		Common.historyList.add(this);
		this.resources = this.getResources();
		
		this.backButton = (Button) this.findViewById(R.id.newslistback);
		this.homeButton = (Button) this.findViewById(R.id.newslisthome);
		this.typeTitleView = (TextView) this.findViewById(R.id.newslisttitletop);
		this.totalCountView = (TextView) this.findViewById(R.id.newslisttotalcount);
		this.extras = this.getIntent().getExtras();
		this.intent = this.getIntent();
		this.ids.add("0000");
		this.backButton.setOnTouchListener(touchListener);
		this.homeButton.setOnTouchListener(touchListener);		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.loaded = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 如果未加载全局背景样式，则应用全局样式
		if (Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		((RelativeLayout) this.findViewById(R.id.newslistid)).setBackgroundDrawable(Common.backgroundDrawable);
		if (!this.loaded) { this.requestList(); }
	}
	
	// 刷新
	final void requestList() {
		// 请求参数
		List params = new ArrayList();
		params.add(new BasicNameValuePair("p", String.valueOf(pageNo - 1)));
		params.add(new BasicNameValuePair("ps", String.valueOf(pageSize)));
		String publishType = StringUtils.cleanText(extras.getString("tid"));
		SharedPreferences preference = this.getSharedPreferences("KEY_UNIT_ID", Context.MODE_PRIVATE);
		params.add(new BasicNameValuePair("tid", publishType));
		// Same unit id handling as NewsDetails: the stored value, or Common.libraryId, is
		// decrypted and then encrypted again with Common.getKey().
		params.add(new BasicNameValuePair("unitID", CryptoUtil.encrypt(CryptoUtil.decrypt(preference
				.getString("KEY_UNIT_ID", Common.libraryId), Common.getKey()), Common.getKey())));
		// 执行请求并处理响应
		new HttpRequestTask(this.loadHandler)
				.post("http://library.example/service/publishList.json", params);
	}

	// 解析新闻列表并显示
	final void displayList() {
		try {
			// The reply is wrapped as the value of a "data" key and read back as an object, from
			// which "recordCount" and the "publish" array are taken.
			JSONObject root = new JSONObject("{\"data\":" + 
					this.responseJson + "}");
			JSONObject data = root.getJSONObject("data");
			
			this.recordCount = StringUtils.parseIntOrZero(data.getString("recordCount"));
			// 获取页数
			if (this.recordCount < this.pageSize) {
				this.pageCount = 1;
			} else {
				if ((this.recordCount % this.pageSize) == 0) {
					this.pageCount = this.recordCount / this.pageSize;
				} else {
					this.pageCount = (this.recordCount / this.pageSize) + 1;
				}
			}
			
			// 获取新闻列表
			JSONArray publishes = data.getJSONArray("publish");
			if (publishes.length() > 0) {
				for (int index = 0; index < publishes.length(); index++) {
					JSONObject one = (JSONObject) publishes.opt(index);
					String cnIndex = StringUtils.cleanText(one.getString("id"));
					String cnTitle = StringUtils.cleanText(one.getString("title"));
					String cnPublish = StringUtils.cleanText(one.getString("publishDate"));
					// Semicolons are removed from the title so that the title adds no ";"
					// separators of its own to the key.
					String key = cnTitle.replaceAll(";", "") + ";" + cnPublish;
					this.titles.add(key);
					this.ids.add(cnIndex);
				}
			}
			// A new adapter is built over the whole accumulated titles list on every page load.
			this.adapter = new NewsListAdapter(this, this.titles, false);
			ListViewWithFlush lv = (ListViewWithFlush) this.findViewById(R.id.newslistlistview);
			lv.setAdapter(this.adapter);
			lv.setonRefreshListener(new NewsListRefreshListener(
					this, lv));
			lv.setOnItemClickListener(new NewsItemClickListener(this));
			// The footer is added once, on the first page when more pages exist, and removed when
			// the last page has loaded; with pageCount 3 it is added at page 1 and removed at page
			// 3.
			if (this.pageNo == 1 && 
					this.pageCount != 1 && this.moreButton == null) {
				// 显示更多按钮
				this.moreButton = new Button(this);
				this.moreButton.setId(204);
				this.moreButton.setBackgroundDrawable(
						this.resources.getDrawable(R.drawable.function_list_background));
				this.moreButton.setText("显示更多...");
				this.moreButton.setPadding(10, 10, 10, 10);
				this.moreButton.setFocusable(true);
				this.moreButton.setOnClickListener(this.moreClickListener);
				lv.addFooterView(this.moreButton);
			} else if (this.pageNo == this.pageCount 
					&& this.moreButton != null) {
				lv.removeFooterView(this.moreButton);
			}
			// Scrolls to the list view's lastVisiblePosition field after the adapter has been
			// replaced.
			lv.setSelection(lv.lastVisiblePosition);
		} catch (JSONException e) {
			// 解析失败时输出日志
			e.printStackTrace();
			Log.i("NewsList", "getListDate方法出错");
		}
		// Runs even when parsing failed, and then shows the previous recordCount, which is 0
		// before any successful load.
		this.totalCountView.setText(Html.fromHtml("<font color='black'>共检索到"
				+ "</font>&nbsp;<font color='red'>" + this.recordCount + "</font>"
						+ "&nbsp;<font color='black'>条</font>"));
		this.typeTitleView.setText(this.extras.getString("typeName"));
	}

	@Override
	protected void onDestroy() {
		Common.historyList.remove(this);
		super.onDestroy();
	}
}
