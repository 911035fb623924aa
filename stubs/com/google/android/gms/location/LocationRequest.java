/* Stand-in for Play services' LocationRequest (com.google.android.gms.location.LocationRequest): the
 * interval, fastest interval, smallest displacement and priority of a request, with the checks and
 * defaults of Play services. */
package com.google.android.gms.location;

/**
 * What location updates are asked for.
 */
public final class LocationRequest
{
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long interval = 3600000L;

    long fastestInterval = 600000L;

    boolean explicitFastestInterval;

    float smallestDisplacement;

    int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    private LocationRequest()
    {
    }

    public static LocationRequest create()
    {
        return new LocationRequest();
    }

    public LocationRequest setPriority(final int priority)
    {
        // Any value is kept here, unlike Play services, where setPriority throws
        // IllegalArgumentException for a priority it does not know.
        this.priority = priority;
        return this;
    }

    /** Also sets the fastest interval to a sixth of it, unless that was set explicitly. */
    public LocationRequest setInterval(final long millis)
    {
        if (millis < 0L)
        {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        interval = millis;
        if (!explicitFastestInterval)
        {
            fastestInterval = (long) (interval / 6.0);
        }
        return this;
    }

    public LocationRequest setSmallestDisplacement(final float smallestDisplacementMeters)
    {
        if (smallestDisplacementMeters < 0.0F)
        {
            throw new IllegalArgumentException("invalid displacement: " + smallestDisplacementMeters);
        }
        smallestDisplacement = smallestDisplacementMeters;
        return this;
    }
}
