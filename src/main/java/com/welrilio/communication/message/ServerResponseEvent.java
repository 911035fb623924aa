/*
 * Immutable bus event whose only field is set once in the constructor.
 */
package com.welrilio.communication.message;

/**
 * A server connection result; value is a ServerResponseType code.
 */
public final class ServerResponseEvent {
    public final int value;

    public ServerResponseEvent(final int value) {
        this.value = value;
    }
}
