/*
 * Toggle listener for the set-location screen that passes each new checked state to the fragment
 * so it can update the toggle labels.
 */
package com.welrilio.fragment;

import android.widget.CompoundButton;

final class SetLocationCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SetLocationFragment fragment;

	SetLocationCheckedListener(SetLocationFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * buttonView is ignored, so the listener works for whichever button it is attached to.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only relabels; the choice itself is read from onButton when finish is pressed.
		this.fragment.updateToggleLabels(isChecked);
	}
}
