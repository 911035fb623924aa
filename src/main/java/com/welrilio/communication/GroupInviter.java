package com.welrilio.communication;

/**
 * Runnable that passes the room name and member array to WelriLioService.startGroupChat.
 */
public final class GroupInviter implements Runnable
{
	public GroupInviter(WelriLioService service, String name, String[] members)
	{
		this.service = service;
		this.name = name;
		this.members = members;
	}
	@Override
	public final void run()
	{
		WelriLioService.startGroupChat(service, name, members);
	}
	final WelriLioService service;
	final String name;
	final String[] members;
}
