/*
 * Builds three int tables once, when the class loads, that turn connection states, server response
 * types and dialog types into small case labels for MainActivity's switch statements. A switch
 * gets its label by indexing a table, and each nonzero label selects one branch. The arrays are
 * static and visible to the whole package, so code in this package could still change their
 * entries after loading.
 */
package com.welrilio.gui;

import com.welrilio.communication.state.ConnectionState;
import com.welrilio.communication.state.ServerResponseType;
import com.welrilio.fragment.dialog.DialogType;

// Lookup tables that map state codes to the case labels used in MainActivity's switches.
final class MainActivitySwitchMaps {

    /**
     * Each array is indexed by a 1-based state code minus one and holds the case label the
     * switches use. Entries never assigned stay 0, which matches no case, so those values reach
     * the default branch.
     */
    static final int[] connectionStates = new int[ConnectionState.COUNT];
    static final int[] serverResponses;
    static final int[] dialogTypeOrdinals;

    static {
        // Each assignment has its own try so that a constant missing at run time throws
        // NoSuchFieldError only for its own entry, and the rest of the table is still filled.
        try {
            // A code outside 1 to COUNT throws ArrayIndexOutOfBoundsException, which this catch
            // does not handle, so loading the class fails.
            connectionStates[ConnectionState.LOGGED_IN - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            connectionStates[ConnectionState.NOT_LOGGED_IN - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            connectionStates[ConnectionState.NOT_REGISTERED - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        // Sized by ServerResponseType.COUNT, with only two entries filled.
        serverResponses = new int[ServerResponseType.COUNT];

        try {
            serverResponses[ServerResponseType.NOT_CONNECTED - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            serverResponses[ServerResponseType.CONNECTION_FAILED - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        // This table is indexed by ordinal() directly, starting at 0, and sized by the number of
        // enum constants, so it does not subtract one like the other two; for example,
        // DIALOG_TYPE_LOGOUT maps to label 4.
        dialogTypeOrdinals = new int[DialogType.values().length];

        try {
            dialogTypeOrdinals[DialogType.DIALOG_TYPE_LOCATION_DISABLED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            dialogTypeOrdinals[DialogType.DIALOG_TYPE_NO_INTERNET_CONNECTION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            dialogTypeOrdinals[DialogType.DIALOG_TYPE_SERVER_NOT_CONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            dialogTypeOrdinals[DialogType.DIALOG_TYPE_LOGOUT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            dialogTypeOrdinals[DialogType.DIALOG_TYPE_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            dialogTypeOrdinals[DialogType.DIALOG_TYPE_INFO.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
