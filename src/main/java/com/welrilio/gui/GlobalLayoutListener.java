package com.welrilio.gui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.welrilio.R;

final class GlobalLayoutListener
		implements ViewTreeObserver.OnGlobalLayoutListener {

	final MainActivity activity;

	GlobalLayoutListener (final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout () {
		// The height lost to the keyboard is the root height minus the content height. For
		// example, 1920 - 1100 = 820, which hides the tabs.
		final int displayHeight = activity.rootView.getRootView ().getHeight ();

		final int actualKeyboardHeight =
				displayHeight - activity.rootView.getHeight ();

		// Hide the tabs while the keyboard takes more than 250 pixels.
		if (actualKeyboardHeight > 250) {
			// Make the tabs invisible.
			activity.tabsLayout.setVisibility (View.GONE);
		} else {
			// Make the tabs visible.
			activity.tabsLayout.setVisibility (View.VISIBLE);
		}

		// The result of the ads flag is not used.
		if (activity.hasContacts) {
			activity.getResources ().getBoolean (R.bool.integrate_ads);
		}
	}
}
