package com.welrilio.fragment.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Chat list view holder
 */
final class ChatListViewHolder {
    /**
     * Holds the views of one chat row and is stored as the row view's tag.
     */
    final ChatListAdapter adapter;

    ChatListViewHolder( ChatListAdapter chatListAdapter ) {
        this.adapter = chatListAdapter;
    }

    /** Users avatar */
	ImageView avatar;
	/** Users name */
	TextView name;
	/** Current place */
	TextView place;
	/** Distance to current user */
	TextView distance;
	/** Date of last message */
	TextView lastMessageDate;
	/** Message count */
	TextView unreadCount;
}
