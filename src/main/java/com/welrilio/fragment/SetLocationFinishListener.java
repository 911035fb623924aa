/*
 * Handles the finish button by passing whether On is checked to the host's setDataSaving; it does
 * nothing once onDetach has cleared the listener.
 */
package com.welrilio.fragment;

import android.view.View;

final class SetLocationFinishListener implements View.OnClickListener {
	final SetLocationFragment fragment;

	SetLocationFinishListener(SetLocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (this.fragment.listener != null)
			this.fragment.listener.setDataSaving(this.fragment.onButton
					.isChecked());
	}
}
