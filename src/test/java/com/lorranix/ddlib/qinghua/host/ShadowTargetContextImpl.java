package com.lorranix.ddlib.qinghua.host;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric, the host, refuses every implicit service Intent; Android refuses them only for
 * apps that target 21 or later. This shadow does as Android does for the manifest's target.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowTargetContextImpl extends ShadowContextImpl {

	@RealObject
	private Context context;

	@Override
	protected void validateServiceIntent(Intent service) {
		if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
