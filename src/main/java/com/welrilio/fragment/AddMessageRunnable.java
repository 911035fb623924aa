package com.welrilio.fragment;

import com.welrilio.fragment.adapter.ChatItem;

/**
 * Inserts one message at the head of the list, where newest items live.
 */
final class AddMessageRunnable implements Runnable
{
	final ConversationFragment fragment;
	final ChatItem message;
	
	AddMessageRunnable(final ConversationFragment fragment, final ChatItem message)
	{
		this.fragment = fragment;
		this.message = message;
	}

	@Override
	public final void run()
	{
		// The adapter is notified both before and after the insert, each time only when set.
		if (fragment.adapter != null)
		{
			fragment.adapter.notifyDataSetChanged();
		}

		fragment.messages.add(0, message);
		if (fragment.adapter != null)
		{
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
