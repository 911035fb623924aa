/* Stand-in for Play services' AdRequest (com.google.android.gms.ads.AdRequest): carries nothing,
 * since no ad is fetched. */
package com.google.android.gms.ads;

/**
 * A request for an ad.
 */
public final class AdRequest
{
    AdRequest()
    {
    }

    /**
     * Builds an ad request.
     */
    public static final class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
