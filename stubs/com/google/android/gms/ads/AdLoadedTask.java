/* Part of the stand-in for Play services' AdView (com.google.android.gms.ads.AdView): reports that
 * the ad, the plain view itself, was loaded. */
package com.google.android.gms.ads;

/**
 * Tells the ad listener the load is done.
 */
final class AdLoadedTask implements Runnable
{
    private final AdListener adListener;

    AdLoadedTask(final AdListener adListener)
    {
        this.adListener = adListener;
    }

    @Override
    public void run()
    {
        adListener.onAdLoaded();
    }
}
