/*
 * Waits for the reply to a group-chat creation request and unregisters itself on the first packet.
 * On success it takes the room name from the sender, asks for the room's occupants and posts a
 * GroupChatCreatedEvent.
 */
package com.welrilio.communication;

import com.welrilio.communication.message.GroupChatCreatedEvent;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

final class GroupChatCreateListener implements PacketListener
{
	@Override
	public final void processPacket(Packet packet)
	{
		// Removed before the error check, so an error reply also ends listening.
		service.connection.removePacketListener(this);
		if (packet.getError() == null)
		{
			// Example: a sender "room_1@host" gives the room name "room_1".
			String roomName = packet.getFrom().split("@")[0];
			service.requestRoomOccupants(roomName);
			WelriLioService.bus.post(new GroupChatCreatedEvent(members, roomName, name, true));
		}
	}
	GroupChatCreateListener(WelriLioService service, String[] members, String name)
	{
		this.service = service;
		this.members = members;
		this.name = name;
	}
	final WelriLioService service;
	final String[] members;
	final String name;
}
