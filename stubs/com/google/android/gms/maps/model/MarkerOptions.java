/* Stand-in for the Maps API MarkerOptions (com.google.android.gms.maps.model.MarkerOptions). */
package com.google.android.gms.maps.model;

/**
 * How a new marker looks.
 */
public final class MarkerOptions
{
    LatLng position;

    BitmapDescriptor icon;

    boolean visible = true;

    float anchorU = 0.5f;

    float anchorV = 1.0f;

    public MarkerOptions anchor(final float u, final float v)
    {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(final BitmapDescriptor icon)
    {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(final LatLng position)
    {
        this.position = position;
        return this;
    }

    public MarkerOptions visible(final boolean visible)
    {
        this.visible = visible;
        return this;
    }
}
