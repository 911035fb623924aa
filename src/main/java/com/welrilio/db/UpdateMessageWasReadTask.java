package com.welrilio.db;

import com.welrilio.WelriLioApplication;

/**
 * Marks one message read, found by login, chat and crc, and passes timestamp along.
 */
public final class UpdateMessageWasReadTask implements Runnable {

    final DatabaseEventHandler manager;
    final String login;
    final String chatId;
    final String crc;
    final long timestamp;

    public UpdateMessageWasReadTask(DatabaseEventHandler man, String login, String chatId, String crc, long timestamp) {
        this.manager = man;
        this.login = login;
        this.chatId = chatId;
        this.crc = crc;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        WelriLioApplication.getDatabaseHelper().updateMessageWasRead(login, chatId, crc, timestamp);
    }
}
