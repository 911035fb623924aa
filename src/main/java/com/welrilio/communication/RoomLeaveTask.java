package com.welrilio.communication;

/**
 * Runnable that calls service.leaveRoom with the stored name.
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
		service.leaveRoom(name);
	}
	final WelriLioService service;
	final String name;
}
