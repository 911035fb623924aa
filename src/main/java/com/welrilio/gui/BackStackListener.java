package com.welrilio.gui;

final class BackStackListener
		implements android.support.v4.app.o {

	final MainActivity activity;

	BackStackListener (final MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns without any effect.
	 */
	@Override
	public final void a () {
		// Nothing to do.
	}
}
