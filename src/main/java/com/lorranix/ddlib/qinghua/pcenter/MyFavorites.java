/*
 * Shows the signed-in user's favorites for the selected library unit, loaded page by page from a
 * server. onStart calls loadFavorites only before the first onResume. loadFavorites decrypts the
 * stored unit id, looks up that unit's favorites URL and its started user, then posts a page
 * request that is given handler. getListData rebuilds the list from the JSON text held in json and
 * adds or removes a "show more" footer depending on the page. editMode and the shared
 * Common.isLoading and Common.isRefreshing flags are set together, and Common.isRefreshing decides
 * whether a tapped row is deleted or opened in MyBookMarks.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.FavoritesListAdapter;
import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.model.SearchModule;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.SearchModuleListDao;
import com.lorranix.ddlib.qinghua.dao.UserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;


public class MyFavorites extends TrackedListActivity {

	/**
	 * Set true on the first onResume and never cleared in this class, so onStart loads favorites
	 * only on the first start and not when the user returns from another screen.
	 */
	private boolean resumed = false;
	/**
	 * Raw response text; getListData and getDelBackData both parse it as a JSON object.
	 */
	String json = "";
	FavoritesListAdapter adapter;
	/**
	 * One map per favorite, keyed by the JSON field names; onListItemClick indexes into it
	 * directly with the clicked position.
	 */
	List favorites = new ArrayList();
	/**
	 * Zero-based page sent as parameter p. With pageCount it decides the footer: pageIndex 0 and
	 * pageCount 3 adds it, while pageIndex 2 and pageCount 3 removes it.
	 */
	int pageIndex = 0;
	int pageCount = 1;
	Button moreButton = null;
	/**
	 * Row selected again after each rebuild so the list keeps its place.
	 */
	int scrollPosition = 0;
	Resources resources;
	private Button backButton;
	Button editButton;
	private LinearLayout layout;
	ListView listView = null;	
	/**
	 * 0 in normal view and 1 in edit mode, always changed together with the edit button's label.
	 */
	int editMode = 0; 

	private String unitId = "0";
	private AccountInfo user = null;
	
	private Bundle extras;
	
	

	/**
	 * One listener shared by the back button, the edit button and the footer button.
	 */
	View.OnTouchListener touchListener = new FavoritesTouchListener(this);

	private Handler handler = new FavoritesLoadTask(this,this);

	AbsListView.OnScrollListener scrollListener = new FavoritesScrollListener(
			this);

	final void loadFavorites() {
		SharedPreferences settings = getSharedPreferences("KEY_UNIT_ID",
				Activity.MODE_PRIVATE);
		// Falls back to Common.libraryId when no unit is stored; either value is decrypted with
		// Common.getKey().
		String temp = settings.getString("KEY_UNIT_ID", Common.libraryId);
		unitId = CryptoUtil.decrypt(temp, Common.getKey());

		SearchModuleListDao _MallListDao = new SearchModuleListDao(this);
		String searchURL;
		try {
			// If the lookup fails in any way, including an empty result that makes get(0) throw,
			// the catch shows a toast asking the user to choose the school again, calls finish()
			// and leaves searchURL empty.
			List list = _MallListDao.findByUnitId(StringUtils.parseIntOrZero(unitId));
			SearchModule myLibModel = (SearchModule) list.get(0);

			searchURL = myLibModel.getMyFavoritesUrl();

		} catch (Exception ex) {
			Toast.makeText(this, "您好，请重新选择学校", Toast.LENGTH_SHORT).show();
			finish();
			searchURL = "";
		}

		UserDao _UserDao = new UserDao(this);
		user = _UserDao.findStartedUser(unitId);

		// With no started user for this unit, no request is sent; instead a dialog that cannot be
		// cancelled sends the user through FavoritesExitDialogListener.
		if (user == null) {
			Dialog dialog = new AlertDialog.Builder(this)
					.setTitle(resources.getString(R.string.inpcenter))
					.setPositiveButton(R.string.submit,
							new FavoritesExitDialogListener(this)).create();
			dialog.setCancelable(false);
			dialog.show();
		} else {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
			params.add(new BasicNameValuePair("unitid", unitId));
			params.add(new BasicNameValuePair("auth", user.getAuthCode()));
			params.add(new BasicNameValuePair("userID", StringUtils
					.toStringOrEmpty(user.getUserId())));

			HttpRequestTask httpRequestTask = new HttpRequestTask(handler);
			httpRequestTask.post(searchURL, params);
		}
	}

	/**
	 * The adapter is refreshed only if it exists, because it stays null until the first list has
	 * been built.
	 */
	static void enterEditMode(MyFavorites activity) {
		activity.editButton.setText(activity.resources.getString(R.string.sdone));
		activity.editMode = 1;
		Common.isLoading = true;
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reverses enterEditMode and also clears Common.isRefreshing, the flag onListItemClick uses to
	 * choose between deleting and opening an item.
	 */
	static void leaveEditMode(MyFavorites activity) {
		activity.editButton.setText(activity.resources.getString(R.string.sedit));
		activity.editMode = 0;
		Common.isLoading = false;
		Common.isRefreshing = false;
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears favorites and then parses json. A totalCount of "0" leaves the list empty and does
	 * not touch the view. Otherwise each favoritesList entry becomes a map of cleaned strings, and
	 * a new adapter is built and bound. Any error, such as a missing key in one item, is logged
	 * and shown as a load-failure toast, and the entries read so far stay in favorites.
	 */
	static void getListData(MyFavorites activity) {
		try {
			activity.favorites.clear();
			JSONObject object = new JSONObject(activity.json);
			if (!StringUtils.toStringOrEmpty(object.getString("totalCount")).equals("0")) {
				JSONArray favoritesList = object.getJSONArray("favoritesList");
				activity.pageCount = StringUtils.parseIntOrZero(object.getString("pageCount"));
				if (favoritesList != null && favoritesList.length() > 0) {
					for (int i = 0; i < favoritesList.length(); i++) {
						Map map = new HashMap();
						JSONObject item = favoritesList.optJSONObject(i);
						map.put("title", StringUtils.cleanText(StringUtils
								.toStringOrEmpty(item.getString("title"))));
						map.put("createDate", StringUtils.cleanText(StringUtils
								.toStringOrEmpty(item.getString("createDate"))));
						map.put("typeID", StringUtils.cleanText(StringUtils
								.toStringOrEmpty(item.getString("typeID"))));
						map.put("dataID", StringUtils.cleanText(StringUtils
								.toStringOrEmpty(item.getString("dataID"))));
						map.put("detailURL", StringUtils.cleanText(StringUtils
								.toStringOrEmpty(item.getString("detailURL"))));
						map.put("fullTextURL", StringUtils.cleanText(StringUtils
								.toStringOrEmpty(item.getString("fullTextURL"))));
						map.put("bookMarkCount", StringUtils.cleanText(StringUtils
								.toStringOrEmpty(item.getString("bookMarkCount"))));
						map.put("deleteURL", StringUtils.cleanText(StringUtils
								.toStringOrEmpty(item.getString("deleteURL"))));
						map.put("bookMarkURL", StringUtils.cleanText(StringUtils
								.toStringOrEmpty(item.getString("bookMarkURL"))));
						map.put("bookMarkCount", StringUtils.cleanText(StringUtils
								.toStringOrEmpty(item.getString("bookMarkCount"))));
						activity.favorites.add(map);
					}
				}
				activity.adapter = new FavoritesListAdapter(activity, activity.favorites);
				activity.listView = (ListView) activity.findViewById(android.R.id.list);
				// on the first page with further pages, add a "show more" footer; drop it on the last page
				if (activity.pageIndex == 0 && activity.pageIndex < activity.pageCount - 1) {
					activity.moreButton = new Button(activity);
					activity.moreButton.setId(201);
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
				activity.listView.setAdapter(activity.adapter);
				activity.listView.setOnTouchListener(activity.listTouchListener);
				// setAdapter starts the list at the top, so the saved position is restored after
				// it.
				activity.listView.setSelection(activity.scrollPosition);
			}
		} catch (Exception e) {
			Log.i("MyFavorites", "getListData出错了...");
			Toast.makeText(activity, "收藏列表加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the message field of a delete response in a dialog that FavoritesDismissListener
	 * closes; parse errors are only logged.
	 */
	static void getDelBackData(MyFavorites activity) {
		try {
			String message = new JSONObject(activity.json).getString("message");
			new AlertDialog.Builder(activity)
					.setTitle(message)
					.setPositiveButton(activity.resources.getString(R.string.submit),
							new FavoritesDismissListener(activity)).create().show();
		} catch (Exception e) {
			Log.i("MyFavorites", "getDelBackData出错了...");
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfavoriteslist);

		extras = getIntent().getExtras();
		// Made non-null here because onListItemClick writes into it.
		extras = extras == null ? new Bundle() : extras;
		resources = getResources();

		backButton = (Button) findViewById(R.id.myfavoriteslistback);
		backButton.setOnTouchListener(touchListener);

		editButton = (Button) findViewById(R.id.myfavoriteslisthome);
		editButton.setOnTouchListener(touchListener);

		layout = (LinearLayout) findViewById(R.id.myfavoriteslistID);
	}



	protected void onListItemClick(ListView l, View v, int itemIndex, long id) {

		super.onListItemClick(l, v, itemIndex, id);

		// When Common.isRefreshing is set, a tap deletes: the row's deleteURL is posted with the
		// auth code to deleteHandler, and the row is removed from the adapter at once without
		// waiting for the reply.
		if (Common.isRefreshing) {
			String URL = StringUtils
					.toStringOrEmpty(((Map) favorites.get(itemIndex))
							.get("deleteURL"));

			List params = new ArrayList();
			params.add(new BasicNameValuePair("auth", String.valueOf(user
					.getAuthCode())));

			HttpRequestTask httpRequestTask = new HttpRequestTask(
					deleteHandler);
			httpRequestTask.post(URL, params);

			adapter.removeItem(itemIndex);
			adapter.notifyDataSetChanged();

		} else {
			// The activity's own launch intent is reused, with the row's title, date and URLs
			// added, to open MyBookMarks.
			Intent intent = this.getIntent();
			Map map = (Map) favorites.get(itemIndex);

			String fullTextURL = StringUtils.toStringOrEmpty(map
					.get("fullTextURL"));
			String detailURL = StringUtils.toStringOrEmpty(map.get("detailURL"));
			String bookMarkURL = StringUtils.toStringOrEmpty(map
					.get("bookMarkURL"));

			extras.putString("KEY_TITLE", StringUtils.toStringOrEmpty(map
					.get("title")));
			extras.putString("KEY_CREATEDATE", StringUtils.toStringOrEmpty(map
					.get("createDate")));
			extras.putString("KEY_FULLTEXTURL", fullTextURL);
			extras.putString("KEY_DETAILURL", detailURL);
			extras.putString("KEY_BOOKMARKURL", bookMarkURL);

			intent.putExtras(extras);
			intent.setClass(this, MyBookMarks.class);
			startActivity(intent);
		}
	}

	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	/**
	 * Loads data only before the first onResume, loads the shared background into Common once, and
	 * on every start returns to non-edit mode and clears both shared flags.
	 */
	protected void onStart() {
		super.onStart();

		if (!resumed) {
			this.loadFavorites();
		}

		if (Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		layout.setBackgroundDrawable(Common.backgroundDrawable);
		
		editButton.setText(resources.getString(R.string.sedit));
		editMode = 0;		
		Common.isLoading = false;
		Common.isRefreshing = false;
		
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Attached to the list by getListData each time the list is rebuilt.
	 */
	View.OnTouchListener listTouchListener = new FavoritesNoOpTouchListener(
			this);
	/**
	 * Receives the replies to the delete posts sent from onListItemClick.
	 */
	private Handler deleteHandler = new FavoritesRefreshTask(this,this);


}
