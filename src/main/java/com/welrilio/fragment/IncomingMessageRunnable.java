/*
 * Adds one received attachment to the open conversation. Messages for other chats are ignored. A
 * full image first tries to update its existing row, and a thumbnail whose full image is already
 * listed is dropped. Any other message becomes a new row at index 0, the newest end, in place of a
 * typing notice there.
 */
package com.welrilio.fragment;

import com.welrilio.communication.message.attachment.UrlAttachment;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.fragment.adapter.ChatItem;
import com.welrilio.fragment.adapter.MessageDirection;
import com.welrilio.model.config.AttachmentType;
import com.welrilio.utils.AppUtils;

final class IncomingMessageRunnable implements Runnable
{
	final ConversationFragment fragment;
	final UrlAttachment incoming;
	
	IncomingMessageRunnable(final ConversationFragment fragment, final UrlAttachment incoming)
	{
		this.fragment = fragment;
		this.incoming = incoming;
	}

	@Override
	public final void run()
	{
		if (!fragment.bareUsername(incoming.url).equals(ConversationFragment.chatLogin))
			return;

		if (incoming.type != null && incoming.type.equals(AttachmentType.FullImage) && incoming.body != null)
		{
			if (fragment.updateImageAttachment(incoming.name, incoming.caption, incoming.body))
			{
				if (fragment.adapter != null)
				{
					fragment.adapter.notifyDataSetChanged();
				}
				return;
			}
		}

		if (incoming.type != null && incoming.type.equals(AttachmentType.ImageThumbnail))
		{
			boolean proceed = true;
			for (ChatItem msg : fragment.messages)
			{
				if (msg.type != null && msg.type.equals(AttachmentType.FullImage))
				{
					// Here the body acts as a checksum: a listed full image with the same crc
					// already stands for this thumbnail, so the thumbnail is not shown.
					if (incoming.body.equals(msg.crc))
					{
						proceed = false;
						break;
					}
				}
			}

			if (!proceed)
				return;
			Thread tempMsgThread = new Thread(new DelayedThread(this));
			tempMsgThread.start();
		}

		// Newest items come first, so the first item with a label is the latest; an equal label is
		// set to null so the time shows once per run of messages.
		String time = AppUtils.formatTime(incoming.duration);
		for (ChatItem msg : fragment.messages)
		{
			if (msg.timeLabel == null)
				continue;
			if (msg.timeLabel.equals(time))
				time = null;
			break;
		}

		// Group addresses give the part after the first "/", so "room@host/alice" yields "alice";
		// direct addresses give the part before "@", so "bob@host" yields "bob".
		String sender;
		if (fragment.groupChat)
		{
			sender = incoming.url.split("/")[1];
		}
		else
		{
			sender = incoming.url.split("@")[0];
		}
		// Fields map as follows: path goes to text, name to mediaPath, caption to galleryUri, body
		// to crc and duration to timestamp, with status 0 and id -1.
		ChatItem message = new ChatItem(MessageDirection.RECEIVED_MESSAGE, sender, incoming.path, incoming.name, incoming.caption,
				incoming.type, incoming.body, DatabaseEventHandler.getAvatarUri(sender), time, incoming.duration,
				false,
				0, -1);
		if (!fragment.messages.isEmpty() && fragment.messages.get(0).typing)
		{
			fragment.messages.remove(0);
		}
		fragment.messages.add(0, message);
		if (fragment.adapter != null)
		{
			fragment.adapter.notifyDataSetChanged();
			fragment.saveReceivedMessage(incoming);
		}
	}
}
