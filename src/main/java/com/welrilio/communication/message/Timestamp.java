package com.welrilio.communication.message;

/**
 * Immutable wrapper around one long time value; no unit is enforced.
 */
public final class Timestamp {
    public final long value;

    public Timestamp(final long value) {
        this.value = value;
    }
}
