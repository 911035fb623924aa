/*
 * Posted to the main looper when a RefreshThread's sleep is interrupted; it redraws the list if an
 * adapter is set.
 */
package com.welrilio.fragment;

final class RefreshFailRunnable implements Runnable
{
	final RefreshThread thread;
	
	RefreshFailRunnable(final RefreshThread thread)
	{
		this.thread = thread;
	}

	@Override
	public final void run()
	{
		if (thread.fragment.adapter != null)
		{
			thread.fragment.adapter.notifyDataSetChanged();
		}
	}
}
