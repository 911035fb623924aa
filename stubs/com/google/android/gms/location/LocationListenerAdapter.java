/* Part of the stand-in for Play services' LocationClient (com.google.android.gms.location.LocationClient):
 * a framework LocationListener passing each location to the app's Play services LocationListener. */
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Framework listener for one update request.
 */
final class LocationListenerAdapter implements LocationListener
{
    private final com.google.android.gms.location.LocationListener listener;

    LocationListenerAdapter(final com.google.android.gms.location.LocationListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(final Location location)
    {
        listener.onLocationChanged(location);
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(final String provider)
    {
    }

    @Override
    public void onProviderDisabled(final String provider)
    {
    }
}
