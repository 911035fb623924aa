/* Part of the stand-in for Play services' LocationClient (com.google.android.gms.location.e): a
 * framework LocationListener passing each location to the app's listener f. */
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Framework listener for one update request.
 */
final class LocationListenerAdapter implements LocationListener
{
    private final f listener;

    LocationListenerAdapter(final f listener)
    {
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(final Location location)
    {
        listener.a(location);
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
