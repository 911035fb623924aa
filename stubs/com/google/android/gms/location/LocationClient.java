/* Stand-in for Play services' LocationClient (com.google.android.gms.location.LocationClient): hands
 * location requests on to the framework's android.location.LocationManager. It connects on the main
 * looper and keeps the LocationManager listeners it added. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Location client: connect, then request updates.
 */
public final class LocationClient implements GooglePlayServicesClient
{
    private final LocationManager locationManager;

    private final ConnectionCallbacks connectionCallbacks;

    private final List<LocationListenerAdapter> listeners = new ArrayList<>();

    boolean connected;

    boolean connecting;

    public LocationClient(final Context context, final ConnectionCallbacks connectionCallbacks,
            final OnConnectionFailedListener connectionFailedListener)
    {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The connection-failed listener is dropped: this connect never fails, whereas Play
        // services reports failures to that listener.
        this.connectionCallbacks = connectionCallbacks;
    }

    /**
     * Connects on the main looper, then calls onConnected. On a connected client it connects
     * again, as Play services' client does ("missing disconnect()"), dropping the old requests, so
     * onConnected makes the requests anew.
     */
    @Override
    public void connect()
    {
        if (connected)
        {
            disconnect();
        }
        if (!connecting)
        {
            connecting = true;
            new Handler(Looper.getMainLooper()).post(new ConnectTask(this, connectionCallbacks));
        }
    }

    @Override
    public boolean isConnected()
    {
        return connected;
    }

    @Override
    public boolean isConnecting()
    {
        return connecting;
    }

    /** Removes every update request. */
    @Override
    public void disconnect()
    {
        connecting = false;
        connected = false;
        for (final LocationListenerAdapter listener : listeners)
        {
            locationManager.removeUpdates(listener);
        }
        listeners.clear();
    }

    /**
     * High-accuracy requests use the GPS provider, others the network provider, at the request's
     * interval and smallest displacement.
     */
    public void requestLocationUpdates(final LocationRequest request, final LocationListener listener)
    {
        if (!connected)
        {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        final String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        final LocationListenerAdapter adapter = new LocationListenerAdapter(listener);
        listeners.add(adapter);
        locationManager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement, adapter,
                Looper.getMainLooper());
    }
}
