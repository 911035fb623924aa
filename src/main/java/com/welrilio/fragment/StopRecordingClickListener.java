/*
 * Stop-button listener bound to one conversation fragment.
 */
package com.welrilio.fragment;

import android.view.View;

/**
 * Click handler that ends the current recording through the fragment.
 */
final class StopRecordingClickListener implements View.OnClickListener
{
	final ConversationFragment fragment;
	
	StopRecordingClickListener(final ConversationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		// Unlike the discard listener, this neither stops playback nor hides the record panel.
		fragment.stopRecording();
	}
}
