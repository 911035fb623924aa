/* Stand-in for Universal Image Loader's obfuscated DisplayImageOptions.Builder (com.d.a.b.e): the
 * fields the app writes (g_2 resetViewBeforeLoading, h cacheInMemory, i cacheOnDisk, s syncLoading)
 * are applied to a real DisplayImageOptions.Builder on build. */
package com.d.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Builds display options from the public fields the app sets.
 */
public final class e_2
{
    public boolean g_2;

    public boolean h;

    public boolean i;

    public boolean s;

    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** cloneFrom(options): copies every option, then the four public fields. */
    public e_2 a(final d_2 options)
    {
        builder.cloneFrom(options.options);
        g_2 = options.options.isResetViewBeforeLoading();
        h = options.options.isCacheInMemory();
        i = options.options.isCacheOnDisk();
        s = options.sync;
        return this;
    }

    /** build(). */
    public d_2 a()
    {
        return new d_2(builder.resetViewBeforeLoading(g_2).cacheInMemory(h).cacheOnDisk(i).build(), s);
    }
}
