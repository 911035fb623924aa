package com.welrilio.communication;

/**
 * Runnable that only delegates to service.reconnect when run.
 */
public final class ReconnectTask implements Runnable
{
	public ReconnectTask(WelriLioService service)
	{
		this.service = service;
	}
	@Override
	public final void run()
	{
		service.reconnect();
	}
	final WelriLioService service;
}
