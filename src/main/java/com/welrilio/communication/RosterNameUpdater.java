package com.welrilio.communication;

/**
 * Runnable that passes name and value to WelriLioService.register when run.
 */
public final class RosterNameUpdater implements Runnable
{
	public RosterNameUpdater(WelriLioService service, String name, String value)
	{
		this.service = service;
		this.name = name;
		this.value = value;
	}
	@Override
	public final void run()
	{
		WelriLioService.register(service, name, value);
	}
	final WelriLioService service;
	final String name;
	final String value;
}
