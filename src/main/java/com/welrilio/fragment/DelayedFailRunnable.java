/*
 * Posted to the main looper when a DelayedThread's sleep is interrupted; it redraws the
 * conversation list if an adapter is set.
 */
package com.welrilio.fragment;

final class DelayedFailRunnable implements Runnable
{
	final DelayedThread thread;
	
	DelayedFailRunnable(final DelayedThread thread)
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
