/*
 * Packet filter that accepts Message packets of any type and rejects every other kind of packet.
 */
package com.welrilio.communication;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

final class MessageFilter implements PacketFilter
{
    final WelriLioService service;

    MessageFilter(WelriLioService service) {
        this.service = service;
    }
	@Override
	public final boolean accept(Packet packet)
	{
		if (packet instanceof Message)
		{
			return true;
		}
		return false;
	}
}
