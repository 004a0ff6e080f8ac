package org.holoeverywhere.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for HoloEverywhere's PreferenceCategory (served only as source that does not build
 * here): Android's own PreferenceCategory.
 */
public class PreferenceCategory extends android.preference.PreferenceCategory {

	public PreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
