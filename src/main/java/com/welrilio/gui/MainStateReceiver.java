/*
 * Any broadcast it receives triggers the main activity's internet-state handling.
 */
package com.welrilio.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class MainStateReceiver extends BroadcastReceiver {

    final MainActivity activity;

    public MainStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Always passes false. The intent's contents are never read.
        activity.handleInternetState(false);
    }
}
