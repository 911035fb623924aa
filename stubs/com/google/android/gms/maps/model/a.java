/* Stand-in for the Maps API's obfuscated BitmapDescriptor (com.google.android.gms.maps.model.a): the
 * marker icon, a drawable resource or a bitmap. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker icon.
 */
public final class a
{
    public final int resourceId;

    public final Bitmap bitmap;

    a(final int resourceId, final Bitmap bitmap)
    {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
