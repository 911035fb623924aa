/*
 * Hides one message by its id on whichever thread runs the task, passing true as the helper's
 * flag.
 */
package com.welrilio.db;

import com.welrilio.WelriLioApplication;

public final class HideMessageTask implements Runnable {

    final DatabaseEventHandler manager;
    final long messageId;

    public HideMessageTask(DatabaseEventHandler manager, long messageId) {
        this.manager = manager;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        WelriLioApplication.getDatabaseHelper().hideMessage(messageId, true);
    }
}
