package com.welrilio.communication;

/**
 * Runnable that only delegates to WelriLioService.performLogin when run.
 */
final class StartupTask implements Runnable
{
	@Override
	public final void run()
	{
		WelriLioService.performLogin(service);
	}
	StartupTask(WelriLioService service)
	{
		this.service = service;
	}
	final WelriLioService service;
}
