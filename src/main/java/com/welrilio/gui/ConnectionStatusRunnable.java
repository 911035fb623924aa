package com.welrilio.gui;

import com.welrilio.communication.message.Counter;

final class ConnectionStatusRunnable implements Runnable {

    final RegisterActivity activity;
    final Counter         result;

    ConnectionStatusRunnable(RegisterActivity activity, Counter result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        // result.value is a one-based index into the switch map. Labels 1 and 2 share the same
        // handling, and any other label does nothing.
        switch (RegisterSwitchMaps.serverResponses[result.value - 1]) {

            case 1:
            case 2:
                activity.hideBlockingView();
                activity.updateServerDialog();
            default:

                break;
        }
    }
}
