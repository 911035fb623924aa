/*
 * Sleeps 60000 ms on a worker thread, then posts a list redraw through a main-looper Handler so
 * the adapter is touched only on the UI thread; an interrupted sleep posts the failure runnable,
 * which redraws the same way.
 */
package com.welrilio.fragment;

import android.os.Handler;
import android.os.Looper;

final class RefreshThread implements Runnable
{
	final ConversationFragment fragment;
	
	RefreshThread(final ConversationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		try
		{
			Thread.sleep(60000);
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new RefreshRunnable(this));
		}
		catch (InterruptedException e)
		{
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new RefreshFailRunnable(this));
		}
	}
}
