/*
 * Hands the running service to clients that bind to it, through the public service field.
 */
package com.welrilio.communication;

import android.os.Binder;

public final class ServiceBinder extends Binder {

    public final WelriLioService service;

    public ServiceBinder(WelriLioService service) {
        this.service = service;
    }
}
