/*
 * Loads the open chat's items off the main thread through the framework loader. Each start forces
 * a fresh query. Results are cached, but they are delivered only while the loader is started, and
 * a reset cancels work and drops the cache.
 */
package com.welrilio.fragment;

import android.content.Context;
import android.content.AsyncTaskLoader;

import com.welrilio.WelriLioApplication;
import com.welrilio.fragment.adapter.ChatItem;

import java.util.List;

final class MessageLoader extends AsyncTaskLoader
{
	final ConversationFragment owner;
	private List<ChatItem> cachedMessages;

	MessageLoader(final ConversationFragment owner, final Context context)
	{
		super(context);
		this.owner = owner;
	}

	@Override
	public final void deliverResult(final Object object)
	{
		// The cast relies on loadInBackground returning the List<ChatItem> from loadMessages.
		List<ChatItem> messages = (List<ChatItem>) object;

		if(!isReset())
		{
			cachedMessages = messages;

			if(isStarted())
			{
				super.deliverResult(messages);
			}
		}
	}

	@Override
	public final Object loadInBackground()
	{
		return loadMessages();
	}

	private List<ChatItem> loadMessages()
	{
		try
		{
			// A half-second pause comes before the query; an interrupted pause is only logged, and
			// the query still runs.
			Thread.sleep(500);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		return WelriLioApplication.getDataManager().getChatItems(ConversationFragment.chatLogin, owner.groupChat);
	}

	@Override
	protected final void onStartLoading()
	{
		forceLoad();
	}

	@Override
	protected final void onStopLoading()
	{
		cancelLoad();
	}

	@Override
	protected final void onReset()
	{
		cancelLoad();
		if (cachedMessages != null)
		{
			cachedMessages = null;
		}
	}
}
