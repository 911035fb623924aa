/* Stand-in for geocoderplus' Geocoder (com.bricolsoftconsulting.geocoderplus.Geocoder): hands the
 * search on to the framework's android.location.Geocoder, in the running application's context. */
package com.bricolsoftconsulting.geocoderplus;

import android.app.ActivityThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds places by name.
 */
public final class Geocoder
{
    private final Locale locale;

    private boolean useRegionBias;

    public Geocoder(final Locale locale)
    {
        this.locale = locale;
    }

    public Locale getLocale()
    {
        return locale;
    }

    /** Biasing results to the locale's region; the framework geocoder uses its locale anyway. */
    public void setUseRegionBias(final boolean useRegionBias)
    {
        this.useRegionBias = useRegionBias;
    }

    public List<Address> getFromLocationName(final String locationName, final int maxResults) throws IOException
    {
        final List<android.location.Address> found = new android.location.Geocoder(
                ActivityThread.currentApplication(), locale).getFromLocationName(locationName, maxResults);
        if (found == null)
        {
            return null;
        }
        final List<Address> addresses = new ArrayList<>();
        for (final android.location.Address address : found)
        {
            if (address.hasLatitude() && address.hasLongitude())
            {
                addresses.add(new Address(address.getLatitude(), address.getLongitude()));
            }
        }
        return addresses;
    }
}
