package com.welrilio.communication.message;

/**
 * Immutable triple of a time value, an id and a boolean flag.
 */
public final class TimedFlag {
    public final long timestamp;
    public final String id;
    public final boolean flagged;

    public TimedFlag(final long timestamp, final String id, final boolean flagged) {
        this.timestamp = timestamp;
        this.id = id;
        this.flagged = flagged;
    }
}
