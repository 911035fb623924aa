/* Stand-in for Play services' obfuscated LocationListener (com.google.android.gms.location.f). */
package com.google.android.gms.location;

import android.location.Location;

/**
 * Receives location updates.
 */
public interface f
{
    /** onLocationChanged. */
    void a(Location location);
}
