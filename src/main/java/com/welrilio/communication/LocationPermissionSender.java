/*
 * Tells a contact or room whether the user's location may be shown. It sends a message with a
 * LocationBlockedExtension and an ActiveState, then posts a ContactStatusEvent. If the service is
 * not logged in, it posts NOT_LOGGED_IN instead and sends nothing.
 */
package com.welrilio.communication;

import com.welrilio.communication.extension.ActiveState;
import com.welrilio.communication.extension.LocationBlockedExtension;
import com.welrilio.communication.message.ContactStatusEvent;
import com.welrilio.communication.message.ConnectionStateEvent;
import com.welrilio.communication.state.ConnectionState;

import org.jivesoftware.smack.packet.Message;

public final class LocationPermissionSender implements Runnable
{
	@Override
	public final void run()
	{
		if (!service.isLoggedIn())
		{
			WelriLioService.bus.post(new ConnectionStateEvent(ConnectionState.NOT_LOGGED_IN));
			return;
		}
		// Strips any domain part: "alice@host" gives "alice", while "alice" stays as it is.
		String roomName = name.contains("@") ? name.split("@")[0] : name;
		String jid = roomName + "@chatserver.example";

		Message message = new Message();
		message.setTo(jid);
		// Names with the "room_" prefix are sent as group chat messages; all other names get the
		// headline type.
		if (roomName.startsWith("room_"))
		{
			message.setType(Message.Type.groupchat);
		}
		else
		{
			message.setType(Message.Type.headline);
		}
		// The extension carries the blocked flag, so allowLocation true sends false.
		message.addExtension(new LocationBlockedExtension(!allowLocation));
		message.addExtension(new ActiveState());

		service.log("AllowLocation: " + allowLocation + " to: " + jid + " login: " + login);

		service.connection.sendPacket(message);
		WelriLioService.bus.post(new ContactStatusEvent(true, roomName, login, allowLocation));
	}
	public LocationPermissionSender(WelriLioService service, String name, boolean allowLocation, String login)
	{
		this.service = service;
		this.name = name;
		this.allowLocation = allowLocation;
		this.login = login;
	}
	final WelriLioService service;
	final String name;
	final boolean allowLocation;
	final String login;
}
