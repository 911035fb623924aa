package com.welrilio.communication;

/**
 * Runnable that only delegates to service.startup when run.
 */
final class StartupTask implements Runnable
{
	@Override
	public final void run()
	{
		service.startup();
	}
	StartupTask(WelriLioService service)
	{
		this.service = service;
	}
	final WelriLioService service;
}
