/*
 * Immutable bus event; receivers tell registration results from profile results by the code value
 * alone.
 */
package com.welrilio.communication.message;

/**
 * Registration or profile result, one of the RegistrationResult or ProfileResult codes.
 */
public final class RegistrationEvent {
    public final int code;

    public RegistrationEvent(final int code) {
        this.code = code;
    }
}
