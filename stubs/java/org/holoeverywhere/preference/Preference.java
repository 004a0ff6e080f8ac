/*
 * Hands HoloEverywhere-style listeners to Android's Preference by wrapping each, passing this
 * object instead of Android's argument.
 */
package org.holoeverywhere.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for HoloEverywhere's Preference (served only as source that does not build here):
 * Android's own Preference, with HoloEverywhere's listener types handed on to Android's.
 */
public class Preference extends android.preference.Preference {

	public interface OnPreferenceChangeListener {
		boolean onPreferenceChange(Preference preference, Object newValue);
	}

	public interface OnPreferenceClickListener {
		boolean onPreferenceClick(Preference preference);
	}

	public Preference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPreferenceChangeListener(final OnPreferenceChangeListener listener) {
		super.setOnPreferenceChangeListener(new android.preference.Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
				return listener.onPreferenceChange(Preference.this, newValue);
			}
		});
	}

	public void setOnPreferenceClickListener(final OnPreferenceClickListener listener) {
		super.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(android.preference.Preference preference) {
				return listener.onPreferenceClick(Preference.this);
			}
		});
	}
}
