/* Stand-in for Universal Image Loader's obfuscated MemoryCacheUtils (com.d.a.b.a.j): hands on to the
 * real com.nostra13.universalimageloader.utils.MemoryCacheUtils. */
package com.d.a.b.a;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * Memory cache helpers.
 */
public final class j
{
    private j()
    {
    }

    /** removeFromCache(uri, memoryCache). */
    public static void a(final String imageUri, final MemoryCache memoryCache)
    {
        MemoryCacheUtils.removeFromCache(imageUri, memoryCache);
    }
}
