package com.welrilio.gui;

import android.app.FragmentManager;

final class BackStackListener
		implements FragmentManager.OnBackStackChangedListener {

	final MainActivity activity;

	BackStackListener (final MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns without any effect.
	 */
	@Override
	public final void onBackStackChanged () {
		// Nothing to do.
	}
}
