/*
 * Cancels a voice recording: it stops the shared recorder, removes the progress runnable still
 * queued on the progress bar, then hides the recording panel.
 */
package com.welrilio.fragment;

import android.view.View;

import com.welrilio.media.AudioRecorder;

final class CancelClickListener implements View.OnClickListener
{
	final ConversationFragment fragment;
	
	CancelClickListener(final ConversationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		AudioRecorder.getInstance().stop();
		fragment.progressBar.removeCallbacks(fragment.progressRunnable);
		fragment.hideRecordLayout();
	}
}
