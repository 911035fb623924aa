/*
 * Row data for the chat list, filled once through the constructor; only header can change
 * afterwards.
 */
package com.welrilio.fragment.adapter;

/**
 * One row of the chat list: a private chat (chatId = the other user's login) or a group chat
 * (chatId = the room id). header stays false; no row is built as a header.
 */
public final class ChatSummary {

    public final String name;
    public final String chatId;
    public final String place;
    public final String distance;
    public final String lastMessageDate;
    /**
     * A raw time value kept next to the preformatted lastMessageDate text. The two are set
     * separately, and nothing here keeps them in step.
     */
    public final long timestamp;
    public final int unreadCount;
    public final String avatarUrl;
    public final boolean group;
    /**
     * The only field that is not final, so any code holding a row can change it.
     */
    public boolean header;

    public ChatSummary(final String name, final String chatId, final String place, final String distance,
            final String lastMessageDate, final long timestamp, final int unreadCount, final String avatarUrl,
            final boolean group) {
        this.name = name;
        this.chatId = chatId;
        this.place = place;
        this.distance = distance;
        this.lastMessageDate = lastMessageDate;
        this.timestamp = timestamp;
        this.unreadCount = unreadCount;
        this.avatarUrl = avatarUrl;
        this.group = group;
    }
}
