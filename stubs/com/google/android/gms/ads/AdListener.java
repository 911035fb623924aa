/* Stand-in for Play services' ads AdListener (com.google.android.gms.ads.AdListener). */
package com.google.android.gms.ads;

/**
 * Listener for ad events; every event does nothing by default.
 */
public abstract class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdFailedToLoad(final int errorCode)
    {
    }
}
