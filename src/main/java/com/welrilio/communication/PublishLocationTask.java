/*
 * Carries the service, so publishLocation runs later against it on whatever thread runs this task.
 */
package com.welrilio.communication;

/**
 * Runnable that only delegates to WelriLioService.publishLocation when run.
 */
public final class PublishLocationTask implements Runnable
{
	public PublishLocationTask(WelriLioService service)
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
