package com.welrilio.gui;

import com.welrilio.WelriLioApplication;

final class UnreadCountRunnable
		implements Runnable {

	final MainActivity activity;

	UnreadCountRunnable (final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run () {
		// The database count runs on the caller's thread; the views change only through
		// runOnUiThread.
		final int unreadMessages =
				WelriLioApplication.getDatabaseHelper ().getAllUnreadMessages ();

		// Display the new count if necessary.
		activity.runOnUiThread (new UnreadBadgeRunnable (this, unreadMessages));
	}
}
