/*
 * Codes 1 to 3. A new code here must skip 4, which ProfileResult.UPDATED already uses on the same
 * event.
 */
package com.welrilio.communication.state;

/**
 * Registration result codes carried by the RegistrationEvent. They share its code space with
 * ProfileResult, so the two never use the same value.
 */
public final class RegistrationResult {

    public static final int REGISTERED = 1;
    public static final int ALREADY_REGISTERED = 2;
    public static final int FAILED = 3;

    private RegistrationResult() {
    }
}
