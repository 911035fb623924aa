/*
 * Immutable record of a presence type, its sender and a since value, all set once in the
 * constructor.
 */
package com.welrilio.communication.message;

import org.jivesoftware.smack.packet.Presence;

public final class PresenceInfo {

    private final Presence.Type type;
    public final String from;
    public final long since;

    public PresenceInfo(final Presence.Type type, final String from, final long since) {
        this.type = type;
        this.from = from;
        this.since = since;
    }

}
