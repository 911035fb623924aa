/*
 * Wraps the static WelriLioService.sendConfirmation call for one name in a Runnable, so it can be
 * handed to a thread.
 */
package com.welrilio.communication;

/**
 * Runnable that calls WelriLioService.sendConfirmation with the stored name.
 */
public final class PresenceStatusUpdater implements Runnable
{
	public PresenceStatusUpdater(WelriLioService service, String name)
	{
		this.service = service;
		this.name = name;
	}
	@Override
	public final void run()
	{
		WelriLioService.sendConfirmation(service, name);
	}
	final WelriLioService service;
	final String name;
}
