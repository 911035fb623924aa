/*
 * Forwards each change of the On button to the host activity's setLocationShared for the
 * fragment's login and relabels the toggle, but only while canEditLocation is true, that is while
 * the block status is none.
 */
package com.welrilio.fragment;

import android.widget.CompoundButton;

final class GpsSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final PrivateChatInfoFragment fragment;

	GpsSwitchListener(PrivateChatInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (this.fragment.canEditLocation) {
			this.fragment.activityListener
					.setLocationShared(this.fragment.login, this.fragment.login, isChecked);
			this.fragment.updateToggleLabels(isChecked);
		}
	}
}
