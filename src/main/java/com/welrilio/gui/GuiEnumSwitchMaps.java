package com.welrilio.gui;

import com.welrilio.communication.status.ConnectionState;
import com.welrilio.communication.status.ServerResponseType;
import com.welrilio.fragment.dialog.DialogType;

// Lookup tables that map enum values to the case labels used in MainActivity's switches.
final class GuiEnumSwitchMaps {

    /**
     * Each array is indexed by a constant's position in its enum and holds the case label the
     * switches use. Entries never assigned stay 0, which matches no case, so those values reach
     * the default branch.
     */
    static final int[] connectionStateOrdinals = new int[ConnectionState.values().length];
    static final int[] responseTypeOrdinals;
    static final int[] dialogTypeOrdinals;

    static {
        // Each assignment has its own try so that a constant missing at run time throws
        // NoSuchFieldError only for its own entry, and the rest of the table is still filled.
        try {
            connectionStateOrdinals[ConnectionState.CONNECTED - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            connectionStateOrdinals[ConnectionState.DISCONNECTED - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            connectionStateOrdinals[ConnectionState.CONNECTING - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        responseTypeOrdinals = new int[ServerResponseType.values().length];

        try {
            responseTypeOrdinals[ServerResponseType.SUCCESS - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            responseTypeOrdinals[ServerResponseType.ERROR - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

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
