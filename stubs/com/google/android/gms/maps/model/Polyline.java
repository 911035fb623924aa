/* Stand-in for the Maps API's Polyline (com.google.android.gms.maps.model.Polyline): keeps its
 * points, width, colour and visibility. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A line on a map.
 */
public final class Polyline
{
    public final float width;

    public final int color;

    private final List<LatLng> points;

    private boolean visible;

    /** A polyline made from options, held in the map's polylines. */
    public Polyline(final PolylineOptions options, final Collection<Polyline> polylines)
    {
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        visible = options.visible;
        polylines.add(this);
    }

    /** A copy of the points. */
    public List<LatLng> getPoints()
    {
        return new ArrayList<>(points);
    }

    public void setPoints(final List<LatLng> points)
    {
        this.points.clear();
        this.points.addAll(points);
    }

    public void setVisible(final boolean visible)
    {
        this.visible = visible;
    }
}
