package org.holoeverywhere.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for HoloEverywhere's SwitchPreference (served only as source that does not build here).
 */
public class SwitchPreference extends TwoStatePreference {

	public SwitchPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
