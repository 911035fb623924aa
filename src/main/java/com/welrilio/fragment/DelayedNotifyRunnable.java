/*
 * Posted to the main looper after a DelayedThread's one-minute wait; it redraws the conversation
 * list if an adapter is set.
 */
package com.welrilio.fragment;

final class DelayedNotifyRunnable implements Runnable
{
	final DelayedThread thread;
	
	DelayedNotifyRunnable(final DelayedThread thread)
	{
		this.thread = thread;
	}
	
	@Override
	public final void run()
	{
		if (thread.parent.fragment.adapter != null)
		{
			thread.parent.fragment.adapter.notifyDataSetChanged();
		}
	}
}
