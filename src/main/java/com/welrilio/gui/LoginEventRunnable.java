package com.welrilio.gui;

import com.welrilio.communication.message.Position;

final class LoginEventRunnable
		implements Runnable {

	final Position event;
	final MainActivity activity;

	LoginEventRunnable (final MainActivity activity,
						final Position event) {
		this.activity = activity;
		this.event = event;
	}

	@Override
	public final void run () {
		// event.position is 1-based like the connection values. Mapped states 1 and 2 update the
		// server state, 3 reports a login error, and others are ignored.
		switch (MainActivitySwitchMaps.connectionStates[event.position - 1]) {
			case 1:
			case 2:
				activity.handleServerState ();
				break;

			case 3:
				activity.showLogoutDialog ();
				break;
		}
	}
}
