package com.welrilio.communication.message;

/**
 * Immutable holder for a single boolean, set once at construction.
 */
public final class Flag {
    public final boolean enabled;

    public Flag(final boolean enabled) {
        this.enabled = enabled;
    }
}
