/*
 * Posted by onUserRefreshDataEvent to rerun updateUserInfo on the main thread; does nothing while
 * the fragment's C field is null.
 */
package com.welrilio.fragment;

final class RefreshInfoRunnable implements Runnable {
	final PrivateChatInfoFragment fragment;

	RefreshInfoRunnable(PrivateChatInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (this.fragment.C != null)
			this.fragment.updateUserInfo();
	}
}
