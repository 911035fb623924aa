/*
 * Asks the conversation fragment to update the row that matches an attachment's sender, recipient
 * and MIME type, then redraws the list.
 */
package com.welrilio.fragment;

import com.welrilio.communication.message.attachment.Attachment;

/**
 * Turns the row of a sent thumbnail into its full image, on the list view's thread.
 */
final class ImageUpgradeRunnable implements Runnable
{
	final ConversationFragment fragment;
	final Attachment image;

	ImageUpgradeRunnable(final ConversationFragment fragment, final Attachment image)
	{
		this.fragment = fragment;
		this.image = image;
	}

	@Override
	public final void run()
	{
		// The list is only redrawn when a row was actually changed and an adapter exists.
		if (fragment.updateImageAttachment(image.sender, image.recipient, image.mimeType)
				&& fragment.adapter != null)
		{
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
