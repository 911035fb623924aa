/* Part of the stand-in for Play services' AdView (com.google.android.gms.ads.AdView): reports that
 * no ad was loaded. */
package com.google.android.gms.ads;

/**
 * Tells the ad listener the load found no ad.
 */
final class AdFailedTask implements Runnable
{
    private final AdListener adListener;

    AdFailedTask(final AdListener adListener)
    {
        this.adListener = adListener;
    }

    @Override
    public void run()
    {
        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
}
