/* Stand-in for Play services' AdRequest (com.google.android.gms.ads.AdRequest): carries nothing,
 * since no ad is fetched. */
package com.google.android.gms.ads;

/**
 * A request for an ad.
 */
public final class AdRequest
{
    /** The error code an ad view reports: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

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
