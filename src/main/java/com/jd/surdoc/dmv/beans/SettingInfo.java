/*
 * Holds account storage and directory settings from an HTTP result and, through persistent, writes
 * them into the private "surdoc" SharedPreferences. Every key is prefixed with the current user
 * account from the app state service, so each account's values sit under their own keys in one
 * file. The storage fields are turned into one display string: unlimited above 90 TB, otherwise
 * the used size, percentage and total.
 */
package com.jd.surdoc.dmv.beans;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.surdoc.R;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.util.StringUtil;

import java.math.BigDecimal;

public class SettingInfo extends HttpResult {
	/**
	 * 总存储空间
	 */
	private Long allSpace;
	/**
	 * 已用空间
	 */
	private Long usedSpace;
	/**
	 * 状态
	 */
	private Integer state;
	/**
	 * 下载目录
	 * 
	 */
	private String DLDir;
	/**
	 * 根目录Id
	 */
	private String rootDirID;
	/**
	 * 公开目录Id
	 */
	private String publicDirID;
	/**
	 * 接收目录Id
	 */
	private String receivedID;
	/**
	 * 根目录修改时间
	 */
	private String rootDirModifyTime;
	/**
	 * Unlike userID36, this value is not written by persistent.
	 */
	private String userID;
	/**
	 * 用户Id(36进制)
	 */
	private String userID36;
	/**
	 * 同步目录ID
	 */
	private String syncDirId;

	public Long getAllSpace() {
		return allSpace;
	}

	public String getDLDir() {
		return DLDir;
	}

	public String getPublicDirID() {
		return publicDirID;
	}

	public String getReceivedID() {
		return receivedID;
	}

	public String getRootDirID() {
		return rootDirID;
	}

	public String getRootDirModifyTime() {
		return rootDirModifyTime;
	}

	public Integer getState() {
		return state;
	}

	/**
	 * @return the syncDirId
	 */
	public String getSyncDirId() {
		return syncDirId;
	}

	public Long getUsedSpace() {
		return usedSpace;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserID36() {
		return userID36;
	}

	/**
	 * 将设置信息保存到SharedPreferences，键以当前用户账号为前缀
	 */
	public void persistent(Context context) {
		// allSpace must be non-null, since the size comparison unboxes it; usedSpace and state are
		// unboxed the same way further down.
		SharedPreferences pref = context.getSharedPreferences("surdoc",
				Context.MODE_PRIVATE);

		String assistantString = "";
		// The account name prefixes every key written below, so switching accounts reads and
		// writes a different set of entries.
		String userName = ServiceContainer.getInstance()
				.getAppStateService().getUserAccount(context);
		// 超过90TB视为不限空间
		if (allSpace > 1024L * 1024 * 1024 * 1024 * 90) {
			assistantString = context.getString(R.string.settings_unlimited);
			pref.edit()
					.putString(userName + "PREFERENCE_KEY_USED_STORAGE",
							assistantString).commit();
		} else {
			double precent = 0;

			// Guards the division, so with allSpace of 0 or less the percent stays 0. Example: 512
			// MB used of 2048 MB divides to 0.2500, times 100 is 25.0000, scaled to 25.00, so
			// precent is 25.0.
			if (allSpace > 0)
				precent = new BigDecimal(usedSpace)
						.divide(new BigDecimal(allSpace), 4,
								BigDecimal.ROUND_HALF_EVEN)
						.multiply(new BigDecimal(100)).setScale(2,
								BigDecimal.ROUND_HALF_UP).doubleValue();

			// StringUtil.toStringSize formats both byte counts; the text is the used size, a dash,
			// the percent with a % sign, the settings_of string and the total.
			assistantString = StringUtil.toStringSize(usedSpace) + " - "
					+ precent + "% " + context.getString(R.string.settings_of)
					+ " " + StringUtil.toStringSize(allSpace);

			pref.edit()
					.putString(userName + "PREFERENCE_KEY_USED_STORAGE",
							assistantString).commit();
		}

		// Each value below goes through its own edit and commit, so the keys are written
		// synchronously one at a time rather than in one batch.
		pref.edit().putInt(userName + "PREF_SINGUP_COMPLETE", state).commit();
		pref.edit().putString(userName + "USR_ID_36", userID36).commit();
		pref.edit().putString(userName + "PUBLIC_DIR_ID", publicDirID).commit();
		pref.edit().putString(userName + "RECEIVED_DIR_ID", receivedID)
				.commit();
		pref.edit().putString(userName + "DL_DIR_ID", DLDir).commit();
		
		pref.edit().putString(userName + "ROOT_DIR_MTIME", rootDirModifyTime)
				.commit();
		pref.edit().putString(userName + "ROOT_DIR_ID", rootDirID).commit();
		pref.edit().putString(userName + "SYNC_DIR_ID", syncDirId).commit();

	}

	public void setAllSpace(Long allSpace) {
		this.allSpace = allSpace;
	}

	public void setDLDir(String dLDir) {
		DLDir = dLDir;
	}

	public void setPublicDirID(String publicDirID) {
		this.publicDirID = publicDirID;
	}

	public void setReceivedID(String receivedID) {
		this.receivedID = receivedID;
	}

	public void setRootDirID(String rootDirID) {
		this.rootDirID = rootDirID;
	}

	public void setRootDirModifyTime(String rootDirModifyTime) {
		this.rootDirModifyTime = rootDirModifyTime;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	/**
	 * @param syncDirId
	 *            the syncDirId to set
	 */
	public void setSyncDirId(String syncDirId) {
		this.syncDirId = syncDirId;
	}

	public void setUsedSpace(Long usedSpace) {
		this.usedSpace = usedSpace;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserID36(String userID36) {
		this.userID36 = userID36;
	}

}
