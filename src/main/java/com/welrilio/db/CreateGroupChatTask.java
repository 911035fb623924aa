/*
 * Creates or fetches a group chat from a GroupChatCreatedEvent; DatabaseEventHandler runs this
 * task on the posting thread rather than starting a thread.
 */
package com.welrilio.db;

import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.GroupChatCreatedEvent;

final class CreateGroupChatTask implements Runnable {

    final DatabaseEventHandler manager;
    final GroupChatCreatedEvent event;

    CreateGroupChatTask(DatabaseEventHandler databaseManager, GroupChatCreatedEvent event) {
        this.manager = databaseManager;
        this.event = event;
    }

    @Override
    public final void run() {
        // The id, name, createdByMe flag and members are unpacked from the event in the order the
        // helper's method takes them.
        WelriLioApplication.getDatabaseHelper().createOrGetGroupChat(event.groupChatId, event.name, event.createdByMe, event.members);
    }

}
