/*
 * Disco items result that keeps GroupChatItem entries in its own copy-on-write list, filled by
 * addItem and read through itemIterator.
 */
package com.welrilio.communication.extension;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smackx.packet.DiscoverItems;

public class GroupChatItems extends DiscoverItems {

    private final List<GroupChatItem> items = new CopyOnWriteArrayList<GroupChatItem>();

    /**
     * The iterator walks a snapshot taken at the time of the call, so it does not see later
     * additions, and it cannot remove items.
     */
    public final Iterator<GroupChatItem> itemIterator() {
        synchronized (items) {
            return Collections.unmodifiableList(items).iterator();
        }
    }

    public final void addItem(final GroupChatItem item) {
        synchronized (items) {
            items.add(item);
        }
    }

}
