/*
 * Tracks the bound service for the registration activity by setting or clearing its service
 * reference and bound flag.
 */
package com.welrilio.gui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welrilio.communication.ServiceBinder;

final class RegisterServiceConnection implements ServiceConnection {

    final RegisterActivity activity;

    RegisterServiceConnection(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Casts the binder to ServiceBinder. Any other binder type throws ClassCastException.
        activity.service = ((ServiceBinder) service).service;
        activity.bound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The flag is cleared before the reference is nulled, and both are reset on disconnect.
        activity.bound = false;
        activity.service = null;
    }

}
