package com.welrilio.communication;

final class ServiceLoginTask implements Runnable
{
	@Override
	public final void run()
	{
		service.performLogin();
	}
	ServiceLoginTask(WelriLioService service)
	{
		this.service = service;
	}
	final WelriLioService service;
}
