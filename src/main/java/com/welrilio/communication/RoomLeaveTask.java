package com.welrilio.communication;

/**
 * Runnable that calls WelriLioService.leaveGroupChat with the stored name.
 */
public final class RoomLeaveTask implements Runnable
{
	public RoomLeaveTask(WelriLioService service, String name)
	{
		this.service = service;
		this.name = name;
	}
	@Override
	public final void run()
	{
		WelriLioService.leaveGroupChat(service, name);
	}
	final WelriLioService service;
	final String name;
}
