package org.holoeverywhere.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for HoloEverywhere's CheckBoxPreference (served only as source that does not build here).
 */
public class CheckBoxPreference extends TwoStatePreference {

	public CheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
