package com.welrilio.communication.message;

/**
 * Immutable wrapper for one int position; no range is enforced.
 */
public final class Position {
    public final int position;

    public Position(final int position) {
        this.position = position;
    }
}
