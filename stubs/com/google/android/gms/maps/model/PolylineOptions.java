/* Stand-in for the Maps API PolylineOptions (com.google.android.gms.maps.model.PolylineOptions), with
 * the obfuscated fields the app writes: c width, d color, f visible; a(point) = add. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * How a new polyline looks.
 */
public final class PolylineOptions
{
    public float c = 10.0f;

    public int d = 0xff000000;

    public boolean f = true;

    final List<LatLng> points = new ArrayList<>();

    /** add(point). */
    public PolylineOptions a(final LatLng point)
    {
        points.add(point);
        return this;
    }
}
