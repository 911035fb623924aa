/*
 * Two int codes for a confirmation outcome; the private constructor prevents instances.
 */
package com.welrilio.communication.state;

/**
 * Confirmation code results carried by the StatusCode event, 1-based.
 */
public final class ConfirmationResult {

    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;

    private ConfirmationResult() {
    }
}
