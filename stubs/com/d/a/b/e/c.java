/* Stand-in for Universal Image Loader's obfuscated ImageViewAware (com.d.a.b.e.c): the real
 * com.nostra13.universalimageloader.core.imageaware.ImageViewAware. */
package com.d.a.b.e;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * An ImageView as a load target.
 */
public final class c extends ImageViewAware implements ImageAware
{
    public c(final ImageView imageView)
    {
        super(imageView);
    }
}
