/*
 * Platform location listener that passes each new fix on to MainActivity.
 */
package com.welrilio.gui;

import android.location.Location;
import android.location.LocationListener;

/**
 * Hands each fix from the platform LocationManager to MainActivity's location callback, which
 * stores and publishes it.
 */
final class LocationUpdateListener implements LocationListener {

    final MainActivity activity;

    LocationUpdateListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Only this callback is written out, so the other LocationListener methods must be the
        // interface's default methods for this class to compile.
        activity.onLocationChanged(location);
    }
}
