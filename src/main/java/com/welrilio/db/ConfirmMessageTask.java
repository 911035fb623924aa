package com.welrilio.db;

import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.TimedFlag;

/**
 * Passes the whole TimedFlag on to update a message's confirmation state.
 */
final class ConfirmMessageTask implements Runnable {

    final DatabaseEventHandler manager;
    final TimedFlag event;

    ConfirmMessageTask(DatabaseEventHandler manager, TimedFlag event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public final void run() {
        DatabaseHelper helper = WelriLioApplication.getDatabaseHelper();
        helper.updateMessageConfirmationState(event);
    }

}
