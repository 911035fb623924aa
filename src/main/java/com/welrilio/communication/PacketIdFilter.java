/*
 * Accepts only packets whose packet id equals that of the given StartGroupChatIQ, so a listener
 * using it sees only the reply to that request.
 */
package com.welrilio.communication;

import com.welrilio.communication.iq.StartGroupChatIQ;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

final class PacketIdFilter implements PacketFilter
{
	@Override
	public final boolean accept(Packet packet)
	{
		return request.getPacketID().equals(packet.getPacketID());
	}
	PacketIdFilter(WelriLioService service, StartGroupChatIQ request)
	{
		this.service = service;
		this.request = request;
	}
	final WelriLioService service;
	final StartGroupChatIQ request;
}
