/*
 * Bus event for a new room. members stores the caller's array without copying it, so later changes
 * to that array show through the event.
 */
package com.welrilio.communication.message;

/**
 * A group chat (room) with its members and name, created by me or joined by invitation.
 */
public final class GroupChatCreatedEvent {
    public final String[] members;
    public final String groupChatId;
    public final String name;
    public final boolean createdByMe;

    public GroupChatCreatedEvent(final String[] members, final String groupChatId, final String name, final boolean createdByMe) {
        this.members = members;
        this.groupChatId = groupChatId;
        this.name = name;
        this.createdByMe = createdByMe;
    }
}
