package com.welrilio.communication;

/**
 * Runnable that only delegates to service.refreshService when run.
 */
final class ServiceRefreshTask implements Runnable
{
	@Override
	public final void run()
	{
		service.refreshService();
	}
	ServiceRefreshTask(WelriLioService service)
	{
		this.service = service;
	}
	final WelriLioService service;
}
