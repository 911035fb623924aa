/* Stand-in for the Maps API's BitmapDescriptorFactory
 * (com.google.android.gms.maps.model.BitmapDescriptorFactory). */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Makes marker icons.
 */
public final class BitmapDescriptorFactory
{
    private BitmapDescriptorFactory()
    {
    }

    /**
     * Unlike the Maps API, this works without prior map initialization.
     */
    public static BitmapDescriptor fromResource(final int resourceId)
    {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromBitmap(final Bitmap bitmap)
    {
        return new BitmapDescriptor(0, bitmap);
    }
}
