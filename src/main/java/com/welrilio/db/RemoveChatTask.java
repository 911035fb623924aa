/*
 * Deletes a chat on the thread that runs the task; isGroup tells the helper how to read chatId.
 */
package com.welrilio.db;

import com.welrilio.WelriLioApplication;

public final class RemoveChatTask implements Runnable {

    final DatabaseEventHandler manager;
    final String chatId;
    final boolean isGroup;

    public RemoveChatTask(DatabaseEventHandler man, String chatId, boolean isGroup) {
        this.manager = man;
        this.chatId = chatId;
        this.isGroup = isGroup;
    }

    @Override
    public final void run() {
        WelriLioApplication.getDatabaseHelper().removeChat(chatId, isGroup);
    }
}
