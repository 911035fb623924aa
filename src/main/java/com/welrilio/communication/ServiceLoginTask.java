/*
 * Runnable that calls WelriLioService.loadContacts for its service, so contact loading can run on
 * a thread.
 */
package com.welrilio.communication;

final class ServiceLoginTask implements Runnable
{
	@Override
	public final void run()
	{
		WelriLioService.loadContacts(service);
	}
	ServiceLoginTask(WelriLioService service)
	{
		this.service = service;
	}
	final WelriLioService service;
}
