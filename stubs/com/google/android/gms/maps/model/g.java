/* Stand-in for the Maps API's obfuscated LatLngBounds.Builder (com.google.android.gms.maps.model.g):
 * a(LatLng) = include, a() = build (IllegalStateException when no point was included). */
package com.google.android.gms.maps.model;

/**
 * Builds the smallest bounds holding the included points.
 */
public final class g
{
    private double south = Double.POSITIVE_INFINITY;

    private double north = Double.NEGATIVE_INFINITY;

    private double west = Double.POSITIVE_INFINITY;

    private double east = Double.NEGATIVE_INFINITY;

    /** include(point). */
    public g a(final LatLng point)
    {
        south = Math.min(south, point.b);
        north = Math.max(north, point.b);
        west = Math.min(west, point.c);
        east = Math.max(east, point.c);
        return this;
    }

    /** build(). */
    public LatLngBounds a()
    {
        if (Double.isInfinite(south))
        {
            throw new IllegalStateException("no included points");
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }
}
