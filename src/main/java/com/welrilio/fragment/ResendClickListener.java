package com.welrilio.fragment;

import android.view.View;

/**
 * Stops playback of the recorded clip before the record panel closes.
 */
final class ResendClickListener implements View.OnClickListener
{
	final ConversationFragment fragment;
	
	ResendClickListener(final ConversationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.stopPlayback();
		fragment.hideRecordLayout();
	}
}
