/*
 * Posted to the main looper after a RefreshThread's one-minute wait; it redraws the list if an
 * adapter is set.
 */
package com.welrilio.fragment;

final class RefreshRunnable implements Runnable
{
	final RefreshThread thread;
	
	RefreshRunnable(final RefreshThread thread)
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
