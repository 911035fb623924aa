/*
 * Sends the typed code to RegistrationCallbacks.verifyCode when OK is pressed, doing nothing while
 * the fragment is detached or the field text is null.
 */
package com.welrilio.fragment;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
	final CodeEntryFragment owner;

	OkClickListener(CodeEntryFragment peer) {
		owner = peer;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			if (owner.codeInput.getText() != null) {
				owner.listener.verifyCode(owner.codeInput.getText().toString());
			}
		}
	}
}
