/* Stand-in for the Maps API's BitmapDescriptor (com.google.android.gms.maps.model.BitmapDescriptor):
 * the marker icon, a drawable resource or a bitmap. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker icon.
 */
public final class BitmapDescriptor
{
    public final int resourceId;

    public final Bitmap bitmap;

    BitmapDescriptor(final int resourceId, final Bitmap bitmap)
    {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
