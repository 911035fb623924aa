/*
 * Only afterTextChanged does anything: it keeps the OK button enabled while the field's text is
 * non-null and disables it otherwise.
 */
package com.welrilio.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class UsernameTextWatcher implements TextWatcher {
	final SetUsernameFragment fragment;

	UsernameTextWatcher(SetUsernameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Any non-null text enables OK, empty text included; submitUsername's isValidName check
		// decides whether the name is accepted.
		if (this.fragment.usernameField.getText() != null) {
			this.fragment.usernameField.getText().toString().length();
			this.fragment.okButton.setEnabled(true);
		} else {
			this.fragment.okButton.setEnabled(false);
		}
	}
}
