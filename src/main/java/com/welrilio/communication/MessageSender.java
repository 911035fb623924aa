/*
 * Sends one text message or attachment to a contact or room, after a login check. The payload
 * depends on the attachment type, and the message type depends on whether the name has the "room_"
 * prefix.
 */
package com.welrilio.communication;

import com.welrilio.communication.extension.AudioExtension;
import com.welrilio.communication.extension.ImageExtension;
import com.welrilio.communication.extension.ThumbnailExtension;
import com.welrilio.communication.message.ConnectionStateEvent;
import com.welrilio.communication.message.attachment.Attachment;
import com.welrilio.communication.state.ConnectionState;

import org.acra.ACRA;
import org.jivesoftware.smack.packet.Message;

final class MessageSender implements Runnable
{
	@Override
	public final void run()
	{
		if (!service.isLoggedIn())
		{
			WelriLioService.bus.post(new ConnectionStateEvent(ConnectionState.NOT_LOGGED_IN));
			return;
		}

		String fileName = request.fileName;
		// A "room_" prefix marks a group chat, so the message type is groupchat rather than chat.
		boolean isGroupChat = fileName.startsWith("room_");
		String jid = fileName + "@chatserver.example";
		try
		{
			Message message = new Message();
			// The packet id is the decimal string of request.size, for example 42 gives "42".
			message.setPacketID(String.valueOf(request.size));
			message.setTo(jid);
			message.setType(isGroupChat ? Message.Type.groupchat : Message.Type.chat);

			// FullImage sends partialFile, outputFile and mimeType; ImageThumbnail sends cacheFile
			// and mimeType; Audio sends thumbnailFile; any other type sends request.id as a plain
			// text body.
			switch (request.attachmentType)
			{
				case FullImage:
				{
					message.addExtension(new ImageExtension(request.partialFile, request.outputFile, request.mimeType));
					break;
				}
				case ImageThumbnail:
				{
					message.addExtension(new ThumbnailExtension(request.cacheFile, request.mimeType));
					break;
				}
				case Audio:
				{
					message.addExtension(new AudioExtension(request.thumbnailFile));
					break;
				}
				default:
				{
					message.setBody(request.id);
				}
			}
			service.connection.sendPacket(message);
		}
		catch (Exception exception)
		{
			// Failures are reported to ACRA, and the connection state is posted as when logged out.
			ACRA.getErrorReporter().handleException(exception);
			WelriLioService.bus.post(new ConnectionStateEvent(ConnectionState.NOT_LOGGED_IN));
		}
	}
	MessageSender(WelriLioService service, Attachment request)
	{
		this.service = service;
		this.request = request;
	}
	final WelriLioService service;
	final Attachment request;
}
