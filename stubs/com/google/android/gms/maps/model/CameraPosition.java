/* Stand-in for the Maps API CameraPosition (com.google.android.gms.maps.model.CameraPosition), with
 * the obfuscated fields the app reads: b target, c zoom. */
package com.google.android.gms.maps.model;

/**
 * Where the map's camera looks.
 */
public final class CameraPosition
{
    public final LatLng b;

    public final float c;

    CameraPosition(final LatLng target, final float zoom)
    {
        b = target;
        c = zoom;
    }
}
