/* Stand-in for the Maps API's obfuscated BitmapDescriptorFactory (com.google.android.gms.maps.model.b):
 * a(int) = fromResource, a(Bitmap) = fromBitmap. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Makes marker icons.
 */
public final class b
{
    private b()
    {
    }

    /** fromResource(resourceId). */
    public static a a(final int resourceId)
    {
        return new a(resourceId, null);
    }

    /** fromBitmap(bitmap). */
    public static a a(final Bitmap bitmap)
    {
        return new a(0, bitmap);
    }
}
