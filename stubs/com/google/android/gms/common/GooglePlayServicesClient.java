/* Stand-in for Play services' GooglePlayServicesClient
 * (com.google.android.gms.common.GooglePlayServicesClient): a client that connects, with its
 * connection callbacks and connection-failed listener. */
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * A Play services client.
 */
public interface GooglePlayServicesClient
{
    void connect();

    void disconnect();

    boolean isConnected();

    boolean isConnecting();

    /**
     * Connection callbacks of a Play services client.
     */
    interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    /**
     * Listener for a failed connection.
     */
    interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }
}
