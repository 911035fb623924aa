/*
 * Int codes for the login state, numbered 1 to 5 with no gaps. COUNT has to be raised along with
 * any new code, so that switch maps sized by it still cover every value.
 */
package com.welrilio.communication.state;

/**
 * Login state codes carried by the ConnectionStateEvent, 1-based so they index the switch maps.
 */
public final class ConnectionState {

    public static final int NOT_CONNECTED = 1;
    public static final int NOT_LOGGED_IN = 2;
    public static final int LOGGED_IN = 3;
    public static final int LOGIN_FAILED = 4;
    public static final int NOT_REGISTERED = 5;
    /** Number of codes, the size of a switch map. */
    public static final int COUNT = 5;

    private ConnectionState() {
    }
}
