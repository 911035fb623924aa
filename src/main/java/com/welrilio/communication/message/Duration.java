package com.welrilio.communication.message;

/**
 * Immutable int duration; this class does not fix its unit.
 */
public final class Duration {
    public final int duration;

    public Duration(final int duration) {
        this.duration = duration;
    }
}
