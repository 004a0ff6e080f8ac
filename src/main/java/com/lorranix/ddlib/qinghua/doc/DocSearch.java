/*
 * Runs the search screen. It shows one tab per search module stored for the current unit, category
 * and sub-category spinners filled from the selected module's condition strings, a keyword field
 * kept in shared preferences, and a list of paged search or browse history fetched from the
 * server. onCreate only binds views and listeners; the first onStart loads and sorts the modules,
 * builds the tabs and applies the first module, which needs the spinners already bound. One intent
 * and one extras bundle are reused for every launch, so values put into extras accumulate across
 * searches. History paging shares pageIndex, pageCount, historyItems and moreButton between the
 * request methods, the show methods and clearHistory.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.BrowseListAdapter;
import com.lorranix.ddlib.qinghua.adapter.SearchHistoryAdapter;
import com.lorranix.ddlib.qinghua.book.BookDetails;
import com.lorranix.ddlib.qinghua.book.BookList;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.ItemComparator;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.SearchModuleListDao;
import com.lorranix.ddlib.qinghua.dao.UserDao;
import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.model.SearchModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DocSearch extends TrackedListActivity {

	private View.OnClickListener tabClickListener = new DocSearchClickListener(this);
	private View.OnTouchListener keywordTouchListener = new DocSearchTouchListener(this);
	EditText keywordInput;
	
	private Spinner categorySpinner;
	ListView resultList;
	private AdapterView.OnItemSelectedListener categorySelectedListener = new DocSearchSpinnerListener(this);
	private Spinner subCategorySpinner;
	private AdapterView.OnItemSelectedListener subCategorySelectedListener = new DocSearchSpinnerListener2(this);
	String selectedCategory;
	String selectedSubCategory = "";
    private RelativeLayout rootLayout;
    /**
     * Each entry is a "key:value" string produced by applySearchType; the spinners display only
     * the key part.
     */
    String[] categoryEntries;
    String[] subCategoryEntries;

    TextView selectedTab = null;
    Resources resources;
	Intent intent;
	Bundle extras = null;
	/**
	 * toSearch sends this as KEY_BASE only when it is non-empty.
	 */
	String baseUrl = "";
	List searchTypes = null;

	private List tabViews = new ArrayList();
	private boolean resumed = false;
	
	/**
	 * searchUrl and browseUrl are assigned for every module in onStart's loop, so they end up
	 * holding the URLs of the last module in sorted order.
	 */
	String searchUrl = "";
	String browseUrl = "";
	String unitId = "";
    LinearLayout tabContainer;
    TextView mySearchTab;
    TextView myBrowseTab;
	/**
	 * Zero-based page of history loaded so far. pageCount comes from each response, and the last
	 * page is pageCount - 1.
	 */
	int pageIndex = 0;
	int pageCount = 0;
	String searchType;
	String responseJson = "";
	Map currentEntry = null;
	private Button backButton;
	List historyItems = new ArrayList();
	View.OnTouchListener backTouchListener = new DocSearchBackTouchListener(this);
	/**
	 * Row the list is scrolled to after each history page is shown; clearHistory resets it to 0.
	 */
	int selectedPosition = 0;
    
    Button moreButton = null;
	/**
	 * "80" selects the document screens (DocList, DocDetails) and any other value selects the book
	 * screens. It changes when a history row or a replayed search picks a tab.
	 */
	String typeId = "80";

	// 在 key:value 列表中查找 key 对应的值
	static String getEntryValue(String[] entries, String key) {
	    if (entries != null && entries.length > 1) {
	        for (String entry : entries) {
	            String[] pair = entry.split(":");
	            if (pair != null && pair.length > 1 && pair[0].equals(key)) {
	                return pair[1];
	            }
	        }
	    }
	    return "";
	}
	
	final void applySearchType(SearchModule searchTypeObject) {
	    List shortCategory = new ArrayList();
	    List subCategory = new ArrayList();
	    String tmpCategoryStr = searchTypeObject.getSelectConditionMap();
	    // Stripping quotes, backslashes and braces turns a map such as {"a":"Title","b":"Author"}
	    // into a:Title,b:Author, which is split on commas into categoryEntries. A comma or colon
	    // inside a value would split it differently.
	    tmpCategoryStr = tmpCategoryStr.replaceAll("\"", "");
        tmpCategoryStr = tmpCategoryStr.replace("\\", "");
        tmpCategoryStr = tmpCategoryStr.replace("{", "");
        tmpCategoryStr = tmpCategoryStr.replace("}", "");
        categoryEntries = tmpCategoryStr.split(",");

	    String tmpSelectedCategory = searchTypeObject.getSelectDefault();

        String selectedCategoryShort = "";
        // The default is the text before its first "-". It is matched with indexOf anywhere in the
        // stripped string, not against whole keys. When found it goes first, followed by every
        // other key, so default "b-x" gives [b, a]. When not found, the list stays empty.
        if (!"".equals(tmpSelectedCategory)) {
            String[] selectedCategoryArray = tmpSelectedCategory.split("-");
            selectedCategoryShort = selectedCategoryArray[0];
            if (tmpCategoryStr.indexOf(selectedCategoryShort) >= 0) {
                shortCategory.add(selectedCategoryShort);
                for (String entry : categoryEntries) {
                    String break1 = entry.split(":")[0];
                    if (!break1.equals(selectedCategoryShort)) {
                        shortCategory.add(break1);
                    }
                }
            }
        } else {
            for (String selectedCategoryStr2 : categoryEntries) {
                String[] selectedCategoryArray2 = selectedCategoryStr2
                        .split(":");
                shortCategory.add(selectedCategoryArray2[0]);
            }
        }

        // Fewer than two keys, including the empty list left by an unmatched default, collapse to
        // a single disabled "全部" entry.
        if (shortCategory.size() < 2) {
            shortCategory.clear();
            shortCategory.add("全部");
            categorySpinner.setEnabled(false);
        } else {
            categorySpinner.setEnabled(true);
        }
        ArrayAdapter adapter = new ArrayAdapter( this, R.layout.myspinner,
                shortCategory);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);
	    
	    String tmpSubCategoryStr = searchTypeObject.getRadioConditionMap().trim();
	    // A trimmed radio map of two characters or fewer, such as "{}", is treated as having no
	    // sub-categories.
	    if (tmpSubCategoryStr.length() > 2) {
	        tmpSubCategoryStr = tmpSubCategoryStr.replaceAll("\"", "");
	        tmpSubCategoryStr = tmpSubCategoryStr.replace("\\", "");
	        tmpSubCategoryStr = tmpSubCategoryStr.replace("{", "");
	        tmpSubCategoryStr = tmpSubCategoryStr.replace("}", "");
	        this.subCategoryEntries = tmpSubCategoryStr.split(",");
	        
	        String tmpSelectedSubCategory = searchTypeObject.getRadioDefault();
	        
            String selectedSubCategoryShort = "";
            if (!"".equals(tmpSelectedSubCategory)) {
                String[] selectedSubCategoryArray = tmpSelectedSubCategory.split("-");
                selectedSubCategoryShort = selectedSubCategoryArray[0];
                if (tmpSubCategoryStr.indexOf(selectedSubCategoryShort) >= 0) {
                    subCategory.add(selectedSubCategoryShort);
                    for (String entry : subCategoryEntries) {
                        String break1 = entry.split(":")[0];
                        if (!break1.equals(selectedSubCategoryShort)) {
                            subCategory.add(break1);
                        }
                    }
                }
            } else {
                for (String selectedSubCategoryStr2 : subCategoryEntries) {
                    String[] selectedSubCategoryArray2 = selectedSubCategoryStr2
                            .split(":");
                    subCategory.add(selectedSubCategoryArray2[0]);
                }
            }
	    }

	    // Unlike the category spinner, a single sub-category keeps this spinner enabled. With
	    // none, it shows a disabled "全部" and is hidden with INVISIBLE, which still reserves its
	    // space in the layout.
	    if (subCategory.size() <= 0) {
	        subCategory.add("全部");
	        this.subCategorySpinner.setEnabled(false);
	        this.subCategorySpinner.setVisibility(View.INVISIBLE);
	    } else {
	        this.subCategorySpinner.setEnabled(true);
            this.subCategorySpinner.setVisibility(View.VISIBLE);
	    }

	    ArrayAdapter adapter2 = new ArrayAdapter( this, R.layout.myspinner,
                subCategory);
	    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.subCategorySpinner.setAdapter(adapter2);

        // selectedSubCategory and selectedCategory hold the display keys from the spinner items,
        // not the values after the colon.
        this.selectedSubCategory = this.subCategorySpinner.getSelectedItem().toString();
        this.categorySpinner.setSelection(0);
        this.subCategorySpinner.setSelection(0);
        this.selectedCategory = this.categorySpinner.getSelectedItem().toString();
	 }
	
	/**
	 * Handlers passed to the history requests: mySearchHandler for search history and
	 * myBrowseHandler for browse history.
	 */
	Handler mySearchHandler = new DocSearchTask(this, this);
	AbsListView.OnScrollListener scrollListener = new DocSearchScrollListener(this);
	Handler myBrowseHandler = new DocSearchTask2(this, this);

	// 清空历史列表并重置分页
	static void clearHistory(DocSearch search) {
	    // The show methods append to historyItems and add the footer only at page 0, so this reset
	    // is what lets a new history view start empty at page 0.
	    search.historyItems.clear();
	    search.selectedPosition = 0;
	    search.pageIndex = 0;
	    search.pageCount = 0;
	    try {
	        search.resultList.removeFooterView(search.moreButton);
	    } catch (Exception e) {
	        // 没有“显示更多”按钮时忽略
	    }
	}

	// 请求搜索历史
	static void requestMySearch(DocSearch search) {
	    // Nothing is sent when searchUrl is empty or when UserDao finds no started user for
	    // unitId. Otherwise it posts the user id, the unit id, the current pageIndex as p and the
	    // user's auth code.
	    if (!TextUtils.isEmpty(search.searchUrl)) {
	        AccountInfo user = new UserDao(search).findStartedUser(search.unitId);
	        if (user != null) {
	            List params = new ArrayList();
	            params.add(new BasicNameValuePair("userid", String.valueOf(user.getUserId())));
	            params.add(new BasicNameValuePair("unitid", search.unitId));
	            params.add(new BasicNameValuePair("p", String.valueOf(search.pageIndex)));
	            params.add(new BasicNameValuePair("auth", user.getAuthCode()));
	            new HttpRequestTask(search.mySearchHandler).post(search.searchUrl, params);
	        }
	    }
	}

	// 请求浏览历史
	static void requestMyBrowse(DocSearch search) {
	    // Same parameters as requestMySearch, but posted to browseUrl with the browse handler.
	    if (!TextUtils.isEmpty(search.browseUrl)) {
	        AccountInfo user = new UserDao(search).findStartedUser(search.unitId);
	        if (user != null) {
	            List params = new ArrayList();
	            params.add(new BasicNameValuePair("userid", String.valueOf(user.getUserId())));
	            params.add(new BasicNameValuePair("unitid", search.unitId));
	            params.add(new BasicNameValuePair("p", String.valueOf(search.pageIndex)));
	            params.add(new BasicNameValuePair("auth", user.getAuthCode()));
	            new HttpRequestTask(search.myBrowseHandler).post(search.browseUrl, params);
	        }
	    }
	}

	// 所有资源tab恢复为未选中背景
	static void resetTabBackgrounds(DocSearch search) {
	    // Tab views carry the id 210 + module id, set in onStart, so each module's tab is found by
	    // that id inside the row layouts of tabContainer.
	    for (Object searchType : search.searchTypes) {
	        SearchModule searchModule = (SearchModule) searchType;
	        search.tabContainer.findViewById(searchModule.getId() + 210)
	                .setBackgroundDrawable(search.resources.getDrawable(R.drawable.search_type));
	    }
	}

	static void highlightSelectedTab(DocSearch search) {
	    // selectedTab starts as null, so it must be assigned before this is called.
	    search.selectedTab.setBackgroundDrawable(search.resources.getDrawable(R.drawable.search_type_press));
	}

	// 解析搜索历史并显示
	static void showMySearchData(DocSearch search) {
	    try {
	        // Expects an object with a searchHistoryList array and pageCount. On any parse
	        // failure, rows added before it are kept and the list is still rebound below.
	        JSONObject object = new JSONObject(search.responseJson);
	        JSONArray jsonArray = object.getJSONArray("searchHistoryList");
	        search.pageCount = StringUtils.toIntSafe(object.get("pageCount"));
	        if (jsonArray != null) {
	            for (int i = 0; i < jsonArray.length(); i++) {
	                JSONObject jsonObject = jsonArray.getJSONObject(i);
	                search.currentEntry = new HashMap();
	                search.currentEntry.put("keyword", StringUtils.toStringOrEmpty(jsonObject.get("keyword")));
	                search.currentEntry.put("createDate", StringUtils.toStringOrEmpty(jsonObject.get("createDate")));
	                search.currentEntry.put("returnNum", StringUtils.toStringOrEmpty(jsonObject.get("returnNum")));
	                search.currentEntry.put("typeID", StringUtils.toStringOrEmpty(jsonObject.get("typeID")));
	                search.currentEntry.put("typeName", StringUtils.toStringOrEmpty(jsonObject.get("typeName")));
	                // isMySearch "1" makes onListItemClick switch tabs for this row instead of
	                // opening a detail screen.
	                search.currentEntry.put("isMySearch", "1");
	                search.historyItems.add(search.currentEntry);
	            }
	        }
	    } catch (Exception e) {
	        Log.i("DocSearch", "getMySearchData出错了。。。");
	    }
	    SearchHistoryAdapter adapter = new SearchHistoryAdapter(search, search.historyItems);
	    search.resultList = (ListView) search.findViewById(android.R.id.list);
	    // The "more" footer is added only on the first page and only when more pages exist. With
	    // pageCount 3 it appears at pageIndex 0 and is removed once pageIndex reaches 2. It is
	    // added before setAdapter, as ListView before API 19 requires.
	    if (search.historyItems.size() > 0 && search.pageIndex == 0 && search.pageIndex < search.pageCount - 1) {
	        search.moreButton = new Button(search);
	        // This footer gets id 200, and the browse footer in showMyBrowseData gets 500, so the
	        // two have different ids.
	        search.moreButton.setId(200);
	        search.moreButton.setBackgroundDrawable(search.resources.getDrawable(R.drawable.function_list_background));
	        search.moreButton.setText("显示更多...");
	        search.moreButton.setFocusable(true);
	        search.moreButton.setOnTouchListener(search.backTouchListener);
	        search.resultList.addFooterView(search.moreButton);
	        search.resultList.setOnScrollListener(search.scrollListener);
	    } else if (search.moreButton != null && search.pageIndex == search.pageCount - 1) {
	        search.resultList.removeFooterView(search.moreButton);
	    }
	    search.resultList.setAdapter(adapter);
	    // setAdapter shows the list from the top, so this scrolls back to selectedPosition after
	    // the rows are rebound.
	    search.resultList.setSelection(search.selectedPosition);
	}

	// 解析浏览历史并显示
	static void showMyBrowseData(DocSearch search) {
	    try {
	        JSONObject object = new JSONObject(search.responseJson);
	        // Same response shape as search history, but with a browseHistoryList array.
	        JSONArray jsonArray = object.getJSONArray("browseHistoryList");
	        search.pageCount = StringUtils.toIntSafe(object.get("pageCount"));
	        if (jsonArray != null) {
	            for (int i = 0; i < jsonArray.length(); i++) {
	                JSONObject jsonObject = jsonArray.getJSONObject(i);
	                search.currentEntry = new HashMap();
	                search.currentEntry.put("title", StringUtils.toStringOrEmpty(jsonObject.get("title")));
	                search.currentEntry.put("typeName", StringUtils.toStringOrEmpty(jsonObject.get("typeName")));
	                search.currentEntry.put("typeID", StringUtils.toStringOrEmpty(jsonObject.get("typeID")));
	                search.currentEntry.put("dataID", StringUtils.toStringOrEmpty(jsonObject.get("dataID")));
	                search.currentEntry.put("detailURL", StringUtils.toStringOrEmpty(jsonObject.get("detailURL")));
	                // Rows flagged "2" open a detail screen when tapped.
	                search.currentEntry.put("isMySearch", "2");
	                search.historyItems.add(search.currentEntry);
	            }
	        }
	    } catch (Exception e) {
	        Log.i("DocSearch", "getMyBrowseData出错了。。。");
	    }
	    BrowseListAdapter adapter = new BrowseListAdapter(search, search.historyItems);
	    search.resultList = (ListView) search.findViewById(android.R.id.list);
	    if (search.historyItems.size() > 0 && search.pageIndex == 0 && search.pageIndex < search.pageCount - 1) {
	        // Any earlier footer is removed before a new one is created, so repeated first-page
	        // loads do not stack browse footers.
	        search.resultList.removeFooterView(search.moreButton);
	        search.moreButton = new Button(search);
	        search.moreButton.setId(500);
	        search.moreButton.setBackgroundDrawable(search.resources.getDrawable(R.drawable.function_list_background));
	        search.moreButton.setText("显示更多...");
	        search.moreButton.setFocusable(true);
	        search.moreButton.setOnTouchListener(search.backTouchListener);
	        search.resultList.addFooterView(search.moreButton);
	        search.resultList.setOnScrollListener(search.scrollListener);
	    } else if (search.moreButton != null && search.pageIndex == search.pageCount - 1) {
	        search.resultList.removeFooterView(search.moreButton);
	    }
	    search.resultList.setAdapter(adapter);
	    search.resultList.setSelection(search.selectedPosition);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.docsearch);

		this.resources = this.getResources();
		this.intent = this.getIntent();
		// getExtras returns null when the intent has none, and the fresh bundle keeps later put
		// calls working.
		if (this.intent.getExtras() != null)
			this.extras = this.intent.getExtras();
		else
			this.extras = new Bundle();
		// The reused intent defaults to DocList; toSearch and onListItemClick set its target again
		// before each launch.
		this.intent.setClass(this, DocList.class);

		backButton = (Button) findViewById(R.id.docsback);
		
        this.categorySpinner = (Spinner) findViewById(R.id.docseaall);
        this.subCategorySpinner = (Spinner) findViewById(R.id.docsearadioall);
		keywordInput = (EditText) findViewById(R.id.docseakeyword);

		this.rootLayout = (RelativeLayout) findViewById(R.id.docsearchID);
        
	      //各选择条件
        this.tabContainer = (LinearLayout) findViewById(R.id.docsearchtv);

        this.mySearchTab = (TextView) findViewById(R.id.docsearch_mysearch);
        this.myBrowseTab = (TextView) findViewById(R.id.docsearch_mybrowse);
        
        this.backButton.setOnTouchListener(this.backTouchListener);
        this.categorySpinner.setOnItemSelectedListener(this.categorySelectedListener);
        this.subCategorySpinner.setOnItemSelectedListener(this.subCategorySelectedListener);
		keywordInput.setOnTouchListener(this.keywordTouchListener);
        mySearchTab.setOnClickListener(this.tabClickListener);
        this.myBrowseTab.setOnClickListener(this.tabClickListener);
		// 获取关键字
		SharedPreferences settings = this.getSharedPreferences("DOCS_KEYWORD", Context.MODE_PRIVATE);
		// Restores the keyword saved by onPause, so text typed before leaving the screen
		// reappears.
		String lastSearchKey = settings.getString("DOCS_KEYWORD", "");
		if(!"".equals(lastSearchKey)){
			keywordInput.setText(lastSearchKey);
			keywordInput.requestFocus();
		}

	}

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Map map = (Map)this.historyItems.get(position);
        String typeID = StringUtils.toStringOrEmpty(map.get("typeID"));//资源类型的ID
        String typeName = StringUtils.toStringOrEmpty(map.get("typeName"));//资源类型的名称
        String isMySearch = StringUtils.toStringOrEmpty(map.get("isMySearch"));//是否是搜索历史
        // Search-history rows ("1") only refill the keyword and click the tab whose text equals
        // typeName, recording typeId first; no search is started. Rows with any other flag open a
        // detail screen below.
        if(isMySearch.equals("1")) {
            String keyword = StringUtils.toStringOrEmpty(map.get("keyword"));//搜索关键字

            this.keywordInput.setText(keyword);//关键字设置一下
            for (Object tabView : this.tabViews) { 

                if (((TextView)tabView).getText().toString().equals(typeName)) {//把项目的切换到对应的资源
                    this.typeId = typeID;
                    ((TextView) tabView).performClick();//自动跳转至与历史纪录相同的tab
                }
            }
            return;//直接返回，只是切换tab，不用其他操作
        }
        
        // Rows of type "80" open DocDetails and the rest open BookDetails. The detail URL is
        // stored under both KEY_URL and KEY_BOOKURL.
        if(typeID.equals("80")) {//跳转至详情，与列表类似
            this.intent.setClass(this, DocDetails.class);
        } else {
            this.intent.setClass(this, BookDetails.class);
        }
        extras.putString("KEY_URL", StringUtils.toStringOrEmpty(map.get("detailURL")));
        extras.putString("KEY_BOOKURL", StringUtils.toStringOrEmpty(map.get("detailURL")));
        extras.putString("KEY_BOOKNAME", StringUtils.toStringOrEmpty(map.get("title")));

        this.intent.putExtras(extras);
        startActivity(this.intent);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
         SharedPreferences settings = this.getSharedPreferences("DOCS_KEYWORD", Context.MODE_PRIVATE);
         // commit writes synchronously, so the keyword is already saved when onPause returns.
         settings.edit().putString("DOCS_KEYWORD", this.keywordInput.getText().toString()).commit();
         
    }

	@Override
	protected void onResume() {
		super.onResume();
		// onStart runs before the first onResume, so only the first start builds the tabs. Later
		// starts only refresh the background and the unit id.
		this.resumed = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		if(Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		
		rootLayout.setBackgroundDrawable(Common.backgroundDrawable);
		SharedPreferences settings = this.getSharedPreferences("KEY_UNIT_ID", Context.MODE_PRIVATE);
		// Re-read on every start. Common.libraryId is the fallback when nothing is stored, and it
		// goes through decrypt as well.
		this.unitId = StringUtils.toStringOrEmpty(CryptoUtil.decrypt(settings
				.getString("KEY_UNIT_ID", Common.libraryId), Common
				.getKey()));

		if (!this.resumed) {
			SearchModuleListDao searchTypeDao = new SearchModuleListDao(this);
			try {
				// Any exception while loading the modules shows a prompt to choose the school
				// again and closes the screen.
				this.searchTypes = searchTypeDao.findByUnitId(StringUtils.toIntSafe(this.unitId));
			} catch (Exception ex) {
				Toast.makeText(this, "亲，请重新选择学校", Toast.LENGTH_SHORT).show();
				this.finish();
				return;
			}
			ItemComparator comp = new ItemComparator();
			// Tabs follow ItemComparator's order, which also decides which module is applied first
			// and whose history URLs are kept.
			Collections.sort(this.searchTypes, comp);

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			param.weight = 1;
			int i = 0;
	        LinearLayout tabLayout = null;
            for (Object searchType : this.searchTypes) {
                SearchModule searchModule = (SearchModule)  searchType;
                
                TextView tabView = (TextView) LayoutInflater.from(this).inflate(R.layout.docsearchtvleft, null);
                
                // The first module in sorted order is the initial selection. It fills the
                // spinners, puts KEY_SHOWNAME and KEY_SEARCHURL into extras, and gets the pressed
                // background.
                if(i==0) {
                    this.applySearchType(searchModule);
                    this.extras.putString("KEY_SHOWNAME", searchModule.getShowName());
                    this.extras.putString("KEY_SEARCHURL", searchModule.getSearchUrl());
                    Drawable tabDrawable = this.resources.getDrawable(R.drawable.search_type_press);
                    tabView.setBackgroundDrawable(tabDrawable);
                }
                tabView.setText(searchModule.getShowName());
                tabView.setSingleLine(true);
                tabView.setId(210 + searchModule.getId());
                tabView.setOnClickListener(this.tabClickListener);
                this.tabViews.add(tabView);

                // A new horizontal row (orientation 0) starts at every third tab, and each tab
                // takes equal weight, so seven modules give rows of 3, 3 and 1.
                int starlocationMod3 = i % 3;

                if (starlocationMod3 == 0) {
                    tabLayout = new LinearLayout(this);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);

                    tabLayout.setLayoutParams(lp);
                    tabLayout.setPadding(5, 0, 5, 0);
                    tabLayout.setOrientation(0);

                    tabContainer.addView(tabLayout);
                }

                tabLayout.addView(tabView, param);
                this.searchUrl = searchModule.getMySearchUrl();
                this.browseUrl = searchModule.getMyBrowseUrl();
                i ++ ;
            }
            
            
            // A launch whose extras carry isMySearch 1 replays a stored search. The keyword is
            // filled in, the tab named typeName is clicked with its typeId recorded, and toSearch
            // runs with the search button as if it were pressed. If no tab name matches, no search
            // starts.
            if( StringUtils.toIntSafe(this.extras.getString("isMySearch")) == 1 ){
                String keyword = StringUtils.toStringOrEmpty(this.extras.get("keyword"));
                String typeName = StringUtils.toStringOrEmpty(this.extras.get("typeName"));
                String typeId = StringUtils.toStringOrEmpty(this.extras.get("typeID"));
                this.keywordInput.setText(keyword);
                for (Object tabView : this.tabViews) { 
                    if (((TextView)tabView).getText().toString().equals(typeName)) {//把项目的切换到对应的资源
                        this.typeId = typeId;
                        ((TextView) tabView).performClick();//自动跳转至搜索历史项目
                        this.toSearch(this.findViewById(R.id.id_docsearch_search_btn));//相当与点击了搜索按钮
                                               
                    }
                }
                return;//然后退出
            }
			
		}
	}

	public void toSearch(View v) {

        // Emptiness is checked on the trimmed keyword, but the untrimmed text is sent as KEY_K.
        String tempKeyword = StringUtils.toStringOrEmpty(this.keywordInput.getText()).trim();
		if (!TextUtils.isEmpty(tempKeyword)) {
			((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.keywordInput.getWindowToken(),
                    0);

			String keyword = this.keywordInput.getText().toString();
			// An empty searchType is sent as "all".
			this.extras.putString("KEY_TYPE", "".equals(this.searchType) ? "all" : this.searchType);
			this.extras.putString("KEY_K", keyword);
			// Once set, KEY_BASE stays in the reused bundle, since nothing here removes it.
			if (!"".equals(this.baseUrl)) {
				this.extras.putString("KEY_BASE", this.baseUrl);
			}
            // typeId "80" opens DocList and any other value opens BookList, both through the same
            // reused intent and extras.
            if(this.typeId.equals("80"))
                this.intent.setClass(this, DocList.class);
            else
                this.intent.setClass(this, BookList.class);
			this.intent.putExtras(this.extras);

			this.startActivity(this.intent);
		} else {
			// An empty or whitespace-only keyword only shows this prompt and returns focus to the
			// field.
			Toast.makeText(this, "奥，您忘记填写关键字了", Toast.LENGTH_SHORT).show();
			this.keywordInput.requestFocus();
		}
	}
}
