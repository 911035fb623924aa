package com.welrilio.communication.state;

/**
 * Profile result code carried by the RegistrationEvent, after the RegistrationResult codes.
 */
public final class PresenceState {

    public static final int UPDATED = 4;

    private PresenceState() {
    }
}
