/*
 * Lists search results for the URL and keyword passed in the intent extras. onCreate reads
 * KEY_SEARCHURL, wires the views and builds the handler and listeners around this activity. On the
 * first start, onStart calls searchBooks, which posts either just the page number or the full
 * query, and the reply goes to the handler. showSearchResult parses jsonData, appends rows to
 * bookMaps and detailUrls, rebuilds the adapter and adds or removes the "more" footer according to
 * page and pageCount. The package-visible fields (page, selectionPosition, chineseMode, searchUrl)
 * are the state that the helper classes built with this activity can reach. onListItemClick opens
 * BookDetails for the chosen row.
 */
package com.lorranix.ddlib.qinghua.book;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.BookListAdapter;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display of the search results for a given keyword.
 */
public class BookList extends TrackedListActivity {

	/**
	 * Hidden when both switch URLs in the response are shorter than 10 characters.
	 */
	LinearLayout switchLayout;
	/* in booklist.xml */
	TextView totalCountView;

	// Switch English or Chinese
	TextView chSearchView;

	TextView enSearchView;

	Button moreButton;

	View.OnClickListener clickListener;

	/** Handler for the asynchronous HTTP request. */
	private Handler handler;

	Bundle extras;
	/** JSON Search Results String **/
	String jsonData;
	ListView listView;
	Resources resources;
	private boolean resumed;
	String searchUrl;
	/**
	 * Restored with setSelection after each adapter rebuild, since setAdapter resets the scroll
	 * position.
	 */
	int selectionPosition;
	private Button backButton;
	private Button homeButton;
	private View.OnTouchListener touchListener;
	/**
	 * Total number of pages from the last response; the "more" footer is removed once page reaches
	 * it.
	 */
	int pageCount;
	// Row maps of the results and their detail links
	List bookMaps = new ArrayList();

	List detailUrls = new ArrayList();
	String chSearchUrl = "";
	String enSearchUrl = "";
	/**
	 * While true, showSearchResult may pick the search URL from the keyword. clearChineseMode
	 * turns this off.
	 */
	boolean chineseMode = true;
	// Page counters
	int page;
	// Total # records from results
	int recordCount;
	// List adapter
	BookListAdapter adapter = null;
	// Set listener for on-scroll.
	AbsListView.OnScrollListener scrollListener;

	/**
	 * Parses the search response and fills the result list.
	 */
	static void showSearchResult(BookList activity) {
		try {
			// jsonData must be a JSON object: "{...}" is wrapped as {"data":{...}} and read back
			// through the "data" key.
			JSONObject data = new JSONObject("{\"data\":" + activity.jsonData + "}").getJSONObject("data");
			activity.pageCount = StringUtils.toIntSafe(data.getString("pageCount"));
			activity.recordCount = StringUtils.toIntSafe(data.getString("recordCount"));
			activity.chSearchUrl = StringUtils.cleanText(data.getString("chSearchURL"));
			activity.enSearchUrl = StringUtils.cleanText(data.getString("enSearchURL"));
			// Short values such as "" or "null" count as no switch URL, so the Chinese/English
			// switch is hidden.
			if (activity.chSearchUrl.length() < 10 && activity.enSearchUrl.length() < 10) {
				activity.switchLayout.setVisibility(View.GONE);
			} else if (activity.chineseMode) {
				activity.enSearchView.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.centerno));
				activity.chSearchView.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.centeryes));
				activity.switchLayout.setVisibility(View.VISIBLE);
				// Runs only while searchUrl is neither switch URL, as with the URL first taken
				// from the intent. A keyword made only of characters in U+4E00 to U+9FFF, such as
				// "数据", selects chSearchUrl. Anything else, such as "data" or "数据a", selects
				// enSearchUrl and swaps the highlighted tab. The new URL takes effect on the next
				// searchBooks call.
				if (!activity.searchUrl.equals(activity.chSearchUrl) && !activity.searchUrl.equals(activity.enSearchUrl)) {
					// Chinese keywords use the Chinese search, all others the English one
					if (Pattern.compile("^[\u4e00-\u9fff]+$")
							.matcher(activity.extras == null ? ""
									: StringUtils.cleanText(activity.extras.getString("KEY_K"))).matches()) {
						activity.searchUrl = activity.chSearchUrl;
					} else {
						activity.searchUrl = activity.enSearchUrl;
						activity.enSearchView.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.centeryes));
						activity.chSearchView.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.centerno));
					}
				}
			}
			JSONArray results = data.getJSONArray("search");
			if (results.length() > 0) {
				for (int i = 0; i < results.length(); i++) {
					Map map = new HashMap();
					JSONObject book = (JSONObject) results.opt(i);
					String detailUrl = StringUtils.cleanText(book.getString("detailURL"));
					map.put("book_title",
							StringUtils.cleanText(StringUtils.cleanText(book.getString("title"))));
					map.put("book_author",
							StringUtils.cleanText(StringUtils.cleanText(book.getString("author"))));
					map.put("book_publishDate", StringUtils.cleanText(book.getString("publishDate")));
					activity.detailUrls.add(detailUrl);
					activity.bookMaps.add(map);
				}
			}
			// A new adapter is built over the whole accumulated list each time.
			activity.adapter = new BookListAdapter(activity, activity.bookMaps);
			// Example with pageCount 3: page 1 adds the footer and the scroll listener, page 2
			// leaves them, and page 3 removes the footer. With a single page, no footer is ever
			// added.
			if (activity.page == 1 && activity.page < activity.pageCount) {
				activity.moreButton = new Button(activity);
				activity.moreButton.setId(201);
				activity.moreButton.setHeight(60);
				activity.moreButton.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.function_list_background));
				activity.moreButton.setText("\u663e\u793a\u66f4\u591a...");
				activity.moreButton.setFocusable(true);
				activity.moreButton.setOnClickListener(activity.clickListener);
				activity.listView.addFooterView(activity.moreButton);
				activity.listView.setOnScrollListener(activity.scrollListener);
			} else if (activity.moreButton != null && activity.page == activity.pageCount) {
				activity.listView.removeFooterView(activity.moreButton);
			}
			activity.listView.setAdapter(activity.adapter);
			activity.setSelection(activity.selectionPosition);
		} catch (JSONException e) {
			Log.i("BookList", "search\u51fa\u9519\u4e86...");
			Toast.makeText(activity, "\u641c\u7d22\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
		}
		// Runs after both success and failure; recordCount is 0 until a response has parsed.
		activity.totalCountView.setText(Html.fromHtml("<font color='black'>\u5171\u68c0\u7d22\u5230</font>&nbsp;<font color='red'>"
				+ activity.recordCount + "</font>&nbsp;<font color='black'>\u6761</font>"));
	}

	/**
	 * Turns off the keyword-based URL choice, so later responses keep searchUrl and the tab
	 * highlighting as they are.
	 */
	static void clearChineseMode(BookList activity) {
		activity.chineseMode = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booklist);

		resumed = false;
		jsonData = "";
		// page is 1-based here, while the request sends p = page - 1, so the first request asks
		// for p=0.
		page = 1;
		selectionPosition = 0;

		handler = new BookListRequest(this, this);
		clickListener = new BookListClickListener(this);
		touchListener = new BookListTouchListener(this);
		scrollListener = new BookListScrollListener(this);

		Common.historyList.add(this);

		// Extract intent information
		Intent intent = getIntent();
		extras = intent.getExtras();
		// Search URL from intent
		searchUrl = extras.getString("KEY_SEARCHURL");
		// Get resources
		resources = getResources();
		// Navigation buttons and result count
		backButton = (Button) findViewById(R.id.booklistback);
		homeButton = (Button) findViewById(R.id.booklisthome);
		backButton.setOnClickListener(clickListener);
		homeButton.setOnClickListener(clickListener);
		totalCountView = (TextView) findViewById(R.id.booklisttotalcount);

		// Chinese/English search switch
		switchLayout = (LinearLayout) findViewById(R.id.booklistchenchange);
		chSearchView = (TextView) findViewById(R.id.booklistchsearch);
		enSearchView = (TextView) findViewById(R.id.booklistensearch);
		chSearchView.setOnTouchListener(touchListener);
		enSearchView.setOnTouchListener(touchListener);
		// Populate result items onto list
		listView = (ListView) findViewById(android.R.id.list);

	}

	/**
	 * Opens the details of the selected book.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		// Reuses this activity's own intent and the shared extras bundle, so BookDetails also
		// receives the search extras such as KEY_K along with KEY_URL and KEY_TITLE.
		Intent newActivity = getIntent();
		// Bundle key-value pairs
		extras.putString("KEY_URL", (String) detailUrls.get(position));
		extras.putString("KEY_TITLE",
				StringUtils
						.toStringOrEmpty(((Map) bookMaps.get(position)).get("book_title")));
		// Open a new Activity called BookDetails with the extras from the page.
		/* Switch to Book Detail page */
		newActivity.putExtras(extras);
		newActivity.setClass(this, BookDetails.class);
		startActivity(newActivity);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onStart, so only the first onStart runs a search; returning from
		// BookDetails keeps the loaded rows.
		resumed = true;
	}

	@Override
	protected void onDestroy() {
		Common.historyList.remove(this);
		super.onDestroy();
	}

	/**
	 * On show, Execute update only if not return from another activity
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.booklistid);
		layout.setBackgroundDrawable(Common.backgroundDrawable);
		// Execute update only if not return from another activity
		if (!resumed) {
			searchBooks();
		}
	}

	/**
	 * Performs actual search request to the backend.
	 */
	final void searchBooks() {
		// Build QueryString To Commit Search
		List params = new ArrayList();

		// on change search URL
		if (chSearchUrl.length() >= 0 && searchUrl.equals(chSearchUrl)) {
			params.add(new BasicNameValuePair("p", String.valueOf(page - 1)));
		} else {
			params.add(new BasicNameValuePair("k", extras == null ? ""
					: StringUtils.cleanText(extras.getString("KEY_K"))));

			// When extras is null, t defaults to "46" and k and f default to empty strings.
			params.add(new BasicNameValuePair("t", extras == null ? "46"
					: StringUtils.cleanText(extras.getString("KEY_TYPE_T"))));
			params.add(new BasicNameValuePair("p", String.valueOf(page - 1)));
			params.add(new BasicNameValuePair("iss", "false"));
			params.add(new BasicNameValuePair("k1", ""));
			params.add(new BasicNameValuePair("f", extras == null ? ""
					: StringUtils.cleanText(extras.getString("KEY_TYPE"))));
			params.add(new BasicNameValuePair("o", "0"));
			params.add(new BasicNameValuePair("y1", ""));
			params.add(new BasicNameValuePair("y2", ""));
			params.add(new BasicNameValuePair("asl", "true"));
			SharedPreferences uidInfo = getSharedPreferences("KEY_UNIT_ID",
					Context.MODE_PRIVATE);
			// The unit id is decrypted from preferences in the same way as in BookDetails.
			params.add(new BasicNameValuePair("unitid", CryptoUtil.decrypt(uidInfo
					.getString("KEY_UNIT_ID", Common.libraryId),
					Common.getKey())));
			params.add(new BasicNameValuePair("userid", Common.lastSearch));
			// Sends recordCount from the previous response, 0 before the first one.
			params.add(new BasicNameValuePair("tot", recordCount + ""));

		}

		// The reply is delivered to handler, the BookListRequest built in onCreate.
		new HttpRequestTask(handler).post(searchUrl, params);
	}

}
