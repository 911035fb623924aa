/*
 * For each stored chat that has a group chat id, asks the service for that room's occupants; chats
 * with a null id are skipped.
 */
package com.welrilio.communication;

import com.welrilio.WelriLioApplication;
import com.welrilio.model.Chat;

final class GroupChatRejoiner implements Runnable
{
	@Override
	public final void run()
	{
		for (Chat chat : WelriLioApplication.getDatabaseHelper().getAllChats())
		{
			String jid = chat.getGroupChatId();
			if (jid != null)
			{
				service.requestRoomOccupants(jid);
			}
		}
	}
	GroupChatRejoiner(WelriLioService service)
	{
		this.service = service;
	}
	final WelriLioService service;
}
