/* Stand-in for Universal Image Loader's obfuscated DisplayImageOptions (com.d.a.b.d): wraps the real
 * com.nostra13.universalimageloader.core.DisplayImageOptions and remembers the sync-loading flag,
 * whose real setter is package-private. */
package com.d.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options: the real options plus whether they ask for synchronous loading.
 */
public final class d_2
{
    final DisplayImageOptions options;

    final boolean sync;

    d_2(final DisplayImageOptions options, final boolean sync)
    {
        this.options = options;
        this.sync = sync;
    }
}
