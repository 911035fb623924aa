/* Part of the stand-in for Play services' LocationClient (com.google.android.gms.location.e): ends a
 * connect by calling the app's onConnected. */
package com.google.android.gms.location;

import com.google.android.gms.common.c;

/**
 * Marks the client connected and tells the app.
 */
final class ConnectTask implements Runnable
{
    private final Client client;

    private final c connectionCallbacks;

    ConnectTask(final Client client, final c connectionCallbacks)
    {
        this.client = client;
        this.connectionCallbacks = connectionCallbacks;
    }

    @Override
    public void run()
    {
        if (client.connecting)
        {
            client.connecting = false;
            client.connected = true;
            connectionCallbacks.o_();
        }
    }
}
