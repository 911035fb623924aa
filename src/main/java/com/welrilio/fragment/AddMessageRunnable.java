package com.welrilio.fragment;

import com.welrilio.fragment.adapter.ChatItem;

/**
 * Inserts one message at the head of the list, where newest items live, in place of a typing
 * notice there.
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
		/** Remove notice message */
		if (!fragment.messages.isEmpty() && fragment.messages.get(0) != null
				&& fragment.messages.get(0).typing)
		{
			fragment.messages.remove(0);
		}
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
