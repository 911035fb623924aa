/*
 * Smack packet listener for one confirmation request. It acts on the first packet delivered to it,
 * detaches itself from the service's connection, and posts a StatusCode event on the bus: SUCCESS
 * when the packet carries no error, FAILURE otherwise.
 */
package com.welrilio.communication;

import com.welrilio.communication.message.StatusCode;
import com.welrilio.communication.state.ConfirmationResult;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

final class ConfirmationListener implements PacketListener
{
	@Override
	public final void processPacket(Packet packet)
	{
		// Handles only the first packet: it unregisters itself before posting the result.
		service.connection.removePacketListener(this);
		if (packet.getError() == null)
		{
			WelriLioService.bus.post(new StatusCode(ConfirmationResult.SUCCESS));
		}
		else
		{
			WelriLioService.bus.post(new StatusCode(ConfirmationResult.FAILURE));
			// On failure, the confirmation-failure handling runs after the event is posted.
			service.handleConfirmationFailure();
		}
	}
	ConfirmationListener(WelriLioService service)
	{
		this.service = service;
	}
	final WelriLioService service;
}
