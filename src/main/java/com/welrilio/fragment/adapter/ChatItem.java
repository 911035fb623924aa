/*
 * Data for one conversation row, read by the list adapter; its natural order puts larger
 * timestamps first.
 */
package com.welrilio.fragment.adapter;

import com.welrilio.model.config.AttachmentType;

/**
 * One chat list row; mediaPath, galleryUri, type, status and id may change after creation.
 */
public final class ChatItem implements Comparable
{
	final         String           avatarUri;
	final         MessageDirection direction;
	public final  String           sender;
	public final  String           text;
	public        String           mediaPath;
	public        String           galleryUri;
	public        AttachmentType   type;
	/**
	 * Checksum that an incoming thumbnail's body is compared with, to tell whether its full image
	 * is already listed.
	 */
	public final  String           crc;
	/**
	 * Null hides the row's time text in the adapter.
	 */
	public final  String           timeLabel;
	public final  long             timestamp;
	/**
	 * Marks the typing notice row, which is removed when a real message is added at the head.
	 */
	public final  boolean          typing;
	/**
	 * Sent rows compare this with Message.CONFIRMATION_STATE_CONFIRMED to choose the avatar border
	 * colour.
	 */
	public        int              status;
	public        long             id;

	@Override
	public final int compareTo(final Object object)
	{
		long another = ((ChatItem) object).timestamp;
		// Example: this at 100 and the other at 200 gives 1, so this item sorts after the other;
		// returning only the sign avoids casting the long difference to int.
		long dif = another - this.timestamp;
		return dif > 0 ? 1 : (dif < 0 ? -1 : 0);
	}

	public ChatItem(MessageDirection dir, String sender, String text, String mediaPath, String galleryUri,
			AttachmentType type, String crc, String avatarUri, String timeLabel, long timestamp,
			boolean typing, int status, long id)
	{
		direction = dir;
		this.sender = sender;
		this.text = text;
		this.mediaPath = mediaPath;
		this.galleryUri = galleryUri;
		this.avatarUri = avatarUri;
		this.timeLabel = timeLabel;
		this.crc = crc;
		this.timestamp = timestamp;
		this.typing = typing;
		this.type = type;
		this.status = status;
		this.id = id;
	}
}
