package com.lorranix.ddlib.qinghua.host;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Android prepares a managed dialog (Activity.onPrepareDialog) each time showDialog shows it;
 * Robolectric, the host, only when it makes the dialog. This shadow prepares it every time, as
 * Android does (the cloud-docs screens set their error messages there).
 */
@Implements(Activity.class)
public class ShadowManagedDialogActivity extends ShadowActivity {

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		Dialog dialog = getDialogById(id);
		if (dialog != null) {
			try {
				Method prepare = Activity.class.getDeclaredMethod("onPrepareDialog", int.class, Dialog.class, Bundle.class);
				prepare.setAccessible(true);
				prepare.invoke(realActivity, id, dialog, args);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return super.showDialog(id, args);
	}
}
