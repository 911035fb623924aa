/*
 * Sends OK button clicks to SetUsernameFragment.submitUsername, which does its own null and
 * validity checks.
 */
package com.welrilio.fragment;

import android.view.View;

final class SubmitUsernameClickListener implements View.OnClickListener {
	final SetUsernameFragment fragment;

	SubmitUsernameClickListener(SetUsernameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.submitUsername();
	}
}
