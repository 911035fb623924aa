/* Stand-in for the Maps API's Marker (com.google.android.gms.maps.model.Marker): keeps its position,
 * icon, anchor and visibility. */
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * A marker on a map.
 */
public final class Marker
{
    public final BitmapDescriptor icon;

    public final float anchorU;

    public final float anchorV;

    private final Collection<Marker> markers;

    private LatLng position;

    private boolean visible;

    /** A marker made from options, held in the map's markers until removed. */
    public Marker(final MarkerOptions options, final Collection<Marker> markers)
    {
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        position = options.position;
        visible = options.visible;
        this.markers = markers;
        markers.add(this);
    }

    public void remove()
    {
        markers.remove(this);
    }

    public void setPosition(final LatLng position)
    {
        this.position = position;
    }

    public void setVisible(final boolean visible)
    {
        this.visible = visible;
    }

    public LatLng getPosition()
    {
        return position;
    }

    public boolean isVisible()
    {
        return visible;
    }
}
