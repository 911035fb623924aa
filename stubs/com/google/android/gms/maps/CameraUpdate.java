/* Stand-in for the Maps API's CameraUpdate (com.google.android.gms.maps.CameraUpdate): a camera
 * position, or bounds to fit with a padding. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A change of the camera.
 */
public final class CameraUpdate
{
    final CameraPosition position;

    final LatLngBounds bounds;

    final int padding;

    CameraUpdate(final CameraPosition position, final LatLngBounds bounds, final int padding)
    {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }
}
