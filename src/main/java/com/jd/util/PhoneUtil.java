/*
 * Picks an identifier for the user. getDefaultAccount tries getAccount's email-shaped account name
 * first, then the line number from getPhoneNumber, and otherwise returns an empty string.
 * getAndroidVersionNumber separately reports this package's version code.
 */
package com.jd.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class PhoneUtil {

	/**
	 * 获取默认邮件帐号
	 * @param context 上下文
	 * @return 邮件地址
	 */
	public static String getAccount(Context context) {
		final Account[] accounts = AccountManager.get(context).getAccounts();
		// The first pass accepts only names that pass StringUtil.isEmail and end in the gmail
		// domain, so such an account wins even when listed later. The second pass takes the first
		// email-shaped name of any domain.
		for (Account account : accounts) {
			if (StringUtil.isEmail(account.name)&&account.name.endsWith("@gmail.com")) {
				return account.name;
			}
		}
		for (Account account : accounts) {
			if(StringUtil.isEmail(account.name)){
			    return account.name;
			}
		}
		// Null when no name passes isEmail, including when there are no accounts.
		return null;
	}
	// Get APK version number
	public static int getAndroidVersionNumber(Context context) {
		int versionCode=0;
		PackageInfo packageInfo;
		PackageManager packageManager = context.getPackageManager();
		try {
			// Initializing PackageInfo instance with package info value based
			// on package name and request flag.
			packageInfo = packageManager
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_CONFIGURATIONS);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Stays 0 when the lookup throws NameNotFoundException.
		return versionCode;
	}
	public static String getDefaultAccount(Context context){
		String account = getAccount(context);
		String phoneNumber = getPhoneNumber(context);
		// Only a null account triggers the fallback, so the result is never null.
		if(account==null){
			if(phoneNumber!=null&&!"".equals(phoneNumber)){
				account = phoneNumber;
			}else{
				account = "";
			}
		}
			
		return account;
	}
	public static String getPhoneNumber(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneId = null;
		try {
			phoneId = tm.getLine1Number();
			if(phoneId!=null&&!"".equals(phoneId)){
				// A non-empty number without a leading plus gets one, so 123 becomes +123. An
				// empty number becomes null.
				if(!phoneId.startsWith("+"))
					phoneId="+"+phoneId;
				else
					phoneId=tm.getLine1Number();
			}else
				phoneId=null;
		} catch (Exception e) {
		}
		
		// Any exception, such as a missing telephony service, is swallowed and leaves phoneId as
		// it was, usually null.
		return phoneId;
	}
}
