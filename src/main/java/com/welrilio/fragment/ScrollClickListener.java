package com.welrilio.fragment;

import android.view.View;

/**
 * Click handler that scrolls the conversation list to its newest end.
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
		fragment.scrollToBottom();
	}
}
