/*
 * Its one code, 4, must stay clear of RegistrationResult's 1 to 3.
 */
package com.welrilio.communication.state;

/**
 * Profile result code carried by the RegistrationEvent, after the RegistrationResult codes.
 */
public final class ProfileResult {

    public static final int UPDATED = 4;

    private ProfileResult() {
    }
}
