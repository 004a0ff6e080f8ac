/*
 * Keeps the account rows of t_user. It reads the started user of a unit, stores a user after
 * clearing every other started flag, and marks a user as logged out by setting authorityCode to
 * 'false'. Each method opens a writable database through DatabaseHelper and closes it before
 * returning.
 */
package com.lorranix.ddlib.qinghua.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorranix.ddlib.qinghua.model.AccountInfo;

public final class UserDao {

	private DatabaseHelper helper;

	private SQLiteDatabase database;

	public UserDao(Context context) {
		this.helper = new DatabaseHelper(context);
	}

	/**
	 * Returns only the first row with isStarted = 1 for the unit, or null when no row matches or
	 * the query throws.
	 */
	public final AccountInfo findStartedUser(String unitId) {
		this.database = helper.getWritableDatabase();
		String sql = "SELECT * FROM t_user WHERE isStarted = 1 and unitID = ?";
		AccountInfo accountInfo = null;
		try {
			Cursor cursor = this.database.rawQuery(sql, new String[] { unitId });
			if (cursor.moveToNext()) {
				accountInfo = new AccountInfo(
						cursor.getInt(cursor.getColumnIndex("unitID")),
						cursor.getInt(cursor.getColumnIndex("userID")),
						cursor.getString(cursor.getColumnIndex("uid")),
						cursor.getString(cursor.getColumnIndex("pwd")),
						cursor.getString(cursor.getColumnIndex("userName")),
						cursor.getString(cursor.getColumnIndex("lastSendCert")),
						cursor.getString(cursor
								.getColumnIndex("authorityCode")),
						cursor.getString(cursor.getColumnIndex("authCode")),
						cursor.getString(cursor.getColumnIndex("isStarted")),
						cursor.getString(cursor.getColumnIndex("phoneNum")));
			}
			cursor.close();
		} catch (Exception e) {
			Log.i("SearchModuleListDao_add", e.getMessage());
		}
		database.close();

		return accountInfo;
	}

	/**
	 * 添加或更新用户
	 * 
	 * @param user
	 */
	public final void addOrUpdateUser(AccountInfo user) {
		// The order matters: removing any row with the same userID and clearing every isStarted
		// flag first means the inserted row is the only one that can be marked started. The delete
		// and update run outside the try, so their exceptions reach the caller.
		this.database = helper.getWritableDatabase();
		String sql = "DELETE FROM t_user WHERE userID = ?";
		database.execSQL(sql, new Object[] { Integer.valueOf(user.getUserId()) });
		sql = "UPDATE t_user SET isStarted = 0 WHERE isStarted = 1";
		database.execSQL(sql);
		sql = "insert into t_user(unitID, userID, uid, pwd, userName, lastSendCert, authorityCode, authCode, phoneNum, isStarted) values(?,?,?,?,?,?,?,?,?,?)";
		try {
			database.execSQL(sql, new Object[] { Integer.valueOf(user.getUnitId()),
					Integer.valueOf(user.getUserId()), user.getUid(), user.getPwd(),
					user.getUserName(), user.getLastSendCert(),
					user.getAuthorityCode(), user.getAuthCode(),
					user.getPhoneNum(), user.getIsStarted() });
		} catch (Exception e) {
			Log.i("addOrUpdateUser", e.getMessage());
		}
		database.close();
	}

	/**
	 * 将用户的authorityCode置为false（注销）
	 */
	public final void updateUserToLoginOut(AccountInfo accountInfo) {
		try {
			this.database = helper.getWritableDatabase();
			// authorityCode is stored as the text 'false' rather than as a number.
			String sql = "UPDATE t_user SET authorityCode = 'false' WHERE userID = ?";
			database.execSQL(sql, new Object[] { Integer.valueOf(accountInfo
					.getUserId()) });
		} catch (Exception e) {
			Log.i("updateUserToLoginOut", e.getMessage());
		} finally {
			// The finally block closes the database whether or not the update succeeded.
			database.close();
		}
	}
}
