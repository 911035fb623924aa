/* Stand-in for Universal Image Loader's obfuscated ImageLoadingListener (com.d.a.b.a.e), in the shape
 * the app implements: a() = onLoadingFailed, a(uri, view, bitmap) = onLoadingComplete. */
package com.d.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Listener for the end of an image load.
 */
public interface e
{
    /** onLoadingFailed. */
    void a();

    /** onLoadingComplete. */
    void a(String imageUri, View view, Bitmap loadedImage);
}
