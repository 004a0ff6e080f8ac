/*
 * Reads and replaces the rows of t_searchmodulelist that belong to one unit id, through
 * DatabaseHelper. findByUnitId maps each row into a SearchModule and sets its id. replaceByUnitId
 * deletes the unit's rows and then inserts the given modules. Each method opens the database and
 * closes it, and the database field is shared between calls on the same instance.
 */
package com.lorranix.ddlib.qinghua.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorranix.ddlib.qinghua.model.SearchModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 检索模式Dao
 */
public final class SearchModuleListDao {

	private DatabaseHelper helper;

	private SQLiteDatabase database;

	public SearchModuleListDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	/**
	 * @param unitID
	 *            图书馆ID
	 * @return 此图书馆下的检索模式
	 */
	public final List findByUnitId(int unitID) {
		// On an exception the list is returned as it stands: empty, or holding the rows read
		// before the failure.
		List list = new ArrayList();
		try {
			database = helper.getWritableDatabase();
			String sql = "select * from t_searchmodulelist where unitid = ?";
			Cursor result = database.rawQuery(sql,
					new String[] { String.valueOf(unitID) });
			while (result.moveToNext()) {
				SearchModule module = new SearchModule(result.getInt(result
						.getColumnIndex("unitid")), result.getString(result
						.getColumnIndex("showname")), result.getString(result
						.getColumnIndex("selectconditionmap")), result.getString(result
						.getColumnIndex("radioconditionmap")), result.getString(result
						.getColumnIndex("selectdefault")), result.getString(result
						.getColumnIndex("radiodefault")), result.getString(result
						.getColumnIndex("searchurl")), result.getInt(result
						.getColumnIndex("sortno")), result.getString(result
						.getColumnIndex("supportchenSearch")), result.getString(result
						.getColumnIndex("typeID")), result.getString(result
						.getColumnIndex("mySearchURL")), result.getString(result
						.getColumnIndex("myBrowseURL")), result.getString(result
						.getColumnIndex("myFavoritesURL")), result.getString(result
						.getColumnIndex("readerAdviceURL")), result.getString(result
						.getColumnIndex("userType")));
				// The row id is set separately because the constructor does not take it.
				module.setId(result.getInt(result.getColumnIndex("id")));
				list.add(module);
			}
			result.close();
			database.close();
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 用List<SearchModule>中的数据替换原纪录(此处应为本地保存数据)
	 */
	public final void replaceByUnitId(List array, int uid) {
		String sql;
		try {
			database = helper.getWritableDatabase();
			sql = "delete from t_searchmodulelist where unitid = ?";
			// The delete and the inserts run without a transaction. If an insert throws, the catch
			// logs, the remaining modules are skipped, and the unit keeps only the rows inserted
			// so far.
			database.execSQL(sql, new Object[] { Integer.valueOf(uid) });

			// The placeholder order here (URLs before sortno) differs from the constructor order
			// in findByUnitId; the values array must follow this column list.
			sql = "insert into t_searchmodulelist(unitid, showname, selectconditionmap, radioconditionmap, selectdefault, radiodefault, searchurl, mySearchURL, myBrowseURL, myFavoritesURL, readerAdviceURL, sortno, supportchenSearch, typeID, userType) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			for (int i = 0; i < array.size(); i++) {
				SearchModule module = (SearchModule) array.get(i);
				database.execSQL(
						sql,
						new Object[] { Integer.valueOf(module.getUnitId()),
								module.getShowName(), module.getSelectConditionMap(),
								module.getRadioConditionMap(),
								module.getSelectDefault(), module.getRadioDefault(),
								module.getSearchUrl(),
								module.getMySearchUrl(), module.getMyBrowseUrl(),
								module.getMyFavoritesUrl(),
								module.getReaderAdviceUrl(),
								Integer.valueOf(module.getSortNo()),
								module.getSupportChenSearch(), module.getTypeId(),
								module.getUserType() });
			}
		} catch (Exception e) {
			Log.i("SearchModuleListDao_add", e.getMessage());
		}
		// Closed outside the try, so the database is closed even after a failed insert.
		database.close();
	}
}
