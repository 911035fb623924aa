/*
 * Sets one chat item's status to 1 and asks the adapter to redraw so the list shows the change.
 */
package com.welrilio.fragment;

import com.welrilio.fragment.adapter.ChatItem;

/**
 * Marks a message as status 1, which the adapter draws with the confirmed border.
 */
final class MarkConfirmedRunnable implements Runnable
{
	final ConversationFragment fragment;
	final ChatItem message;
	
	MarkConfirmedRunnable(final ConversationFragment fragment, final ChatItem message)
	{
		this.fragment = fragment;
		this.message = message;
	}

	@Override
	public final void run()
	{
		// The item is changed in place, so the adapter must hold this same object.
		message.status = 1;
		// The adapter must be non-null here; no check is made.
		fragment.adapter.notifyDataSetChanged();
	}
}
