/* Part of the stand-in for Play services' LocationClient (com.google.android.gms.location.e): its
 * inner client, connected on the main looper, keeping the LocationManager listeners it added. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Connection state of the location client and its framework listeners.
 */
public final class Client
{
    private final LocationManager locationManager;

    private final c connectionCallbacks;

    private final List<LocationListenerAdapter> listeners = new ArrayList<>();

    boolean connected;

    boolean connecting;

    Client(final Context context, final c connectionCallbacks)
    {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.connectionCallbacks = connectionCallbacks;
    }

    /**
     * connect(): connects on the main looper, then calls onConnected. Called while connected it
     * drops the old requests and connects again, as Play services does.
     */
    public void d()
    {
        if (connected)
        {
            g();
        }
        if (!connecting)
        {
            connecting = true;
            new Handler(Looper.getMainLooper()).post(new ConnectTask(this, connectionCallbacks));
        }
    }

    /** isConnected(). */
    public boolean e()
    {
        return connected;
    }

    /** isConnecting(). */
    public boolean f()
    {
        return connecting;
    }

    /** disconnect(): removes every update request. */
    public void g()
    {
        connecting = false;
        connected = false;
        for (final LocationListenerAdapter listener : listeners)
        {
            locationManager.removeUpdates(listener);
        }
        listeners.clear();
    }

    void request(final LocationRequest request, final f listener)
    {
        if (!connected)
        {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        final String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        final LocationListenerAdapter adapter = new LocationListenerAdapter(listener);
        listeners.add(adapter);
        locationManager.requestLocationUpdates(provider, request.c, request.h, adapter, Looper.getMainLooper());
    }
}
