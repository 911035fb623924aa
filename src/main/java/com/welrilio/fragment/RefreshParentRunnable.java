/*
 * When run, calls stopAudio on the fragment field of the ProgressRunnable it was built with.
 */
package com.welrilio.fragment;

final class RefreshParentRunnable implements Runnable {
	final ProgressRunnable fragment;

	RefreshParentRunnable(ProgressRunnable fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.fragment.stopAudio();
	}
}
