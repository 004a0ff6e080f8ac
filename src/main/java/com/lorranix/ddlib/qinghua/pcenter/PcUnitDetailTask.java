/*
 * Handles the detail reply for the library chosen in PcUnitList. It parses the JSON, turns each
 * searchModuleList entry into a SearchModule that carries the library-wide address fields, and
 * replaces that library's stored modules through SearchModuleListDao. On success it saves the
 * encrypted unit id in preferences and closes PcUnitList; a JSON error leaves the screen open and
 * saves nothing.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.model.SearchModule;
import com.lorranix.ddlib.qinghua.dao.SearchModuleListDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PcUnitDetailTask extends ProgressHandler {

	final PcUnitList list;

	PcUnitDetailTask(PcUnitList pcunitlist1, Context activity) {
		super(activity);
		this.list = pcunitlist1;
	}

	@Override
	protected final void onResult(Object obj) {
		// The raw text is kept on the activity before parsing starts, so it is set even when
		// parsing then fails.
		this.list.jsonData = StringUtils.toStringOrEmpty(obj);
		try {
			JSONObject json = new JSONObject(this.list.jsonData);
			String mySearchUrl = StringUtils.cleanText(json.getString("mySearchURL")); // 我要检索地址
			String myBrowseUrl = StringUtils.cleanText(json.getString("myBrowseURL")); // 我要浏览地址
			String myFavorites = StringUtils.cleanText(json.getString("myFavoritesURL")); // 我的收藏
			String readerAdvice = StringUtils.cleanText(json.getString("readerAdviceURL")); // 读者建议
			String selectUserTypeStr = StringUtils.cleanText(json.getString("selectUserTypeMap"));
			// Drops the first and last character when the text is longer than three characters, so
			// "[ab]" becomes "ab"; shorter values are kept whole.
			if (selectUserTypeStr.length() > 3) {
				selectUserTypeStr = selectUserTypeStr.substring(1, selectUserTypeStr.length() - 1);
			}
			JSONArray datas = json.getJSONArray("searchModuleList");

			// With an empty array the stored modules are left untouched, yet the unit id is still
			// saved and the screen still closes.
			if (datas != null && datas.length() > 0) {
				List searchModuleList = new ArrayList();
				for (int i = 0; i < datas.length(); i++) {
					JSONObject data = (JSONObject) datas.opt(i);
					String searchUrlStr = StringUtils.cleanText(data.getString("searchURL"));   // 搜索地址
					// Each module in the loop receives the same numeric unit id and the same five
					// library-wide values read above.
					SearchModule searchModule = new SearchModule(
							StringUtils.parseIntOrZero(this.list.unitId),
							StringUtils.cleanText(data.getString("showName")),					// 中文名称
							StringUtils.cleanText(data.getString("selectConditionMap")),
							StringUtils.cleanText(data.getString("radioConditionMap")),
							StringUtils.cleanText(data.getString("selectDefault")),
							StringUtils.cleanText(data.getString("radioDefault")),
							searchUrlStr,
							StringUtils.toIntSafe(data.getInt("sortNO")),		// 整数，用于排序
							StringUtils.cleanText(data.getString("supportChEnSearch")),
							StringUtils.cleanText(data.getString("typeID")),
							mySearchUrl, myBrowseUrl,myFavorites,
							readerAdvice, selectUserTypeStr);
					searchModuleList.add(searchModule);
				}
				SearchModuleListDao moduleStroe = new SearchModuleListDao(this.list);
				// Replacement happens once, after every entry has parsed, so a bad entry partway
				// through stores nothing.
				moduleStroe.replaceByUnitId(searchModuleList, StringUtils.parseIntOrZero(this.list.unitId));

			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		SharedPreferences sp = this.list.getSharedPreferences("KEY_UNIT_ID", PcUnitList.MODE_PRIVATE);
		sp.edit().putString("KEY_UNIT_ID", CryptoUtil.encrypt(this.list.unitId, Common.getKey())).commit();
		this.list.finish();
	}
}
