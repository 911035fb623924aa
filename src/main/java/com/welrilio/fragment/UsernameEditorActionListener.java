/*
 * Submits the username when the keyboard's Done action fires and returns true to mark it consumed;
 * any other action returns false so default handling applies.
 */
package com.welrilio.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class UsernameEditorActionListener implements TextView.OnEditorActionListener {
	final SetUsernameFragment fragment;

	UsernameEditorActionListener(SetUsernameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean result = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			this.fragment.submitUsername();
			result = true;
		}
		return result;
	}
}
