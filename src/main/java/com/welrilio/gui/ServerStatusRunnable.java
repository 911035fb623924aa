package com.welrilio.gui;

import com.welrilio.communication.message.Position;

final class ServerStatusRunnable implements Runnable {

    final RegisterActivity activity;
    final Position         result;

    ServerStatusRunnable(RegisterActivity activity, Position result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        // result.position is a one-based index into connectionStates. Labels 1 and 2 share the same
        // handling, and any other label is ignored.
        switch (RegisterSwitchMaps.connectionStates[result.position - 1]) {

            case 1:
            case 2:
                activity.hideBlockingView();
                activity.updateServerDialog();
            default:
                break;
        }
    }
}
