package com.welrilio.fragment;

import android.view.View;

/**
 * Click handler that starts recording a voice message.
 */
final class ToggleClickListener implements View.OnClickListener
{
	final ConversationFragment fragment;
	
	/**
	 * Holds the fragment so the click can reach its recorder.
	 */
	ToggleClickListener(final ConversationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.startRecording();
	}
}
