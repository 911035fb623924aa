/*
 * Click handler for discarding a voice recording, which passes both steps on to the conversation
 * fragment.
 */
package com.welrilio.fragment;

import android.view.View;

/**
 * Stops playback of the recorded clip before the record panel closes.
 */
final class DiscardRecordingClickListener implements View.OnClickListener
{
	final ConversationFragment fragment;
	
	DiscardRecordingClickListener(final ConversationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.stopPlayback();
		// Nothing in this listener deletes the recorded file.
		fragment.hideRecordLayout();
	}
}
