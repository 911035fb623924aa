package com.welrilio.fragment;

import android.view.View;

/**
 * Click handler that plays back the recorded voice message.
 */
final class ScrollClickListener implements View.OnClickListener
{
	final ConversationFragment fragment;
	
	ScrollClickListener(final ConversationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.startPlayback();
	}
}
