/*
 * Posted by onBlockStatusChangedEvent to rerun updateLocationState on the main thread; does
 * nothing while the fragment's C field is null.
 */
package com.welrilio.fragment;

final class RefreshBlockStatusRunnable implements Runnable {
	final PrivateChatInfoFragment fragment;

	RefreshBlockStatusRunnable(PrivateChatInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (this.fragment.C != null)
			this.fragment.updateLocationState();
	}
}
