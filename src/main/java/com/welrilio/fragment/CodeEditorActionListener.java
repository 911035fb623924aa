/*
 * Editor-action listener for the code entry field. When the keyboard's Done action fires, it sends
 * the typed code to the fragment's listener for verification.
 */
package com.welrilio.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CodeEditorActionListener implements TextView.OnEditorActionListener {
	final CodeEntryFragment owner;

	CodeEditorActionListener(CodeEntryFragment peer) {
		owner = peer;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action is consumed. Returning false for other actions lets default
		// handling run.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// Nothing is sent when there is no listener or the text is null, but empty text is
			// still passed to verifyCode as "".
			if (owner.listener != null) {
				if (owner.codeInput.getText() != null) {
					owner.listener.verifyCode(owner.codeInput.getText().toString());
				}
			}
			// Done is reported as handled even when nothing was sent.
			return true;
		}
		return false;
	}
}
