/*
 * Runnable that DatabaseEventHandler.onConfirmMessageEvent starts on a new thread. It gets the
 * application's DatabaseHelper only when it runs and hands it the stored event.
 */
package com.welrilio.db;

import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.DeliveryReceiptEvent;

/**
 * Passes the whole DeliveryReceiptEvent on to update a message's confirmation state.
 */
final class ConfirmMessageTask implements Runnable {

    final DatabaseEventHandler manager;
    final DeliveryReceiptEvent event;

    ConfirmMessageTask(DatabaseEventHandler manager, DeliveryReceiptEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public final void run() {
        // The helper is looked up at run time, so the task itself holds only the handler and the
        // event.
        DatabaseHelper helper = WelriLioApplication.getDatabaseHelper();
        helper.updateMessageConfirmationState(event);
    }

}
