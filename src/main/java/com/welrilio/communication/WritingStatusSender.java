/*
 * Sends a typing notification to one contact as a chat message. The message carries a
 * ComposingExtension while the user writes and a NotWritingExtension otherwise, and each send is
 * logged. If the service is not logged in, it posts NOT_LOGGED_IN and sends nothing.
 */
package com.welrilio.communication;

import com.welrilio.communication.extension.ComposingExtension;
import com.welrilio.communication.extension.NotWritingExtension;
import com.welrilio.communication.message.ConnectionStateEvent;
import com.welrilio.communication.state.ConnectionState;

import org.jivesoftware.smack.packet.Message;

public final class WritingStatusSender implements Runnable
{
	@Override
	public final void run()
	{
		if (!service.isLoggedIn())
		{
			WelriLioService.bus.post(new ConnectionStateEvent(ConnectionState.NOT_LOGGED_IN));
			return;
		}

		String jid = this.jid + "@chatserver.example";
		Message message = new Message();
		message.setTo(jid);
		// The type is chat for every name, even those with the "room_" prefix.
		message.setType(Message.Type.chat);

		if (writing)
		{
			message.addExtension(new ComposingExtension());
			service.log("Message writing to: " + jid);
		}
		else
		{
			message.addExtension(new NotWritingExtension());
			service.log("Message not writing to: " + jid);
		}
		service.connection.sendPacket(message);
	}
	public WritingStatusSender(WelriLioService service, String jid, boolean writing)
	{
		this.service = service;
		this.jid = jid;
		this.writing = writing;
	}
	final WelriLioService service;
	final String jid;
	final boolean writing;
}
