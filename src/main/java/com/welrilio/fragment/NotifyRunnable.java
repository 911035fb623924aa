/*
 * Redraws the conversation list; the adapter must be set when this runs, because it is not
 * null-checked.
 */
package com.welrilio.fragment;

final class NotifyRunnable implements Runnable
{
	final ConversationFragment fragment;
	
	NotifyRunnable(final ConversationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		fragment.adapter.notifyDataSetChanged();
	}
}
