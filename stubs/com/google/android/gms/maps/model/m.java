/* Stand-in for the Maps API's obfuscated Polyline (com.google.android.gms.maps.model.m): keeps its
 * points, width, colour and visibility. a() getPoints (a copy), a(boolean) setVisible; field a is the
 * delegate whose a(List) sets the points. */
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A line on a map.
 */
public final class m
{
    public final Delegate a = new Delegate(this);

    public final float width;

    public final int color;

    private final List<LatLng> points;

    private boolean visible;

    /** A polyline made from options, held in the map's polylines. */
    public m(final PolylineOptions options, final Collection<m> polylines)
    {
        points = new ArrayList<>(options.points);
        width = options.c;
        color = options.d;
        visible = options.f;
        polylines.add(this);
    }

    /** getPoints(). */
    public List<LatLng> a()
    {
        return new ArrayList<>(points);
    }

    /** setVisible(visible). */
    public void a(final boolean visible)
    {
        this.visible = visible;
    }

    /**
     * The polyline's delegate, as the app calls it.
     */
    public static final class Delegate
    {
        private final m polyline;

        Delegate(final m polyline)
        {
            this.polyline = polyline;
        }

        /** setPoints(points). */
        public void a(final List<LatLng> points) throws RemoteException
        {
            polyline.points.clear();
            polyline.points.addAll(points);
        }
    }
}
