/*
 * Handles a server response event on the registration screen by looking its value up in
 * RegisterSwitchMaps.serverResponses.
 */
package com.welrilio.gui;

import com.welrilio.communication.message.ServerResponseEvent;

final class ConnectionStatusRunnable implements Runnable {

    final RegisterActivity activity;
    final ServerResponseEvent         result;

    ConnectionStatusRunnable(RegisterActivity activity, ServerResponseEvent result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        // result.value is a one-based index into the switch map. Labels 1 and 2 share the same
        // handling, and any other label does nothing.
        switch (RegisterSwitchMaps.serverResponses[result.value - 1]) {

            // These labels are reached for NOT_CONNECTED and CONNECTION_FAILED. A value of 0 or
            // greater than ServerResponseType.COUNT throws ArrayIndexOutOfBoundsException during
            // the lookup.
            case 1:
            case 2:
                activity.hideBlockingView();
                activity.updateServerDialog();
            default:

                break;
        }
    }
}
