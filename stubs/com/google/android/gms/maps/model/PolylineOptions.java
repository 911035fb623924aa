/* Stand-in for the Maps API PolylineOptions (com.google.android.gms.maps.model.PolylineOptions). */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * How a new polyline looks.
 */
public final class PolylineOptions
{
    float width = 10.0f;

    int color = 0xff000000;

    boolean visible = true;

    final List<LatLng> points = new ArrayList<>();

    public PolylineOptions add(final LatLng point)
    {
        points.add(point);
        return this;
    }

    public PolylineOptions width(final float width)
    {
        this.width = width;
        return this;
    }

    public PolylineOptions color(final int color)
    {
        this.color = color;
        return this;
    }

    public PolylineOptions visible(final boolean visible)
    {
        this.visible = visible;
        return this;
    }
}
