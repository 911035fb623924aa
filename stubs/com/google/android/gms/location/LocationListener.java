/* Stand-in for Play services' LocationListener (com.google.android.gms.location.LocationListener). */
package com.google.android.gms.location;

import android.location.Location;

/**
 * Receives location updates.
 */
public interface LocationListener
{
    void onLocationChanged(Location location);
}
