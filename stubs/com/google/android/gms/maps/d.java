/* Stand-in for the Maps API's obfuscated marker-click stub (com.google.android.gms.maps.d), which the
 * map's delegate is given: passes a marker click on to the app's listener. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.j;

/**
 * The map's marker-click listener.
 */
public final class d
{
    private final g listener;

    public d(final c map, final g listener)
    {
        this.listener = listener;
    }

    boolean click(final j marker)
    {
        return listener.a(marker);
    }
}
