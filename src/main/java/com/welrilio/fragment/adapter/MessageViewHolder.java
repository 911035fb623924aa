package com.welrilio.fragment.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrilio.utils.WindowAttachableImageView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * View holder for message list
 */
final class MessageViewHolder {
	/** Avatar of sender */
	CircleImageView senderAvatar;

	/** Bubble around the message text or audio */
	LinearLayout bubbleLayout;

	/** Whole row, aligned right for sent messages */
	LinearLayout rowLayout;

	/** Avatar on the right, beside my own messages */
	CircleImageView receiverAvatar;

	/** Image bubble */
	ImageView imageBubble;

	/** Layout around the image */
	RelativeLayout imageLayout;

	/** Progress bar for audio messages */
	ProgressBar audioProgress;

	/** Image view in image bubble */
	WindowAttachableImageView imageView;

	/** Time text on message */
	TextView timestampText;

	/** Status text on top of image */
	TextView statusText;

	/** Play button */
	CheckBox audioCheckBox;

	/** Icon showing speaker */
	ImageView audioIcon;

	/** Message text */
	TextView messageText;

	/** Layout for a duration text */
	RelativeLayout audioLayout;

	/** Text showing duration of an audio track */
	TextView durationText;

    /**
     * Holds the views of one row. Since rows are reused, callbacks holding it check URIs or tags
     * before applying their own message's data.
     */
    MessageViewHolder( MessageListAdapter messageListAdapter ) {
		this.owner = messageListAdapter;
	}

	final MessageListAdapter owner;
}
