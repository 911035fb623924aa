/*
 * Enables the OK button of CodeEntryFragment only when the code field holds at least one
 * character. For example, typing "4" enables it, and deleting back to "" disables it.
 */
package com.welrilio.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeTextWatcher implements TextWatcher {
	final CodeEntryFragment owner;

	CodeTextWatcher(CodeEntryFragment peer) {
		owner = peer;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the fragment's field rather than s; null text is treated like empty text.
		if (owner.codeInput.getText() != null) {
			if (owner.codeInput.getText().toString().length() > 0) {
				owner.okButton.setEnabled(true);
			} else {
				owner.okButton.setEnabled(false);
			}
		} else {
			owner.okButton.setEnabled(false);
		}
	}
}
