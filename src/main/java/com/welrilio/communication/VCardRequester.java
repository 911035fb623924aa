/*
 * Packet listener that answers each packet it receives by sending a vCard GET to that packet's
 * sender.
 */
package com.welrilio.communication;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.VCard;

final class VCardRequester implements PacketListener
{
	final WelriLioService service;

	VCardRequester(WelriLioService service)
	{
		this.service = service;
	}
	@Override
	public final void processPacket(Packet packet)
	{
		VCard card = new VCard();
		// The sender's full address is used as given, without stripping any resource.
		card.setTo(packet.getFrom());
		card.setType(IQ.Type.GET);
		service.connection.sendPacket(card);
	}
}
