package com.welrilio.communication;

/**
 * Runnable that only delegates to WelriLioService.closeConnection when run.
 */
final class ServiceRefreshTask implements Runnable
{
	@Override
	public final void run()
	{
		WelriLioService.closeConnection(service);
	}
	ServiceRefreshTask(WelriLioService service)
	{
		this.service = service;
	}
	final WelriLioService service;
}
