/*
 * Writes Smack connection lifecycle callbacks to the service's log. When the connection closes on
 * error while a network is available, it also asks the service to reconnect.
 */
package com.welrilio.communication;

import com.welrilio.utils.AppUtils;

import org.jivesoftware.smack.ConnectionListener;

final class ConnectionStateListener implements ConnectionListener {

    final WelriLioService service;

    ConnectionStateListener(WelriLioService service) {
        this.service = service;
    }

    @Override
    public final void connectionClosed() {
        WelriLioService.logInfo(service, "connection closed");
    }

    @Override
    public final void connectionClosedOnError(Exception e) {
        WelriLioService.logInfo(service, "connection closed on error:");

        // Only an error close leads to a reconnect, and only with a network available. Plain
        // closes and failed reconnections are just logged.
        if (AppUtils.isNetworkAvailable()) {
            WelriLioService.reconnect(service);
        }
    }

    @Override
    public final void reconnectingIn(int seconds) {
        WelriLioService.logInfo(service, "reconnecting in: " + seconds);
    }

    @Override
    public final void reconnectionSuccessful() {
        WelriLioService.logInfo(service, "reconnection successful");
    }

    @Override
    public final void reconnectionFailed(Exception e) {
        WelriLioService.logInfo(service, "reconnection failed:");
    }
}
