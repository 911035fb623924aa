/* Stand-in for Universal Image Loader's obfuscated ImageSize (com.d.a.b.a.h): the real
 * com.nostra13.universalimageloader.core.assist.ImageSize with scale(float) as a(float). */
package com.d.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Image width and height.
 */
public final class h extends ImageSize
{
    public h(final int width, final int height)
    {
        super(width, height);
    }

    /** scale(float). */
    public h a(final float scale)
    {
        return new h((int) (getWidth() * scale), (int) (getHeight() * scale));
    }
}
