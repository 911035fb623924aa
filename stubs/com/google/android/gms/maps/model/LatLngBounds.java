/* Stand-in for the Maps API LatLngBounds (com.google.android.gms.maps.model.LatLngBounds) and its
 * Builder (build throws IllegalStateException when no point was included). */
package com.google.android.gms.maps.model;

/**
 * A rectangle of latitude and longitude.
 */
public final class LatLngBounds
{
    public final LatLng southwest;

    public final LatLng northeast;

    LatLngBounds(final LatLng southwest, final LatLng northeast)
    {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * Builds the smallest bounds holding the included points.
     */
    public static final class Builder
    {
        private double south = Double.POSITIVE_INFINITY;

        private double north = Double.NEGATIVE_INFINITY;

        private double west = Double.POSITIVE_INFINITY;

        private double east = Double.NEGATIVE_INFINITY;

        public Builder include(final LatLng point)
        {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            // Longitude is taken as plain min and max, unlike the Maps API builder, which may span
            // the 180° meridian when that gives the narrower bounds.
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }

        public LatLngBounds build()
        {
            if (Double.isInfinite(south))
            {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
