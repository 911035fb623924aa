/*
 * Sleeps 60000 ms on its own worker thread, then posts a list redraw through a Handler bound to
 * the main looper, because adapters must be notified on the UI thread; an interrupted sleep posts
 * the failure runnable instead, which redraws the same way.
 */
package com.welrilio.fragment;

import android.os.Handler;
import android.os.Looper;

final class DelayedThread implements Runnable
{
	final IncomingMessageRunnable parent;
	
	DelayedThread(final IncomingMessageRunnable parent)
	{
		this.parent = parent;
	}
	
	@Override
	public final void run()
	{
		try
		{
			Thread.sleep(60000);
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new DelayedNotifyRunnable(this));
		}
		catch (InterruptedException e)
		{
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new DelayedFailRunnable(this));
		}
	}
}
