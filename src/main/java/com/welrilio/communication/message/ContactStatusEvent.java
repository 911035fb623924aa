/*
 * Immutable bus event for one change in location-sharing permission. byMe tells which side made
 * the change, and allowed is the permission's new value.
 */
package com.welrilio.communication.message;

/**
 * A location-sharing permission between a chat (a contact login or a room) and a login, set by me
 * or reported by the other side.
 */
public final class ContactStatusEvent {
    public final boolean byMe;
    public final String chatId;
    public final String login;
    public final boolean allowed;

    public ContactStatusEvent(final boolean byMe, final String chatId, final String login, final boolean allowed) {
        this.byMe = byMe;
        this.chatId = chatId;
        this.login = login;
        this.allowed = allowed;
    }
}
