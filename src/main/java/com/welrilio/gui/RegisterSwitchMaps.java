/*
 * Static tables, filled once when the class loads, that turn RegisterActivity event codes into
 * case labels. Each array is sized by the largest code it must hold. Unlike
 * MainActivitySwitchMaps, no assignment is wrapped in a try block, so any failing entry stops the
 * class from loading.
 */
package com.welrilio.gui;

import com.welrilio.communication.state.ConfirmationResult;
import com.welrilio.communication.state.ConnectionState;
import com.welrilio.communication.state.ProfileResult;
import com.welrilio.communication.state.RegistrationResult;
import com.welrilio.communication.state.ServerResponseType;

/**
 * Case labels of RegisterActivity's event runnables. Each array is indexed by an event's
 * one-based state code minus one; entries left 0 match no case.
 */
final class RegisterSwitchMaps {

    /**
     * RegistrationEvent (RegistrationResult, then ProfileResult.UPDATED, the last code of that space): 1
     * "10 tries" dialog, 2 code page, 3 error dialog, 4 registration finished.
     */
    static final int[] registrationResults = new int[ProfileResult.UPDATED];

    /**
     * ServerResponseEvent (ServerResponseType): 1 and 2 check the server connection.
     */
    static final int[] serverResponses = new int[ServerResponseType.COUNT];

    /**
     * ConnectionStateEvent (ConnectionState): 1 and 2 check the server connection.
     */
    static final int[] connectionStates = new int[ConnectionState.COUNT];

    /**
     * StatusCode (ConfirmationResult): 1 next page, 2 error dialog.
     */
    static final int[] connectResults = new int[ConfirmationResult.FAILURE];

    static {
        // An account that already exists gets a new code too, so both go on to the code page.
        registrationResults[RegistrationResult.REGISTERED - 1] = 2;
        registrationResults[RegistrationResult.ALREADY_REGISTERED - 1] = 2;
        registrationResults[RegistrationResult.FAILED - 1] = 3;
        // ProfileResult.UPDATED shares this table with the RegistrationResult codes, so none of
        // those codes may equal it or exceed it; an equal code would overwrite this entry.
        registrationResults[ProfileResult.UPDATED - 1] = 4;

        serverResponses[ServerResponseType.NOT_CONNECTED - 1] = 1;
        serverResponses[ServerResponseType.CONNECTION_FAILED - 1] = 2;

        connectionStates[ConnectionState.LOGGED_IN - 1] = 1;
        connectionStates[ConnectionState.NOT_LOGGED_IN - 1] = 2;

        // The array is sized by FAILURE, so SUCCESS must be a code from 1 to FAILURE for this line
        // to stay in range.
        connectResults[ConfirmationResult.SUCCESS - 1] = 1;
        connectResults[ConfirmationResult.FAILURE - 1] = 2;
    }

    /**
     * Private constructor, because the class holds only static tables.
     */
    private RegisterSwitchMaps() {
    }
}
