/*
 * Advances the ConversationFragment progress bar by 250 every 250 ms by reposting itself. Once
 * progress reaches max, it posts a RefreshParentRunnable 250 ms later instead.
 */
package com.welrilio.fragment;

final class ProgressRunnable implements Runnable {
	final ConversationFragment fragment;

	ProgressRunnable(ConversationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.progressBar.incrementProgressBy(250);

		// With max 1000, progress goes 250, 500, 750 and repost; at 1000 the loop stops and the
		// refresh is scheduled.
		if (fragment.progressBar.getProgress() < fragment.progressBar.getMax()) {
			fragment.progressBar.postDelayed(this, 250L);
		} else {
			fragment.progressBar.postDelayed(new RefreshParentRunnable(this), 250L);
		}
	}
}
