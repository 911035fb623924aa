/* Stand-in for Universal Image Loader's obfuscated ImageLoader (com.d.a.b.f): hands every call on to
 * the real com.nostra13.universalimageloader.core.ImageLoader singleton, which the application
 * initialises. Field b stands for the configuration fields the app reads (real ones are private). */
package com.d.a.b;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.d.a.b.a.e;
import com.d.a.b.a.h;
import com.d.a.b.e.ImageAware;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Image loader facade over the real UIL ImageLoader.
 */
public final class f_2
{
    private static final f_2 INSTANCE = new f_2();

    public final Config b = new Config();

    private f_2()
    {
    }

    /** getInstance(). */
    public static f_2 a()
    {
        return INSTANCE;
    }

    /** displayImage(uri, imageView). */
    public void a(final String uri, final ImageView imageView)
    {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /**
     * displayImage(uri, imageAware, options, listener, progressListener). With sync options the
     * image is loaded on the calling thread and the listener is called before this returns.
     */
    public void a(final String uri, final ImageAware imageAware, final d_2 options, final e listener,
            final ImageLoadingProgressListener progressListener)
    {
        if (options.sync)
        {
            final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(uri,
                    new ImageSize(imageAware.getWidth(), imageAware.getHeight()), options.options);
            if (bitmap == null)
            {
                listener.a();
            }
            else
            {
                listener.a(uri, imageAware.getWrappedView(), bitmap);
            }
        }
        else
        {
            ImageLoader.getInstance().displayImage(uri, imageAware, options.options,
                    new LoadingListenerBridge(listener), progressListener);
        }
    }

    /** checkConfiguration(). */
    public void b()
    {
        if (!ImageLoader.getInstance().isInited())
        {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
    }

    /** getMemoryCache(). */
    public MemoryCache c()
    {
        return ImageLoader.getInstance().getMemoryCache();
    }

    /** getDiskCache(). */
    public DiskCache d()
    {
        return new DiskCache(ImageLoader.getInstance().getDiskCache());
    }

    /**
     * The configuration values the app reads: default display options (t) and the maximum image
     * size (a()), the screen size as in the real configuration.
     */
    public static final class Config
    {
        public final d_2 t = new d_2(DisplayImageOptions.createSimple(), false);

        Config()
        {
        }

        /** getMaxImageSize(). */
        public h a()
        {
            final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            return new h(metrics.widthPixels, metrics.heightPixels);
        }
    }

    /**
     * The disk cache, asked for the file of a URI.
     */
    public static final class DiskCache
    {
        private final com.nostra13.universalimageloader.cache.disc.DiskCache cache;

        DiskCache(final com.nostra13.universalimageloader.cache.disc.DiskCache cache)
        {
            this.cache = cache;
        }

        /** get(uri). */
        public java.io.File a(final String uri)
        {
            return cache.get(uri);
        }
    }
}
