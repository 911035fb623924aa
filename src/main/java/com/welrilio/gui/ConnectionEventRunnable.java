package com.welrilio.gui;

import com.welrilio.communication.message.ServerResponseEvent;

final class ConnectionEventRunnable
		implements Runnable {

	final ServerResponseEvent event;
	final MainActivity activity;

	ConnectionEventRunnable (final MainActivity activity,
							 final ServerResponseEvent event) {
		this.activity = activity;
		this.event = event;
	}

	@Override
	public final void run () {
		// event.value is 1-based, so 1 reads index 0, and 0 would throw
		// ArrayIndexOutOfBoundsException. Only mapped states 1 and 2 act.
		switch (MainActivitySwitchMaps.serverResponses[event.value - 1]) {
			case 1:
			case 2:
				activity.handleServerState ();
				break;
		}
	}
}
