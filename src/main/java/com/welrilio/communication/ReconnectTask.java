package com.welrilio.communication;

/**
 * Runnable that only delegates to WelriLioService.publishLocation when run.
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
		WelriLioService.publishLocation(service);
	}
	final WelriLioService service;
}
