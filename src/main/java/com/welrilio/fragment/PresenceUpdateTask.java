/*
 * Keeps a user and the map fragment together so the marker call can be posted and run later.
 */
package com.welrilio.fragment;

import com.welrilio.model.User;

/**
 * Defers ChatMapFragment.addUserMarker for one user until the runnable is run.
 */
final class PresenceUpdateTask implements Runnable {
	final ChatMapFragment fragment;
	final User user;

	PresenceUpdateTask(ChatMapFragment fragment, User user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public final void run() {
		// Uses the user captured when the task was built.
		this.fragment.addUserMarker(this.user);
	}
}
