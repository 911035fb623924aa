package com.welrilio.fragment;

import android.content.Context;
import android.support.v4.a.a;

import com.welrilio.WelriLioApplication;
import com.welrilio.fragment.adapter.ChatItem;

import java.util.List;

/**
 * Background loader for the current chat's items, pausing half a second before each load.
 */
final class MessageLoader extends a
{
	final ConversationFragment owner;
	private List<ChatItem> cachedMessages;

	MessageLoader(final ConversationFragment owner, final Context context)
	{
		super(context);
		this.owner = owner;
	}

	@Override
	public final void a(final Object object)
	{
		List<ChatItem> messages = (List<ChatItem>) object;

		if(!k)
		{
			cachedMessages = messages;

			if(i)
			{
				super.a(messages);
			}
		}
	}

	@Override
	public final Object d()
	{
		return loadMessages();
	}

	/**
	 * An interrupt only logs its trace; the load still goes ahead.
	 */
	private List<ChatItem> loadMessages()
	{
		try
		{
			Thread.sleep(500);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		// Reads items for the static chat login, filtered by this fragment's group flag.
		return WelriLioApplication.getDataManager().getChatItems(ConversationFragment.chatLogin, owner.groupChat);
	}

	@Override
	protected final void f()
	{
		g();
	}

	@Override
	protected final void i()
	{
		b();
	}

	@Override
	protected final void k()
	{
		b();
		if (cachedMessages != null)
		{
			cachedMessages = null;
		}
	}
}
