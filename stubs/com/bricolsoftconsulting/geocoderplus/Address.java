/* Stand-in for geocoderplus' Address (com.bricolsoftconsulting.geocoderplus.Address): a place found
 * by the framework geocoder, whose viewport is its point (the framework gives no viewport). */
package com.bricolsoftconsulting.geocoderplus;

/**
 * A found place and its viewport.
 */
public final class Address
{
    private final Area viewPort;

    Address(final double latitude, final double longitude)
    {
        final Position position = new Position(latitude, longitude);
        viewPort = new Area(position, position);
    }

    public Area getViewPort()
    {
        return viewPort;
    }

    /**
     * A rectangle on the map.
     */
    public static final class Area
    {
        private final Position northEast;

        private final Position southWest;

        Area(final Position northEast, final Position southWest)
        {
            this.northEast = northEast;
            this.southWest = southWest;
        }

        public Position getNorthEast()
        {
            return northEast;
        }

        public Position getSouthWest()
        {
            return southWest;
        }
    }

    /**
     * A point on the map.
     */
    public static final class Position
    {
        private final double latitude;

        private final double longitude;

        Position(final double latitude, final double longitude)
        {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude()
        {
            return latitude;
        }

        public double getLongitude()
        {
            return longitude;
        }
    }
}
