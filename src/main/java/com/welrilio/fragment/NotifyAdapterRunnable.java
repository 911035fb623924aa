/*
 * Redraws the member list on the UI thread when UserUpdateThread sees an event for the current
 * user's own login.
 */
package com.welrilio.fragment;

final class NotifyAdapterRunnable implements Runnable {
	final UserUpdateThread owner;

	NotifyAdapterRunnable(UserUpdateThread peer) {
		owner = peer;
	}

	@Override
	public void run() {
		owner.fragment.adapter.notifyDataSetChanged();
	}
}
