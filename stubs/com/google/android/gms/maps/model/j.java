/* Stand-in for the Maps API's obfuscated Marker (com.google.android.gms.maps.model.j): keeps its
 * position, icon, anchor and visibility. a() remove, a(LatLng) setPosition, a(boolean) setVisible,
 * b() getPosition, c() isVisible. */
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * A marker on a map.
 */
public final class j
{
    public final a icon;

    public final float anchorU;

    public final float anchorV;

    private final Collection<j> markers;

    private LatLng position;

    private boolean visible;

    /** A marker made from options, held in the map's markers until removed. */
    public j(final MarkerOptions options, final Collection<j> markers)
    {
        icon = options.e;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        position = options.b;
        visible = options.i;
        this.markers = markers;
        markers.add(this);
    }

    /** remove(). */
    public void a()
    {
        markers.remove(this);
    }

    /** setPosition(position). */
    public void a(final LatLng position)
    {
        this.position = position;
    }

    /** setVisible(visible). */
    public void a(final boolean visible)
    {
        this.visible = visible;
    }

    /** getPosition(). */
    public LatLng b()
    {
        return position;
    }

    /** isVisible(). */
    public boolean c()
    {
        return visible;
    }
}
