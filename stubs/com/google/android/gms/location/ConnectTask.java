/* Part of the stand-in for Play services' LocationClient (com.google.android.gms.location.LocationClient): ends a
 * connect by calling the app's onConnected. */
package com.google.android.gms.location;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;

/**
 * Marks the client connected and tells the app.
 */
final class ConnectTask implements Runnable
{
    private final LocationClient client;

    private final ConnectionCallbacks connectionCallbacks;

    ConnectTask(final LocationClient client, final ConnectionCallbacks connectionCallbacks)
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
            connectionCallbacks.onConnected(null);
        }
    }
}
