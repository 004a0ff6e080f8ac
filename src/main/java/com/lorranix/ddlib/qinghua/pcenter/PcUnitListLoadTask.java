/*
 * Turns the library-list reply into PcUnitList.unitList, with one map of four cleaned text fields
 * per library, and installs a new UnitListAdapter over it.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;

import com.lorranix.ddlib.qinghua.adapter.UnitListAdapter;
import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PcUnitListLoadTask extends ProgressHandler {

	final PcUnitList list;

	PcUnitListLoadTask(PcUnitList pcunitlist1, Context activity) {
		super(activity);
		list = pcunitlist1;
	}

	@Override
	protected final void onResult(Object obj) {
		list.jsonData = StringUtils.toStringOrEmpty(obj);
		try {
			// Cleared before parsing, so each reload replaces the rows instead of appending to
			// them.
			list.unitList.clear();
			// The reply is a bare JSON array. Wrapping it as {"data": ...} lets JSONObject parse
			// it and getJSONArray pull it out, so [{...}] becomes {"data":[{...}]}.
			JSONObject json = new JSONObject((new StringBuilder()).append(
					"{\"data\":").append(list.jsonData).append("}").toString());
			JSONArray datas = json.getJSONArray("data");
			if (datas.length() > 0) {
				for (int i = 0; i < datas.length(); i++) {
					JSONObject data = (JSONObject) datas.opt(i);
					// 图书馆名称
					String unitNameStr = StringUtils.cleanText(data.getString("unitName"));
					// 图书馆ID
					String unitIdStr = StringUtils.cleanText(data.getString("unitID"));
					// 图书馆logo地址
					String logoUrlStr = StringUtils.cleanText(data.getString("logoURL"));
					// 图书馆注册页面地址
					String registerUrlStr = StringUtils.cleanText(data.getString("registerURL"));
					Map map = new HashMap();
					map.put("unitName", unitNameStr);
					map.put("unitID", unitIdStr);
					map.put("logoURL", logoUrlStr);
					map.put("registerURL", registerUrlStr);
					list.unitList.add(map);
				}
			}
			// Runs even for an empty array, which gives an empty list; a JSONException skips it.
			list.setListAdapter(new UnitListAdapter(list,
					list.unitList));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
