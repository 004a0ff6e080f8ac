/*
 * Shows the bookmark list for one book. On the first start, loadBookmarks decrypts the stored unit
 * id and finds the started user for that unit. If that user's authority code is "true", it posts
 * the user's auth code to the bookmark URL from the intent extras, with handler as the request's
 * handler; otherwise it shows a login dialog that cannot be cancelled. getListData parses json
 * into bookmarks, puts a row built from the intent extras first, and rebuilds the adapter and the
 * "more" footer. onListItemClick reads the shared Common.isRefreshing flag to choose between
 * deleting a server bookmark and opening the row.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.app.AlertDialog;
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
import com.lorranix.ddlib.qinghua.adapter.BookmarkListAdapter;
import com.lorranix.ddlib.qinghua.book.BookDetails;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.UserDao;
import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.offline.BookReadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyBookMarks extends TrackedListActivity {
	/**
	 * Set in onResume and never cleared here, so onStart loads bookmarks only before the first
	 * onResume; later returns to this screen keep the list already built.
	 */
	private boolean resumed = false;
	Bundle extras;
	Resources resources;

	/**
	 * Raw response text that both getListData and getDelBackData parse, so it serves the list
	 * reply and the delete reply alike.
	 */
	String json="";
	/**
	 * Rows are Maps keyed title, createDate, deleteURL, dataURL, currentPage, totalPage and
	 * isFavorites, plus dataID for server rows; index 0 is always the book passed in the extras.
	 */
	List bookmarks=new ArrayList();
	int currentPage=0;//当前页
	int pageCount=1;//总页数
	Button moreButton=null;//更多Button
	BookmarkListAdapter adapter;
	int scrollPosition=0;
	ListView listView=null;
	/**
	 * 0 in normal mode, 1 after enterEditMode.
	 */
	int editMode=0;//当前的编辑状态
	private LinearLayout layout;
	private Button backButton;
	private String unitId="0";
	private AccountInfo user=null;
	Button editButton;

	/**
	 * 加载数据
	 */
	final void loadBookmarks() {
		String key = Common.getKey();

		SharedPreferences sp = getSharedPreferences("KEY_UNIT_ID",
				MODE_PRIVATE);
		// With no saved value the default Common.libraryId is used, and it too goes through
		// decrypt on the next line.
		unitId = sp.getString("KEY_UNIT_ID", Common.libraryId);
		unitId = CryptoUtil.decrypt(unitId, key);

		UserDao userDao = new UserDao(MyBookMarks.this);
		user = userDao.findStartedUser(unitId);

		// Only the exact string "true" counts as authorised; a missing user also leads to the
		// dialog.
		if (user != null&&user.getAuthorityCode().equals("true")) {
			String url = extras.getString("KEY_BOOKMARKURL");

			url = StringUtils.cleanText(url);
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			formparams.add(new BasicNameValuePair("auth", user.getAuthCode()));

			HttpRequestTask httpTask = new HttpRequestTask(handler);
			httpTask.post(url, formparams);
		} else {
			// The dialog's only button goes to BookMarksExitDialogListener, and since it cannot be
			// cancelled the user must press it.
			AlertDialog d=new AlertDialog.Builder(MyBookMarks.this).setTitle(resources.getString(R.string.srelogin)).setPositiveButton("认证",new BookMarksExitDialogListener(this)).create();
			d.setCancelable(false);
			d.show();
		}
	}

	/**
	 * 加载数据后更新页面
	 */
	private Handler handler=new BookMarksLoadTask(this, this);

	/**
	 * 进入编辑模式
	 */
	void enterEditMode() {
		try {
			// With no rows nothing changes and the button keeps its edit label; any exception in
			// this block is swallowed.
			if (bookmarks != null && bookmarks.size() > 0) {
				editButton.setText(resources.getString(R.string.sdone));
				editMode = 1;
				Common.isLoading = true;
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 退出编辑模式
	 */
	void exitEditMode() {
		// Unlike enterEditMode there is no guard, so adapter must already have been built by
		// getListData.
		editButton.setText(resources.getString(R.string.sedit));
		editMode = 0;
		Common.isLoading = false;
		Common.isRefreshing = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 解析返回的收藏列表并显示；第一项为当前图书
	 */
	void getListData() {
		try {
			JSONObject object = new JSONObject(json);
			// After clear() the size check below always passes, so each parse rebuilds the list
			// with the extras row first.
			bookmarks.clear();
			if (bookmarks.size() == 0) {
				Map map = new HashMap();
				map.put("title", extras.getString("KEY_TITLE"));
				map.put("createDate", extras.getString("KEY_CREATEDATE"));
				// For this local row deleteURL holds the detail URL and dataURL the full-text URL;
				// onListItemClick uses them to choose BookDetails or BookReadView.
				map.put("deleteURL", extras.getString("KEY_DETAILURL"));
				map.put("dataURL", extras.getString("KEY_FULLTEXTURL"));
				map.put("currentPage", "0");
				map.put("totalPage", "0");
				// "0" marks the local row and "1" marks server rows, and only "1" rows can be
				// deleted on click.
				map.put("isFavorites", "0");
				bookmarks.add(map);
			}
			// When totalCount is "0" no server rows are added and pageCount keeps its earlier
			// value, initially 1.
			if (!StringUtils.cleanText(object.getString("totalCount")).equals("0")) {
				JSONArray jsonArray = object.getJSONArray("bookMarkList");
				pageCount = StringUtils.parseIntOrZero(object.getString("pageCount"));
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Map map = new HashMap();
						JSONObject item = jsonArray.optJSONObject(i);
						map.put("title", StringUtils.cleanText(StringUtils.cleanText(item.getString("title"))));
						map.put("createDate", StringUtils.cleanText(StringUtils.cleanText(item.getString("createDate"))));
						map.put("deleteURL", StringUtils.cleanText(StringUtils.cleanText(item.getString("deleteURL"))));
						map.put("dataURL", StringUtils.cleanText(StringUtils.cleanText(item.getString("dataURL"))));
						map.put("currentPage", StringUtils.cleanText(StringUtils.cleanText(item.getString("currentPage"))));
						map.put("totalPage", StringUtils.cleanText(StringUtils.cleanText(item.getString("totalPage"))));
						map.put("isFavorites", "1");
						map.put("dataID", StringUtils.cleanText(StringUtils.cleanText(item.getString("dataID"))));
						bookmarks.add(map);
					}
				}
			}
			adapter = new BookmarkListAdapter(this, bookmarks);
			listView = (ListView) findViewById(android.R.id.list);
			// Example: with currentPage 0 and pageCount 3, 0 < 2 adds the footer; with pageCount 1
			// no footer is added. On the last page, an existing footer is removed instead.
			if (currentPage == 0 && currentPage < pageCount - 1) {
				moreButton = new Button(this);
				moreButton.setId(201);
				moreButton.setBackgroundDrawable(resources.getDrawable(R.drawable.function_list_background));
				moreButton.setText("显示更多...");
				moreButton.setFocusable(true);
				moreButton.setOnTouchListener(touchListener);
				listView.addFooterView(moreButton);
				listView.setOnScrollListener(scrollListener);
			} else if (moreButton != null && currentPage == pageCount - 1) {
				listView.removeFooterView(moreButton);
			}
			// A new adapter is set on each parse, so setSelection restores the saved
			// scrollPosition.
			listView.setAdapter(adapter);
			listView.setOnTouchListener(listTouchListener);
			listView.setSelection(scrollPosition);
		} catch (Exception e) {
			Log.i("MyBookMark", "getListData出错了...");
			Toast.makeText(this, "收藏列表加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示删除结果
	 */
	void getDelBackData() {
		try {
			// The reply's "message" becomes the dialog title; if it is missing, the failure is
			// only logged.
			String message = new JSONObject(json).getString("message");
			new AlertDialog.Builder(this).setTitle(message)
					.setPositiveButton(resources.getString(R.string.submit), new BookMarksDismissListener(this)).create().show();
		} catch (Exception e) {
			Log.i("MyBookMark", "getDelBackData出错了...");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybookmarklist);
		extras = getIntent().getExtras();
		// A missing extras bundle is replaced by an empty one, so the later getString calls work
		// on a real Bundle and return null for absent keys.
		extras = extras == null ? new Bundle() : extras;

		resources=getResources();

		backButton = (Button) findViewById(R.id.mybookmarklistback);
		backButton.setOnTouchListener(touchListener);
		editButton = (Button) findViewById(R.id.mybookmarklisthome);
		editButton.setOnTouchListener(touchListener);
		layout=(LinearLayout) findViewById(R.id.mybookmarklistID);
	}

	/**
	 * 列表滚动监听
	 */
	AbsListView.OnScrollListener scrollListener=new BookMarksScrollListener(this);

	/**
	 * 列表项点击：删除模式下删除收藏，否则打开详情或阅读
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Map m = (Map) bookmarks.get(position);


		String isFavorites=m.get("isFavorites").toString();
		// Deletion happens only while Common.isRefreshing is set and the row came from the server;
		// the extras row at index 0 is always opened instead.
		if(Common.isRefreshing&&isFavorites.equals("1"))//if the favorite is from library ,user can delete.
		{
			String url= StringUtils.cleanText(((Map)bookmarks.get(position)).get("deleteURL"));

			List params = new ArrayList();
			// user was set by loadBookmarks; server rows only exist after a load that needed a
			// non-null user.
			params.add(new BasicNameValuePair("auth", String.valueOf(user.getAuthCode())));//认证信息

			HttpRequestTask httpTask = new HttpRequestTask(deleteHandler);
			httpTask.post(url, params);

			// The row is removed from the adapter at once, without waiting for deleteHandler to
			// get the reply.
			adapter.removeItem(position);
			adapter.notifyDataSetChanged();
		}
		else{
			// Reuses this activity's own intent and extras, so keys put on earlier clicks stay and
			// are passed on with the original extras.
			Intent it = getIntent();

			if (isFavorites.equals("0")) {
				String deleteURL = StringUtils.cleanText(m.get("deleteURL"));

				String dataURL = StringUtils.cleanText(m.get("dataURL"));

				// URLs of 10 characters or fewer count as absent; the detail page wins over the
				// full text when both are present.
				if (deleteURL.length() > 10) {
					extras.putString("KEY_URL", deleteURL);
					it.putExtras(extras);
					it.setClass(this, BookDetails.class);
					startActivity(it);
				} else if (dataURL.length() > 10) {
					extras.putString("KEY_FULLTXTURL", dataURL);
					it.putExtras(extras);
					it.setClass(this, BookReadView.class);
					startActivity(it);
				}
			}
			else
			{
				String dataURL = StringUtils.cleanText(m.get("dataURL"));

				// Example: "a?rt=pdf&x=1" splits on "rt=" into "a?" and "pdf&x=1"; the first "&"
				// is at index 3, giving "pdf". Without "rt=", KEY_LOOK_TYPE keeps any earlier
				// value.
				if (dataURL.contains("rt=txt")) {
					extras.putString("KEY_LOOK_TYPE", "txt");
				} else if (dataURL.contains("rt=")) {
					String[] rtArr = dataURL.split("rt=");
					if (rtArr.length > 1) {
						int end = rtArr[1].indexOf("&");
						String rt = end >= 0 ? rtArr[1].substring(0, end) : rtArr[1];
						extras.putString("KEY_LOOK_TYPE", rt);
					}
				}

				String page=StringUtils.cleanText(m.get("currentPage"));//页码

				extras.putString("KEY_FULLTXTURL", dataURL);

				extras.putString("json", "");
				extras.putString("bookchapter", "");
				extras.putString("bookname", StringUtils.cleanText(m.get("title")));
				extras.putString("bookcode", StringUtils.cleanText(m.get("dataID")));
				extras.putString("bookpages", StringUtils.cleanText(m.get("totalPage")));
				extras.putString("bookstate", "-1");
				extras.putString("page", page);

				it.putExtras(extras);
				it.setClass(MyBookMarks.this, BookReadView.class);
				startActivity(it);
			}
		}
	}

	private Handler deleteHandler=new BookMarksRefreshTask(this, this);
	/**
	 * touch监听，button事件监听
	 */
	View.OnTouchListener touchListener=new MyBookMarksTouchListener(this);

	@Override
	protected void onResume() {
		super.onResume();
		// From here on, onStart no longer reloads the list.
		resumed=true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(!resumed){
			loadBookmarks();
		}
		// The background drawable is loaded once and shared through Common.
		if (Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		layout.setBackgroundDrawable(Common.backgroundDrawable);
		// Each start resets edit mode, like exitEditMode, but allows adapter to still be null
		// before the first load.
		editButton.setText(resources.getString(R.string.sedit));//退出编辑模式
		editMode = 0;
		Common.isLoading = false;
		Common.isRefreshing = false;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	View.OnTouchListener listTouchListener=new BookMarksTouchListener(this);
}
