/*
 * Stores app and user settings in the private "surdoc" SharedPreferences file, opening the file on
 * each call and saving every change with a synchronous commit. Global keys hold server names,
 * credentials, the current account and statistics flags. Per-account keys are built by prefixing
 * the current account string, so after setUserAccount changes the account, every per-account
 * getter and setter reads and writes a different set of values. Backup paths are stored as a
 * comma-joined "label:path" list; getBackPath falls back to getDefaultPath, which builds the list
 * from public external-storage folders, and getBackPathMap parses the list back into a map.
 */
package com.jd.surdoc.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jd.surdoc.R;
import com.jd.util.EncryptUtil;
import com.jd.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppStateService {
	/**
	 * Overwritten with the stored statistics UUID, or "android" when none is stored, each time
	 * getStatisticsUUID runs.
	 */
	public  String uuid="android";

	/**
	 * Only code in this package can construct it; ConfigService reaches it through
	 * ServiceContainer.
	 */
	AppStateService() {
	}

	public String getSvgServerName(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		// Returns null when no name has been stored; the web and server name getters below behave
		// the same way.
		return p.getString("SVG_SERVER_NAME", null);
	}

	public void setSvgServerName(Context context, String name) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString("SVG_SERVER_NAME", name);
		// commit writes to disk synchronously on the calling thread; its boolean result is ignored
		// here and in every other setter of this class.
		editor.commit();
	}

	public String getWebServerName(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		return p.getString("WEB_SERVER_NAME", null);
	}

	public void setWebServerName(Context context, String name) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString("WEB_SERVER_NAME", name);
		editor.commit();
	}

	public String getServerName(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		return p.getString("SERVER_NAME", null);
	}

	public void setServerName(Context context, String name) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString("SERVER_NAME", name);
		editor.commit();
	}

	public String getPrivateKey(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		// Defaults to an empty string rather than null, so callers cannot tell an unset key from
		// one stored as empty.
		return p.getString("PRIVATE_KEY", "");
	}

	public void setPrivateKey(Context context, String privateKey) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString("PRIVATE_KEY", privateKey);
		editor.commit();
	}

	public void setCanStart(Context context, boolean canStart) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putBoolean("PREFERENCE_CAN_START", canStart);
		editor.commit();
	}

	public boolean getCanStart(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		return p.getBoolean("PREFERENCE_CAN_START", false);
	}

	/**
	 * 设置是否分享标志位！
	 * 
	 * @param context
	 *            Context
	 * @param value
	 *            boolean
	 */
	public void setShareFlag(Context context, boolean value) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putBoolean("share_flag", value);
		editor.commit();
	}

	/**
	 * 此号用于显示本机是否被分享！
	 */
	public boolean getShareFlag(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		return p.getBoolean("share_flag", false);
	}

	public String getPassword(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		// Returns whatever setPassword last stored, or an empty string after reset.
		return p.getString("PASSWORD", "");
	}

	public String getMD5Password(Context context) {
		// Hashes whatever getPassword returns, including the empty default, and then lowercases
		// the result from EncryptUtil.
		return EncryptUtil.getStringMD5(getPassword(context)).toLowerCase();
	}

	public void setPassword(Context context, String password) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString("PASSWORD", password);
		editor.commit();
	}

	public String getUserAccount(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		// This string prefixes every per-account key below. It is empty when no account is set or
		// after reset, and those keys are then just the bare suffixes, such as ROOT_DIR_ID.
		return p.getString("ACCOUNT", "");
	}

	public void setUserAccount(Context context, String account) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString("ACCOUNT", account);
		editor.commit();
	}

	public String getRootDirId(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		// Example: for account "a" the key is "aROOT_DIR_ID"; no separator is inserted, so the
		// account and suffix run together.
		return p.getString(account + "ROOT_DIR_ID", "");
	}

	public String getRootDirMTime(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		return p.getString(account + "ROOT_DIR_MTIME", "");
	}

	public String getDLDirId(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		return p.getString(getUserAccount(context) + "DL_DIR_ID", "");
	}

	public String getPublicDirId(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		return p.getString(getUserAccount(context) + "PUBLIC_DIR_ID", "");
	}

	public String getReceivedDirId(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		return p.getString(getUserAccount(context) + "RECEIVED_DIR_ID", "");
	}

	public String getSyncDirId(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		return p.getString(getUserAccount(context) + "SYNC_DIR_ID", "");
	}

	public long getLsmt(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		// Reads 0 when nothing is stored for this account; ConfigService runs its timed backup
		// check only while this value is 0.
		return p.getLong(account + "PREFERENCE_KEY_LSMT", 0);
	}

	public void setLsmt(Context context, long value) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = p.edit();
		String account = getUserAccount(context);
		editor.putLong(account + "PREFERENCE_KEY_LSMT", value);
		editor.commit();
	}

	public String getUserId32(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		// Returns null when nothing is stored for this account.
		return p.getString(account + "USR_ID_36", null);
	}

	public void setPwdFlag(Context context, boolean value) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		Editor editor = p.edit();
		editor.putBoolean(account + "PREF_KEY_SETED_PWD", value);
		editor.commit();
	}

	public boolean isSettPwd(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		// Defaults to true when nothing is stored for the account.
		return p.getBoolean(account + "PREF_KEY_SETED_PWD", true);
	}

	public void setUseWifiOnly(Context context, boolean isUseWifiOnly) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		Editor editor = p.edit();
		editor.putBoolean(account + "PREF_USE_WIFI_ONLY", isUseWifiOnly);
		editor.commit();
	}

	public boolean isUseWifiOnly(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		// Defaults to true, so Wi-Fi-only stays on until false is stored for the account.
		return p.getBoolean(account + "PREF_USE_WIFI_ONLY", true);
	}

	public void setCameraUpload(Context context, boolean isCameraUpload) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		Editor editor = p.edit();
		editor.putBoolean(account + "PREF_CAMERA_UPLOAD", isCameraUpload);
		editor.commit();
	}

	public boolean isCameraUpload(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		return p.getBoolean(account + "PREF_CAMERA_UPLOAD", false);
	}

	public void setImportantUpload(Context context, boolean isEnabled) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		Editor editor = p.edit();
		editor.putBoolean(account + "PREF_IMPORTANT_UPLOAD", isEnabled);
		editor.commit();
	}

	public boolean isImportantUpload(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		return p.getBoolean(account + "PREF_IMPORTANT_UPLOAD", false);
	}

	public void setBackPath(Context context, String path) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		Editor editor = p.edit();
		editor.putString(account + "PREF_USE_BACK_PATH", path);
		editor.commit();
	}

	public String getBackPath(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		// Java evaluates the default argument before getString runs, so getDefaultPath builds its
		// storage map on every call, even when a path is stored.
		return p.getString(account + "PREF_USE_BACK_PATH", getDefaultPath(context));
		
	}

	public Map getBackPathMap(Context context) {
		Map map = new HashMap();
		String path = getBackPath(context);
		// An empty stored path gives an empty map; getDefaultPath also returns an empty string
		// when no folder qualifies.
		if (!"".equals(path)) {
			String[] tmp = path.split(",");
			for (String str : tmp) {
				// Each entry must contain a colon, or dir[1] throws
				// ArrayIndexOutOfBoundsException; for example, "Music:/sdcard/Music" gives key
				// "Music" and value "/sdcard/Music".
				String[] dir = str.split(":");
				// trim removes the space that Arrays.toString leaves after each comma, so "a:/x,
				// b:/y" parses to the keys "a" and "b".
				map.put(dir[0].trim(), dir[1].trim());
			}
		}
		return map;
	}

	public String getDefaultPath(Context context) {
		List<String> tmp = new ArrayList<String>();
		Map map = getDefaultPathMap(context);
		// HashMap iteration order is unspecified, so the order of entries in the joined string can
		// vary between runs.
		for (Object key : map.keySet()) {
			tmp.add(key + ":" + map.get(key));
		}
		// Arrays.toString gives, for example, "[Music:/m, Movies:/v]", and the substring strips
		// the brackets to "Music:/m, Movies:/v"; an empty map gives "[]", which strips to an empty
		// string.
		String str = Arrays.toString(tmp.toArray(new String[] {}));
		return !"".equals(str) ? str.substring(1, str.length() - 1) : str;
	}

	private Map getDefaultPathMap(Context context) {
		Map map = new HashMap();
		// Nothing is added unless the external-storage root passes FileUtil's availability check,
		// so the map can be empty.
		if (FileUtil.checkFolderAvailability(Environment.getExternalStorageDirectory())) {
			// Keys are localized labels from string resources, so they depend on the device
			// language.
			map.put(context.getString(R.string.settings_backup_path_download),
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
			map.put(context.getString(R.string.settings_backup_path_music),
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath());
			map.put(context.getString(R.string.settings_backup_path_photo),
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
			map.put(context.getString(R.string.settings_backup_path_video),
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath());

			// Documents is checked on its own and added only if that folder passes the check; the
			// four public folders are added without their own check once the root passes.
			String doc = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Documents";
			
			if (FileUtil.checkFolderAvailability(new File(doc))) {
				map.put(context.getString(R.string.settings_backup_path_doc), doc);
			}
		}
		return map;
	}

	/**
	 * 获取是否保存过渠道号
	 * 
	 * @return true:已保存 false:未保存
	 */
	public boolean checkStatisticsChannel(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);

		// Tests only whether the key is present, so a stored empty channel still counts as saved.
		return p.contains("PREFERENCE_KEY_STATISTICS_CHANNEL");
	}

	/**
	 * 保存当前渠道号
	 */
	public void setStatisticsChannel(Context context, String channel) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString("PREFERENCE_KEY_STATISTICS_CHANNEL", channel);
		editor.commit();
	}

	/**
	 * 获取当前渠道号
	 * 
	 * @return 渠道号
	 */
	public String getStatisticsChannel(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		// Falls back to the channel in the string resources when none is stored.
		return p.getString("PREFERENCE_KEY_STATISTICS_CHANNEL", context.getString(R.string.statistics_channel));
	}

	/**
	 * 获取是否保存过UUID
	 * 
	 * @return true:已保存 false:未保存
	 */
	public boolean checkStatisticsUUID(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);

		return p.contains("PREFERENCE_KEY_STATISTICS_UUID");
	}

	/**
	 * 保存当前UUID
	 */
	public void setStatisticsUUID(Context context, String UUID) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString("PREFERENCE_KEY_STATISTICS_UUID", UUID);
		editor.commit();
	}

	/**
	 * 获取当前UUID
	 * 
	 * @return UUID
	 */
	public String getStatisticsUUID(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		// Refreshes the public uuid field as a side effect, using "android" when no UUID is
		// stored.
		uuid= p.getString("PREFERENCE_KEY_STATISTICS_UUID", "android");
		return p.getString("PREFERENCE_KEY_STATISTICS_UUID", "android");
	}

	/**
	 * 获取是否保存过统计信息是否发送
	 * 
	 * @return true:已发送 false:未发送
	 */
	public boolean getStatisticsState(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);

		return p.getBoolean("PREFERENCE_KEY_STATISTICS_STATE", false);
	}

	/**
	 * 设置统计信息已发送
	 */
	public void setStatisticsState(Context context) {
		SharedPreferences p = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = p.edit();
		// Only true is ever written; no method in this class stores false, so once set the flag
		// stays set.
		editor.putBoolean("PREFERENCE_KEY_STATISTICS_STATE", true);
		editor.commit();
	}

	/**
	 * 获取登录用户使用的总空间
	 */
	public String getUserStorage(Context context) {
		SharedPreferences sp = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String user = getUserAccount(context);
		// When nothing is stored, the default is the "unknown" label from resources, so the result
		// is display text rather than a number.
		String defaultStorage = context.getString(R.string.settings_storage_unkown);

		return sp.getString(user + "PREFERENCE_KEY_USED_STORAGE", defaultStorage);
	}

	public void setStaySignIn(Context context, boolean isStay) {
		SharedPreferences sp = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		String user = getUserAccount(context);
		editor.putBoolean(user + "STAY_SIGNIN", isStay);
		editor.commit();
	}

	public boolean isStaySignIn(Context context) {
		SharedPreferences sp = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String user = getUserAccount(context);
		// ConfigService restarts background sync on Wi-Fi only when this is true for the current
		// account.
		return sp.getBoolean(user + "STAY_SIGNIN", false);
	}

	public void reset(Context context) {
		// Must run before the account is blanked, because setStaySignIn builds its key from the
		// current account; in the reverse order it would clear the bare STAY_SIGNIN key instead of
		// this account's flag.
		setStaySignIn(context, false);
		setUserAccount(context, "");
		setPassword(context, "");
		// createInstance must come before getInstance, which otherwise throws
		// IllegalStateException.
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		// Clears all the cookies.
		CookieManager.getInstance().removeSessionCookie();
		CookieManager.getInstance().removeAllCookie();
	}

	public boolean isUserFirstStart(Context context) {
		SharedPreferences sp = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		// The key is the bare account string, so each account has its own first-start flag; it
		// reads true until destroyUsertStart stores false.
		return sp.getBoolean(account, true);
	}

	public void destroyUsertStart(Context context) {
		SharedPreferences sp = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		String account = getUserAccount(context);
		editor.putBoolean(account, false);
		editor.commit();
	}

	public boolean isFirstStart(Context context) {
		SharedPreferences sp = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		return sp.getBoolean("PREF_FIRST_START", true);
	}

	public void destroyFirstStart(Context context) {
		SharedPreferences sp = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("PREF_FIRST_START", false);
		editor.commit();
	}

	public boolean showSettingsConfirm(Context context) {
		SharedPreferences sp = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		String account = getUserAccount(context);
		// For an empty account this key equals PREF_FIRST_START, the same key that isFirstStart
		// and destroyFirstStart use.
		return sp.getBoolean(account + "PREF_FIRST_START", true);
	}

	public void setShowSettingsConfirm(Context context, boolean flag) {
		SharedPreferences sp = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		String account = getUserAccount(context);
		editor.putBoolean(account + "PREF_FIRST_START", flag);
		editor.commit();
	}

	public boolean newFunction(Context context) {
		SharedPreferences sp = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);

		return sp.getBoolean("newfunction", true);
	}

	public void destroynewfunction(Context context) {
		SharedPreferences sp = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("newfunction", false);
		editor.commit();
	}
	
	public boolean isSignupComplete(Context context) {
		SharedPreferences sp = context.getSharedPreferences("surdoc", Context.MODE_PRIVATE);
		// Only the stored int 1 counts as complete; a missing key reads as 0.
		return sp.getInt(getUserAccount(context) + "PREF_SINGUP_COMPLETE", 0) == 1;
	}
}
