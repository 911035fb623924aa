package com.welrilio.communication;

import com.welrilio.listeners.SendListener;

final class ConnectionWaiter implements Runnable
{
	@Override
	public final void run()
	{
		// Polls for the connection a few times before giving up
		int i = 0;
		// At most six checks 100 ms apart; onDisconnected fires once the sixth check has failed.
		while (i < 6)
		{
			if (service.connection != null)
			{
				service.connection.sendPacket(new ReportPacket(this));
				callback.onConnected();
				break;
			}
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException exception)
			{
				// An interrupt is only printed; polling continues.
				exception.printStackTrace();
			}
			i++;
			if (i == 6)
			{
				callback.onDisconnected();
			}
		}
	}
	ConnectionWaiter(WelriLioService service, String report, SendListener callback)
	{
		this.service = service;
		this.report = report;
		this.callback = callback;
	}
	final WelriLioService service;
	final String report;
	final SendListener callback;
}
