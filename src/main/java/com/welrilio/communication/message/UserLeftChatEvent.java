/*
 * Immutable bus event; all four fields are final and public, set once in the constructor and read
 * directly by subscribers.
 */
package com.welrilio.communication.message;

/**
 * A member who left a group chat, with the member's name and the time of leaving.
 */
public final class UserLeftChatEvent {
    public final String chatId;
    public final String login;
    public final String username;
    public final long timestamp;

    public UserLeftChatEvent(final String chatId, final String login, final String username, final long timestamp) {
        this.chatId = chatId;
        this.login = login;
        this.username = username;
        this.timestamp = timestamp;
    }
}
