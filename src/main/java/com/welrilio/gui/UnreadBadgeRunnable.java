package com.welrilio.gui;

import android.view.View;

final class UnreadBadgeRunnable
		implements Runnable {

	final UnreadCountRunnable parent;
	final int unreadCount;

	UnreadBadgeRunnable (final UnreadCountRunnable parent,
						 final int unreadCount) {
		this.parent = parent;
		this.unreadCount = unreadCount;
	}

	@Override
	public final void run () {
		// A count of zero or less hides the badge.
		if (unreadCount > 0) {
			parent.activity.borderUnreadTabMessages.setVisibility (View.VISIBLE);
			parent.activity.unreadTabMessages.setVisibility (View.VISIBLE);
			parent.activity.unreadTabMessages.setText (
					Integer.toString (unreadCount));
		} else {
			// INVISIBLE keeps the badge's layout space, so hiding it does not shift neighbouring
			// views.
			parent.activity.borderUnreadTabMessages.setVisibility (View.INVISIBLE);
			parent.activity.unreadTabMessages.setVisibility (View.INVISIBLE);
		}
	}
}
