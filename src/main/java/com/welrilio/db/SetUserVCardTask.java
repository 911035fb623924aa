/*
 * Stores contact card data from an Avatar event: the jid, nickname, avatar path and location flag
 * go to setUserVCard on a thread started by the handler.
 */
package com.welrilio.db;

import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.Avatar;

final class SetUserVCardTask implements Runnable {

    final DatabaseEventHandler manager;
    final Avatar event;

    SetUserVCardTask(DatabaseEventHandler manager, Avatar event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public final void run() {
        WelriLioApplication.getDatabaseHelper().setUserVCard(event.jid, event.nickname, event.avatarPath, event.locationEnabled);
    }

}
