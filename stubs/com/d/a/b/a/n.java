/* Stand-in for Universal Image Loader's obfuscated ImageLoader.SyncImageLoadingListener
 * (com.d.a.b.a.n): keeps the loaded bitmap in field a. */
package com.d.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Listener of a synchronous load; a holds the bitmap once loaded.
 */
public final class n implements e
{
    public Bitmap a;

    @Override
    public void a()
    {
    }

    @Override
    public void a(final String imageUri, final View view, final Bitmap loadedImage)
    {
        a = loadedImage;
    }
}
