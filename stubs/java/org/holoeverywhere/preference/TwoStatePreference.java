package org.holoeverywhere.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

/**
 * Stand-in for HoloEverywhere's two-state preference (served only as source that does not build
 * here): a persisted on/off value, flipped by a click, shown in a CheckBox.
 */
public abstract class TwoStatePreference extends Preference {

	private boolean checked;

	public TwoStatePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Unlike Android's TwoStatePreference, this persists and redraws even when the value is
	 * unchanged, and never tells dependent preferences of the change.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		persistBoolean(checked);
		notifyChanged();
	}

	@Override
	protected void onClick() {
		boolean newValue = !checked;
		if (callChangeListener(newValue)) {
			setChecked(newValue);
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getBoolean(index, false);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		setChecked(restore ? getPersistedBoolean(checked) : defaultValue != null && (Boolean) defaultValue);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		ViewGroup frame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
		if (frame != null) {
			frame.removeAllViews();
			CheckBox box = new CheckBox(getContext());
			box.setChecked(checked);
			box.setClickable(false);
			box.setFocusable(false);
			frame.addView(box);
			frame.setVisibility(View.VISIBLE);
		}
	}
}
