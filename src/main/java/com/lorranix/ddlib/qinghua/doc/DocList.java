/*
 * Shows a paged list of search results and opens the chosen book. onStart calls requestPage on the
 * first start only; the post goes through HttpRequestTask with the shared handler. showResults
 * parses responseBody, updates the paging fields and appends rows to docs. A reply flagged
 * isDetail forwards straight to DocDetails and closes this screen. Tapping a row copies the
 * selection into the extras and opens DocList2 when the book has more than one volume, otherwise
 * DocDetails.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.DocListAdapter;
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

public class DocList extends TrackedListActivity {

	/**
	 * Zero-based page number; 0 sends the p parameter, and any other value sends nextPageURL
	 * instead.
	 */
	int pageIndex = 0;
	int totalCount = 0;
	int pageCount = 0;
	int pageSize = 10;
	/**
	 * Only showResults changes it; it decides whether the load-more footer appears.
	 */
	boolean isLastPage = false;
	TextView totalCountView;
	/**
	 * Rows accumulate across pages; each map holds doc_name, doc_publishdate, doc_detailURL and
	 * doc_c.
	 */
	List docs = new ArrayList();

	Bundle extras = null;
	String isDetail = "false";

	Resources resources;
	private Button backButton;
	private Button homeButton;

	String responseBody = "";
	private ArrayList requestParams;
	/**
	 * Set in onResume, so onStart requests the first page only before the activity has first
	 * resumed.
	 */
	private boolean resumed = false;
	int scrollPosition = 0;

	/**
	 * Continuation URL from the last reply, sent in place of a page number for later pages.
	 */
	String nextPageUrl = "";

	private Handler handler = new DocListTask(this, this);

	/**
	 * Builds a fresh parameter list on each call: t=80, the search key and field, base only when
	 * non-empty, and the decrypted unit id.
	 */
	final void requestPage() {
		requestParams = new ArrayList();
		requestParams.add(new BasicNameValuePair("t", "80"));
		requestParams.add(new BasicNameValuePair("k", extras.getString("KEY_K")));
		requestParams.add(new BasicNameValuePair("f", extras.getString("KEY_TYPE")));
        
		String base = extras.getString("KEY_BASE");

        SharedPreferences settings = getSharedPreferences("KEY_UNIT_ID", MODE_PRIVATE);
		if(base != null && !"".equals(base)) {
			requestParams.add(new BasicNameValuePair("base", base));
		}
		
		requestParams.add(new BasicNameValuePair("unitid", CryptoUtil.decrypt(settings.getString("KEY_UNIT_ID", Common.libraryId), Common.getKey())));
		String url = extras.getString("KEY_SEARCHURL");
		if (pageIndex == 0) {// 如果是第一页
			requestParams.add(new BasicNameValuePair("p", pageIndex + ""));
			new HttpRequestTask(handler).post(url, requestParams);
		} else {// 如果不是第一页
			requestParams.add(new BasicNameValuePair("nextPageURL", nextPageUrl));
			new HttpRequestTask(handler).post(url, requestParams);
		}

	}

	/**
	 * 解析检索结果并显示列表
	 */
	static void showResults(DocList activity) {
		try {
			// Wrapping the reply under a data key lets it parse as a JSONObject. A JSONException
			// stops parsing, but the list and the count below are still updated.
			JSONObject data = new JSONObject("{\"data\":" + activity.responseBody + "}").getJSONObject("data");
			activity.isDetail = data.getString("isDetail");
			activity.extras.putString("KEY_ISDETAIL", activity.isDetail);
			activity.totalCount = StringUtils.toIntSafe(data.getString("totalCount"));
			// pageCount rounds up: 25 results with pageSize 10 give 25/10+1 = 3, 20 results give
			// 2, and anything below 10, including 0, gives 1.
			if (activity.totalCount < activity.pageSize) {
				activity.pageCount = 1;
			} else if (activity.totalCount % activity.pageSize == 0) {
				activity.pageCount = activity.totalCount / activity.pageSize;
			} else {
				activity.pageCount = activity.totalCount / activity.pageSize + 1;
			}
			activity.nextPageUrl = StringUtils.cleanText(data.getString("nextPageURL"));
			// isLastPage becomes true when there is a single page or no continuation URL. It is
			// set false only while pageIndex is before the last page, and otherwise keeps its
			// earlier value.
			if (activity.pageCount > 1 && activity.nextPageUrl.length() != 0) {
				if (activity.pageIndex < activity.pageCount - 1) {
					activity.isLastPage = false;
				}
			} else {
				activity.isLastPage = true;
			}
			JSONArray results = data.getJSONArray("search");
			if (results != null) {
				for (int i = 0; i < results.length(); i++) {
					JSONObject object = (JSONObject) results.opt(i);
					Map item = new HashMap();
					item.put("doc_name", StringUtils.cleanText(object.getString("bookName")));
					item.put("doc_publishdate", StringUtils.cleanText(object.getString("publishDate")));
					item.put("doc_detailURL", StringUtils.cleanText(object.getString("detailURL")));
					item.put("doc_c", StringUtils.toIntSafe(object.getString("bookCount")));
					activity.docs.add(item);
				}
			}
		} catch (JSONException e) {
			Log.i(DocList.class.getName(), "search出错了...");
		}
		// When the reply is flagged as a detail record, the same intent with the updated extras
		// opens DocDetails, and this list is finished.
		if (activity.isDetail.equals("true")) {
			Intent intent = activity.getIntent();
			intent.putExtras(activity.extras);
			intent.setClass(activity, DocDetails.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.extras.remove("KEY_ISDETAILSBACK");
			DocListAdapter adapter = new DocListAdapter(activity, activity.docs);
			ListView view = (ListView) activity.findViewById(android.R.id.list);
			// The load-more footer and the scroll listener are added only on the first page, so
			// later pages do not add another footer.
			if (activity.pageIndex == 0 && !activity.isLastPage && activity.docs.size() > 0) {
				Button button = new Button(activity);
				button.setId(200);
				button.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.function_list_background));
				button.setText("显示更多...");
				button.setHeight(60);
				button.setFocusable(true);
				button.setOnTouchListener(activity.touchListener);
				view.addFooterView(button);
				view.setOnScrollListener(activity.scrollListener);
			}
			view.setAdapter(adapter);
			// Restores the saved scroll position, then drops KEY_POSITION from the extras.
			activity.setSelection(activity.scrollPosition);
			activity.extras.remove("KEY_POSITION");
		}
		activity.totalCountView.setText(Html.fromHtml("<font color='black'>共检索到</font>&nbsp;<font color='red'>"
				+ activity.totalCount + "</font>&nbsp;<font color='black'>条</font>"));
	}

	/**
	 * 触点监听器，监听所有绑定的Button的Touch事件
	 */
	View.OnTouchListener touchListener = new DocListTouchListener(this);

	/*
	 * 列表的滚动监听类
	 */
	AbsListView.OnScrollListener scrollListener = new DocListScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doclist);

		Common.historyList.add(this);

		resources = getResources();

		extras = this.getIntent().getExtras();

		backButton = (Button) findViewById(R.id.doclistback);
		homeButton = (Button) findViewById(R.id.doclisthome);
		totalCountView = (TextView) findViewById(R.id.doclisttotalcount);

		backButton.setOnTouchListener(touchListener);
		homeButton.setOnTouchListener(touchListener);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
      
		// Looks the row up in docs by its list position.
		Map item = (Map) docs.get(position);
		String bookUrl = StringUtils.toStringOrEmpty(item.get("doc_detailURL"));
		String bookName = StringUtils.toStringOrEmpty(item.get("doc_name"));
		int c = StringUtils.toIntSafe(item.get("doc_c"));

		Intent i = DocList.this.getIntent();
		
		// Selection and paging state go into the extras of this activity's own intent, which is
		// then reused to start the next screen.
		extras.putString("KEY_BOOKURL", bookUrl);
		extras.putString("KEY_BOOKNAME", bookName);
		extras.putInt("KEY_C", c);
		extras.putString("KEY_CURRPAGE", pageIndex + "");
		extras.putBoolean("KEY_ISLASTPAGE", isLastPage);
		extras.putInt("KEY_POSITION", position);
		extras.putString("KEY_ISDETAIL", isDetail);

		extras.putString("KEY_SHOWNAME", extras.getString("KEY_SHOWNAME"));
		extras.putString("KEY_SEARCHURL", extras.getString("KEY_SEARCHURL"));
		i.putExtras(extras);
		
		if (c > 1) {// 如果卷集数大于1
			i.setClass(DocList.this, DocList2.class);
		} else {
			i.setClass(DocList.this, DocDetails.class);
		}
		startActivity(i);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks that the activity has been shown once, so onStart skips reloading after this.
		resumed = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (Common.backgroundDrawable == null) {
			Common.loadBackground((Context) DocList.this);
		}
		RelativeLayout l = (RelativeLayout) findViewById(R.id.doclistid);
		l.setBackgroundDrawable(Common.backgroundDrawable);
		/* 不是从新打开的才预先加载 */
		if (!resumed) {
			// Because this runs only on the first start, returning from a child screen keeps the
			// loaded rows instead of fetching page 0 again.
			requestPage();
		}
	}

	@Override
	protected void onDestroy() {
		Common.historyList.remove(this);
		super.onDestroy();
	}
}
