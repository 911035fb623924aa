/* Stand-in for Universal Image Loader's obfuscated ViewScaleType (com.d.a.b.a.o): b = CROP, handed on
 * as the real com.nostra13.universalimageloader.core.assist.ViewScaleType. */
package com.d.a.b.a;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * How an image is scaled into its target.
 */
public enum o
{
    b(ViewScaleType.CROP);

    public final ViewScaleType type;

    o(final ViewScaleType type)
    {
        this.type = type;
    }
}
