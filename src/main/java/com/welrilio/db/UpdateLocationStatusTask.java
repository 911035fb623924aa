/*
 * Records a location-sharing permission change from a ContactStatusEvent on a thread started by
 * onLocationStatusChanged. byMe, chatId, login and allowed are passed in that order.
 */
package com.welrilio.db;

import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.ContactStatusEvent;

final class UpdateLocationStatusTask implements Runnable {

    final DatabaseEventHandler manager;
    final ContactStatusEvent event;

    UpdateLocationStatusTask(DatabaseEventHandler databaseManager, ContactStatusEvent event) {
        this.manager = databaseManager;
        this.event = event;
    }

    @Override
    public final void run() {
        DatabaseHelper helper = WelriLioApplication.getDatabaseHelper();
        helper.updateLocationStatus(event.byMe, event.chatId, event.login, event.allowed);
    }

}
