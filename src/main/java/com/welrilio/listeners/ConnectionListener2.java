package com.welrilio.listeners;

/**
 * Told whether a request could be sent: onConnected when the service was logged in, onDisconnected
 * when it was not.
 */
public interface ConnectionListener2 {

    void onConnected();

    void onDisconnected();
}
