/*
 * Lists every stored function in two sections, shown on the desktop and hidden, each under a
 * header row, with rows built from FunctionDao records. The first onStart posts to the function
 * catalogue URL with FunctionListResultHandler as the receiver. mergeFunctions inserts catalogue
 * items whose offset fid is not yet stored and then calls refreshList, which rebuilds the adapter.
 * A child returning result code 2 also triggers refreshList. The activity sits in
 * Common.historyList from onCreate until onDestroy.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.FunctionListAdapter;
import com.lorranix.ddlib.qinghua.model.DownloadInfo;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.FunctionDao;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 系统所有功能列表类
 * 
 */
public class FunctionListActivity extends TrackedActivity {
	
	@SuppressWarnings("unused")
	private static final String TAG = FunctionListActivity.class.getSimpleName();

	// 里面填充功能列表的listview
	private ListView listView;

	private RelativeLayout rootLayout;

	/**
	 * Cleared after the first request, so later onStart calls neither fetch the catalogue nor
	 * reset the background.
	 */
	private boolean needLoad = true;

	// 返回按钮
	Button backButton;

	/**
	 * Set in onCreate; refreshList and mergeFunctions need it before they run.
	 */
	FunctionDao functionStore;

	// 在存放功能信息的集合
	List dataList = null;

	// 在操作完成后更新所有的功能列表信息
	private Handler handler = new FunctionListResultHandler(this, this);

	// 列表项单击监听器
	private AdapterView.OnItemClickListener itemClickListener = new FunctionItemClickListener(this);

	// 返回按钮单击监听器
	private View.OnClickListener clickListener = new BackClickListener(this);

	/**
	 * 返回后刷新所有的功能list
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2 is the code FunctionDetailActivity sets on leaving; other codes leave the list as is.
		if (resultCode == 2) {
			refreshList();
		}
	}

	/**
	 * 刷新所有的功能列表,将他们分为两类,一类是显示的,一类是隐藏的
	 */
	final void refreshList() {
		// Each row is a map with fid, drawableID, functionName, isShow and, for function rows
		// only, icon. Headers use fid 0, drawableID 0 and isShow 1. Example: 2 shown and 3 hidden
		// give 7 rows, with headers at positions 0 and 3.
		List showList = functionStore.findVisible();
		this.dataList = new ArrayList();

		Map map1 = new HashMap();
		map1.put("fid", 0);
		map1.put("drawableID", 0);
		map1.put("functionName", "  已在桌面显示");
		map1.put("isShow", 1);
		this.dataList.add(map1);

		Iterator it1 = showList.iterator();
		while (it1.hasNext()) {
			DownloadInfo temp = (DownloadInfo) it1.next();
			map1 = new HashMap();
			map1.put("fid", temp.getFid());
			map1.put("drawableID", getFunctionIcon(temp));
			map1.put("functionName", temp.getName());
			map1.put("isShow", temp.getIsShow());
			map1.put("icon", temp.getIcon());
			this.dataList.add(map1);
		}
		map1 = new HashMap();
		map1.put("fid", 0);
		map1.put("drawableID", 0);
		map1.put("functionName", "  未在桌面显示");
		map1.put("isShow", 1);
		this.dataList.add(map1);

		List hiddenList = functionStore.findHidden();
		Iterator it2 = hiddenList.iterator();
		while (it2.hasNext()) {
			DownloadInfo temp = (DownloadInfo) it2.next();
			map1 = new HashMap();
			map1.put("fid", temp.getFid());
			map1.put("drawableID", getFunctionIcon(temp));
			map1.put("functionName", temp.getName());
			map1.put("isShow", temp.getIsShow());
			map1.put("icon", temp.getIcon());
			this.dataList.add(map1);
		}

		// A fresh adapter replaces the old one on every refresh, and both listeners are attached
		// again.
		this.listView.setAdapter(new FunctionListAdapter(this, dataList));
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.listView.setRecyclerListener(new ScrapRecycleListener(this));
	}

	/**
	 * 将服务器返回的功能信息中本地还没有的功能保存下来,然后刷新列表
	 */
	static void mergeFunctions(FunctionListActivity activity, String data) {
		// data is comma-separated items of '#'-separated fields: field 0 is a number, fields 1, 2,
		// 3 and 6 are URL-decoded as UTF-8, field 4 is used raw and field 5 is not read. Example:
		// item "7#..." with an offset of 100 gets fid 107.
		try {
			// Empty data skips merging, but the list is still refreshed below.
			if (data.length() > 0) {
				String[] items = data.split(",");
				if (items != null && items.length > 0) {
					int length = items.length;
					// Existing records are fetched once, before the loop, and compared by fid
					// against each offset id.
					List existing = activity.functionStore.findByFidGreaterThan(String.valueOf(Common.functionIdOffset));
					for (int i = 0; i < length; i++) {
						String[] fields = items[i].split("#");
						if (fields != null && fields.length > 0) {
							int fid = Integer.parseInt(fields[0]) + Common.functionIdOffset;
							Iterator it = existing.iterator();
							boolean isNew = true;
							while (it.hasNext()) {
								// The scan does not stop on a match; a single match is enough to
								// keep isNew false.
								if (((DownloadInfo) it.next()).getFid() == fid) {
									isNew = false;
								}
							}
							if (isNew) {
								// Fields 1, 2, 4, 3 and 6 fill the constructor in that order, with
								// the computed fid and a 0 between them.
								DownloadInfo function = new DownloadInfo(null,
										URLDecoder.decode(fields[1], "utf-8"), fid, 0, null,
										URLDecoder.decode(fields[2], "utf-8"), fields[4],
										URLDecoder.decode(fields[3], "utf-8"),
										URLDecoder.decode(fields[6], "utf-8"));
								activity.functionStore.insert(function);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a non-numeric field 0 or an item with fewer than 7 fields, ends
			// merging at that item; earlier inserts remain and the refresh below still runs.
			Log.i("FunctionListActivity", "getListData出错了。。。");
		}
		activity.refreshList();
	}

	/**
	 * Fixed fids map to bundled drawables; any other fid gets the rss drawable when its type
	 * cleans to "rss", else 0.
	 */
	static int getFunctionIcon(DownloadInfo function) {
		int result = 0;

		switch (function.getFid()) {
		case 1:
			result = R.drawable.search;
			break;
		case 2:
			result = R.drawable.scan;
			break;
		case 3:
			result = R.drawable.lajieyue;
			break;
		case 4:
			result = R.drawable.news;
			break;
		case 5:
			result = R.drawable.pcenter;
			break;
		case 6:
			result = R.drawable.offine;
			break;
		case 7:
			result = R.drawable.suggest;
			break;
		case 8:
			result = R.drawable.mybrowerlist;
			break;
		case 9:
			result = R.drawable.mysearchlist;
			break;
		case 11:
			result = R.drawable.lishijieyue;
			break;
		case 13:
			result = R.drawable.xueshuweibo;
			break;
		case 14:
			result = R.drawable.collection;
			break;
		case 15:
			result = R.drawable.pushnews;
			break;
		case 17:
			result = R.drawable.baidu;
			break;
		case 18:
			result = R.drawable.surdoc;
			break;
		case 19:
			result = R.drawable.xiaotu;
			break;
		default:
			// 如果是rss,则需要设置log
			String type = StringUtils.cleanText(function.getType());
			if (type.length() > 0) {
				if (type.equals("rss")) {
					result = R.drawable.rss;
				}
			}
			break;
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_nav_functionlist);
		// Removed again in onDestroy, so the shared list holds only live instances of this screen.
		Common.historyList.add(this);
		this.backButton = (Button) this.findViewById(R.id.layout_id_fl_back);
		this.backButton.setOnClickListener(this.clickListener);
		this.listView = (ListView) this.findViewById(R.id.layout_id_rl_listview);
		this.rootLayout = (RelativeLayout) this.findViewById(R.id.layout_id_funclist_rl);
		this.functionStore = new FunctionDao(this);
	}

	/**
	 * 监听退出键,返回前一个界面
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean processed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Result code 1, unlike the 2 returned by the detail screen.
			this.setResult(1);
			this.finish();
		} else {
			processed = super.onKeyUp(keyCode, event);
		}
		return processed;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (this.needLoad) {
			if (Common.backgroundDrawable == null) {
				Common.loadBackground(this);
			}
			this.rootLayout.setBackgroundDrawable(Common.backgroundDrawable);
			// The current time in milliseconds makes every request URL distinct.
			new HttpRequestTask(this.handler).post(
					"http://functions.portal.example/functionpub/index_json.jsp?rtype=1&time="
							+ System.currentTimeMillis(), null);
			// 设置标记,以后不再重新加载
			this.needLoad = false;
		}
	}

	@Override
	protected void onDestroy() {
		// Deregistered before the superclass teardown.
		Common.historyList.remove(this);
		super.onDestroy();
	}
}
