package com.welrilio.db;

/**
 * Location sharing between a chat and a login: whether I allow it and whether the contact does.
 */
final class ChatFlags {
    private String chatId;
    private String login;
    boolean allowedByMe;
    boolean allowedByContact;
    public ChatFlags(String chatId, String login, boolean allowedByMe, boolean allowedByContact) {
        this.chatId = chatId;
        this.login = login;
        this.allowedByMe = allowedByMe;
        this.allowedByContact = allowedByContact;
    }
}
