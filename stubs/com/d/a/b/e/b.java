/* Stand-in for Universal Image Loader's obfuscated NonViewAware (com.d.a.b.e.b): the real
 * com.nostra13.universalimageloader.core.imageaware.NonViewAware. */
package com.d.a.b.e;

import com.d.a.b.a.h;
import com.d.a.b.a.o;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

/**
 * A target without a view, of the given size and scale type.
 */
public final class b extends NonViewAware implements ImageAware
{
    public b(final String imageUri, final h imageSize, final o scaleType)
    {
        super(imageUri, imageSize, scaleType.type);
    }
}
