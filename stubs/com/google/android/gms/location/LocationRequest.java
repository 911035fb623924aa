/* Stand-in for Play services' LocationRequest (com.google.android.gms.location.LocationRequest), with
 * the obfuscated fields the app writes: c interval, d fastest interval, e fastest set explicitly,
 * h smallest displacement. Defaults as in Play services. */
package com.google.android.gms.location;

/**
 * What location updates are asked for.
 */
public final class LocationRequest
{
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    public long c = 3600000L;

    public long d = 600000L;

    public boolean e;

    public float h;

    int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    private LocationRequest()
    {
    }

    /** create(). */
    public static LocationRequest a()
    {
        return new LocationRequest();
    }

    /** setPriority(int). */
    public LocationRequest a(final int priority)
    {
        this.priority = priority;
        return this;
    }
}
