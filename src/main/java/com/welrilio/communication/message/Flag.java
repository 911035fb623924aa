package com.welrilio.communication.message;

/**
 * Contacts loaded: finished is false after a contact is added and true once all are checked.
 */
public final class Flag {
    public final boolean finished;

    public Flag(final boolean finished) {
        this.finished = finished;
    }
}
