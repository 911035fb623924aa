package com.welrilio.db;

/**
 * Holds a chat id and login with its group and unread flags.
 */
final class ChatFlags {
    private String chatId;
    private String login;
    boolean group;
    boolean unread;
    public ChatFlags(String chatId, String login, boolean group, boolean unread) {
        this.chatId = chatId;
        this.login = login;
        this.group = group;
        this.unread = unread;
    }
}
