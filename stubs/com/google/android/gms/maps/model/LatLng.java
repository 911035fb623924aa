/* Stand-in for the Maps API LatLng (com.google.android.gms.maps.model.LatLng): latitude clamped to
 * -90..90, longitude wrapped to -180..180. */
package com.google.android.gms.maps.model;

/**
 * A point on the earth.
 */
public final class LatLng
{
    public final double latitude;

    public final double longitude;

    public LatLng(final double latitude, final double longitude)
    {
        this.longitude = -180.0 <= longitude && longitude < 180.0
                ? longitude : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
    }

    @Override
    public boolean equals(final Object other)
    {
        return other instanceof LatLng
                && Double.doubleToLongBits(latitude) == Double.doubleToLongBits(((LatLng) other).latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(((LatLng) other).longitude);
    }

    @Override
    public int hashCode()
    {
        // The Maps API's LatLng hashes the same point to this value plus 961, since its hash
        // starts from 1 rather than 0.
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString()
    {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
