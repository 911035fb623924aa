/*
 * Two-method callback interface that reports whether a send found the service connected.
 */
package com.welrilio.listeners;

/**
 * Told whether a request could be sent: onConnected when the service was logged in, onDisconnected
 * when it was not.
 */
public interface SendListener {

    void onConnected();

    void onDisconnected();
}
