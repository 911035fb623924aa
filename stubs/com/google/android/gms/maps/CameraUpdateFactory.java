/* Stand-in for the Maps API's CameraUpdateFactory (com.google.android.gms.maps.CameraUpdateFactory). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Makes camera changes.
 */
public final class CameraUpdateFactory
{
    private CameraUpdateFactory()
    {
    }

    /**
     * Unlike the Maps API, this works without the map first being initialized.
     */
    public static CameraUpdate newCameraPosition(final CameraPosition position)
    {
        return new CameraUpdate(position, null, 0);
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding)
    {
        return new CameraUpdate(null, bounds, padding);
    }
}
