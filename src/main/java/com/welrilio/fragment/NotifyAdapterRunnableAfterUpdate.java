/*
 * Redraws the member list on the UI thread after UserUpdateThread has copied fresh user data into
 * the adapter's entry.
 */
package com.welrilio.fragment;

final class NotifyAdapterRunnableAfterUpdate implements Runnable {
	final UserUpdateThread owner;

	NotifyAdapterRunnableAfterUpdate(UserUpdateThread peer) {
		owner = peer;
	}

	@Override
	public void run() {
		owner.fragment.adapter.notifyDataSetChanged();
	}
}
