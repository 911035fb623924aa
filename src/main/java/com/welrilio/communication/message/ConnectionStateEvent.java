/*
 * Bus event carrying a login state code; receivers compare state with the ConnectionState
 * constants.
 */
package com.welrilio.communication.message;

/**
 * Login state, one of the ConnectionState codes; no range is enforced.
 */
public final class ConnectionStateEvent {
    public final int state;

    public ConnectionStateEvent(final int state) {
        this.state = state;
    }
}
