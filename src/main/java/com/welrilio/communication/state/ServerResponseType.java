/*
 * Two connection failure codes, 1 and 2. COUNT must follow the highest code, so that a switch map
 * sized by it covers every value.
 */
package com.welrilio.communication.state;

/**
 * Server/connection result codes carried by the ServerResponseEvent event, 1-based so they index the switch maps.
 */
public final class ServerResponseType {

    public static final int NOT_CONNECTED = 1;
    public static final int CONNECTION_FAILED = 2;
    /** Number of codes, the size of a switch map. */
    public static final int COUNT = 2;

    private ServerResponseType() {
    }
}
