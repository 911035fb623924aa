/*
 * Any broadcast it receives makes the main activity recheck its location settings.
 */
package com.welrilio.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class MainRefreshReceiver extends BroadcastReceiver {

    final MainActivity activity;

    public MainRefreshReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent and context are ignored.
        activity.checkLocationSettings();
    }
}
