/*
 * Immutable bus event with a single long field, set once in the constructor.
 */
package com.welrilio.communication.message;

/**
 * Tells that a sent message was confirmed; value is its id.
 */
public final class MessageConfirmedEvent {
    public final long value;

    public MessageConfirmedEvent(final long value) {
        this.value = value;
    }
}
