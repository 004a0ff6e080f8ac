/*
 * Reads one string value from the application's manifest meta-data.
 */
package com.lorranix.ddlib.qinghua.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class MetaDataUtil {
	public static String getMetaData(Context context, String key) {
		String resultValue = null;
		if (context == null || key == null) {
			return resultValue;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			
			Bundle bundle = null; 
			if (ai != null) { 
				 bundle = ai.metaData; 
			} 
			if (bundle != null) { 
				resultValue = bundle.getString(key);
				}
		 
		} catch (PackageManager.NameNotFoundException e) {
		 
		}
		// Null when the context or key is null, the package lookup fails, there is no meta-data
		// bundle, or the key is absent or not stored as a string.
		return resultValue;
	}
}
