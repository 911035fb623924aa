/* Stand-in for the Maps API LatLngBounds (com.google.android.gms.maps.model.LatLngBounds). */
package com.google.android.gms.maps.model;

/**
 * A rectangle of latitude and longitude.
 */
public final class LatLngBounds
{
    public final LatLng southwest;

    public final LatLng northeast;

    LatLngBounds(final LatLng southwest, final LatLng northeast)
    {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
