/*
 * Lets the user choose a library. onStart fetches the library list, and PcUnitListLoadTask turns
 * that reply into unitList and the list adapter. A tap stores the chosen library in Common and
 * preferences, clears the saved login and requests that library's details; PcUnitDetailTask then
 * parses them and closes the screen.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择图书馆界面(unitList)
 */
public class PcUnitList extends TrackedListActivity {
	
	private Button backButton;				// 标题返回按钮
	/**
	 * Filled by PcUnitListLoadTask with one map per library, keyed unitName, unitID, logoURL and
	 * registerURL; onListItemClick reads rows by position.
	 */
	List unitList = new ArrayList();          	// 图书馆列表
	/**
	 * Plain id of the tapped library, read by PcUnitDetailTask when it builds module records.
	 */
	String unitId;
	/**
	 * Nothing in this class adds to it, so both requests post an empty parameter list.
	 */
	private ArrayList requestParams = new ArrayList();     // 传递参数
	/**
	 * Last raw reply text, written by both response handlers.
	 */
	String jsonData = "";

	// 获取图书馆列表的回调
	private Handler unitListHandler = new PcUnitListLoadTask(this, this);
	
	// 标题返回按钮点击事件监听器
	private View.OnTouchListener backTouchListener = new PcUnitListBackTouchListener(this);
	
	// 获取图书馆信息的回调
	private Handler unitDetailHandler = new PcUnitDetailTask(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pc_unitlist);
		this.backButton = (Button) findViewById(R.id.pcunitlistback);
		this.backButton.setOnTouchListener(backTouchListener);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Map map = (Map) unitList.get(position);
		// The id and logo address go into Common and preferences encrypted with Common.getKey();
		// the name and register address are stored as plain text.
		Common.libraryId = CryptoUtil.encrypt(map.get("unitID").toString(), Common.getKey());
		Common.libraryName = map.get("unitName").toString();
		Common.logoUrl = CryptoUtil.encrypt(map.get("logoURL").toString(), Common.getKey());
		Common.queryPageUrl = map.get("registerURL").toString();
		Common.debugMode = true;
		// 提交图书馆信息
		SharedPreferences sp = getSharedPreferences("KEY_UNIT_ID", MODE_PRIVATE);
		sp.edit().putString("KEY_UNIT_ID", Common.libraryId).commit();
		SharedPreferences sp1 = getSharedPreferences("KEY_UNITNAME", MODE_PRIVATE);
		sp1.edit().putString("KEY_UNITNAME", Common.libraryName).commit();
		SharedPreferences sp2 = getSharedPreferences("KEY_LOGOURL", MODE_PRIVATE);
		sp2.edit().putString("KEY_LOGOURL", Common.logoUrl).commit();
		SharedPreferences sp3 = getSharedPreferences("KEY_REGISTERURL", MODE_PRIVATE);
		sp3.edit().putString("KEY_REGISTERURL", Common.queryPageUrl).commit();
		// 注销登录用户
		SharedPreferences sp4 = getSharedPreferences("UID", MODE_PRIVATE);
		SharedPreferences sp5 = getSharedPreferences("PWD", MODE_PRIVATE);
		// Empty strings replace the stored user id and password rather than removing the keys.
		sp4.edit().putString("UID", "").commit();
		sp5.edit().putString("PWD", "").commit();
		// 重置文献类型
		SharedPreferences sp6 = getSharedPreferences("DOCS_TYPE", 0);
		sp6.edit().putLong("DOCS_TYPE", 0L).commit();
		// Kept as plain text for PcUnitDetailTask, which runs when the detail reply arrives.
		unitId = map.get("unitID").toString();
		String url = "http://library.example/api/unit.json?unitid="+unitId;
		HttpRequestTask hrt = new HttpRequestTask(this.unitDetailHandler);
		hrt.post(url, this.requestParams);
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		if(Common.backgroundDrawable == null){
			Common.loadBackground(this);
		}
		LinearLayout backLayout = (LinearLayout)this.findViewById(R.id.pcunitlistid);
		backLayout.setBackgroundDrawable(Common.backgroundDrawable);
		// Runs on every start, so returning to this screen reloads the list; PcUnitListLoadTask
		// clears unitList first, so rows are not duplicated.
		HttpRequestTask hrt = new HttpRequestTask(this.unitListHandler);
		hrt.post("http://library.example/api/unitList.json", this.requestParams);
	}
}
