/* Stand-in for Play services' AdView (com.google.android.gms.ads.AdView): a plain empty view; loading
 * fetches nothing and reports the plain view as loaded. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty ad view.
 */
public final class AdView extends FrameLayout
{
    private AdListener adListener;

    public AdView(final Context context)
    {
        super(context);
    }

    public AdView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AdView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setAdListener(final AdListener adListener)
    {
        this.adListener = adListener;
    }

    /** Nothing is fetched: the listener hears on the main thread that the plain view is loaded. */
    public void loadAd(final AdRequest adRequest)
    {
        if (adListener != null)
        {
            post(new AdLoadedTask(adListener));
        }
    }

    /**
     * Empty here, while the library's AdView releases, pauses or resumes its loaded ad.
     */
    public void destroy()
    {
    }

    public void pause()
    {
    }

    public void resume()
    {
    }
}
