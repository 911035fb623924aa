/* Stand-in for the Maps API LatLng (com.google.android.gms.maps.model.LatLng), with the obfuscated
 * fields the app reads: b latitude (clamped to -90..90), c longitude (wrapped to -180..180). */
package com.google.android.gms.maps.model;

/**
 * A point on the earth.
 */
public final class LatLng
{
    public final double b;

    public final double c;

    public LatLng(final double latitude, final double longitude)
    {
        c = -180.0 <= longitude && longitude < 180.0 ? longitude : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        b = Math.max(-90.0, Math.min(90.0, latitude));
    }

    @Override
    public boolean equals(final Object other)
    {
        return other instanceof LatLng && Double.doubleToLongBits(b) == Double.doubleToLongBits(((LatLng) other).b)
                && Double.doubleToLongBits(c) == Double.doubleToLongBits(((LatLng) other).c);
    }

    @Override
    public int hashCode()
    {
        return Double.hashCode(b) * 31 + Double.hashCode(c);
    }

    @Override
    public String toString()
    {
        return "lat/lng: (" + b + "," + c + ")";
    }
}
