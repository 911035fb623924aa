/* Stand-in for Play services' ads AdListener (com.google.android.gms.ads.AdListener): a() is the
 * obfuscated onAdLoaded. */
package com.google.android.gms.ads;

/**
 * Listener for ad events; every event does nothing by default.
 */
public abstract class AdListener
{
    /** onAdLoaded. */
    public void a()
    {
    }

    public void onAdFailedToLoad(final int errorCode)
    {
    }
}
