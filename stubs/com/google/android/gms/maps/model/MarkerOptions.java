/* Stand-in for the Maps API MarkerOptions (com.google.android.gms.maps.model.MarkerOptions), with the
 * obfuscated fields the app writes: b position, e icon, i visible; a(u, v) = anchor. */
package com.google.android.gms.maps.model;

/**
 * How a new marker looks.
 */
public final class MarkerOptions
{
    public LatLng b;

    public a e;

    public boolean i = true;

    float anchorU = 0.5f;

    float anchorV = 1.0f;

    /** anchor(u, v). */
    public MarkerOptions a(final float u, final float v)
    {
        anchorU = u;
        anchorV = v;
        return this;
    }
}
