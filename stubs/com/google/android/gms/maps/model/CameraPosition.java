/* Stand-in for the Maps API CameraPosition (com.google.android.gms.maps.model.CameraPosition) and
 * its Builder. */
package com.google.android.gms.maps.model;

/**
 * Where the map's camera looks.
 */
public final class CameraPosition
{
    public final LatLng target;

    public final float zoom;

    CameraPosition(final LatLng target, final float zoom)
    {
        this.target = target;
        this.zoom = zoom;
    }

    /**
     * Builds a camera position.
     */
    public static final class Builder
    {
        private LatLng target;

        private float zoom;

        public Builder target(final LatLng location)
        {
            target = location;
            return this;
        }

        public Builder zoom(final float value)
        {
            zoom = value;
            return this;
        }

        public CameraPosition build()
        {
            // A null target is kept here, while the Maps API's CameraPosition throws for a null
            // camera target.
            return new CameraPosition(target, zoom);
        }
    }
}
