/* Stand-in for the Maps API's obfuscated CameraUpdateFactory (com.google.android.gms.maps.b):
 * a(CameraPosition) = newCameraPosition, a(LatLngBounds, padding) = newLatLngBounds. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Makes camera changes.
 */
public final class b
{
    private b()
    {
    }

    /** newCameraPosition(position). */
    public static a a(final CameraPosition position)
    {
        return new a(position, null, 0);
    }

    /** newLatLngBounds(bounds, padding). */
    public static a a(final LatLngBounds bounds, final int padding)
    {
        return new a(null, bounds, padding);
    }
}
