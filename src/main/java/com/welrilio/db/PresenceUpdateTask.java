/*
 * Stores a presence update and picks between group-chat membership and last-seen time from the
 * sender address.
 */
package com.welrilio.db;

import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.PresenceInfo;

final class PresenceUpdateTask implements Runnable {

    final DatabaseEventHandler manager;
    final PresenceInfo event;

    PresenceUpdateTask(DatabaseEventHandler manager, PresenceInfo event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public final void run() {
        DatabaseHelper helper = WelriLioApplication.getDatabaseHelper();
        // A sender that begins with "room" is handled as a group chat, and the user is removed at
        // the given time; any other sender gets its last-seen time set.
        if (event.from.startsWith("room")) {
            helper.removeUserInGroupChat(event.from, event.since);
        } else {
            helper.setUserLastSeenTime(event.from, event.since);
        }
    }

}
