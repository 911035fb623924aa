/*
 * Marks the messages of one chat read through the helper when run; isGroup tells it how to look up
 * chatId.
 */
package com.welrilio.db;

import com.welrilio.WelriLioApplication;

public final class UpdateMessagesWereReadTask implements Runnable {

    final DatabaseEventHandler manager;
    final String chatId;
    final boolean isGroup;

    public UpdateMessagesWereReadTask(DatabaseEventHandler man, String chatId, boolean isGroup) {
        this.manager = man;
        this.chatId = chatId;
        this.isGroup = isGroup;
    }

    @Override
    public final void run() {
        WelriLioApplication.getDatabaseHelper().updateMessagesWereRead(chatId, isGroup);
    }

}
