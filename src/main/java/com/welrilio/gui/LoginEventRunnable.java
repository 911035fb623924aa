package com.welrilio.gui;

import com.welrilio.communication.message.ConnectionStateEvent;

final class LoginEventRunnable
		implements Runnable {

	final ConnectionStateEvent event;
	final MainActivity activity;

	LoginEventRunnable (final MainActivity activity,
						final ConnectionStateEvent event) {
		this.activity = activity;
		this.event = event;
	}

	@Override
	public final void run () {
		// event.state is 1-based like the connection values. Mapped states 1 and 2 update the
		// server state, 3 reports a login error, and others are ignored.
		switch (MainActivitySwitchMaps.connectionStates[event.state - 1]) {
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
