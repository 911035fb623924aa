package com.welrilio.gui;

import com.welrilio.communication.message.ConnectionStateEvent;

final class ServerStatusRunnable implements Runnable {

    final RegisterActivity activity;
    final ConnectionStateEvent result;

    ServerStatusRunnable(RegisterActivity activity, ConnectionStateEvent result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        // result.state is a one-based index into connectionStates. Labels 1 and 2 share the same
        // handling, and any other label is ignored.
        switch (RegisterSwitchMaps.connectionStates[result.state - 1]) {

            case 1:
            case 2:
                activity.hideBlockingView();
                activity.updateServerDialog();
            default:
                break;
        }
    }
}
