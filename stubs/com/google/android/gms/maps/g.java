/* Stand-in for the Maps API's obfuscated GoogleMap.OnMarkerClickListener (com.google.android.gms.maps.g). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.j;

/**
 * Called when a marker is tapped.
 */
public interface g
{
    /** onMarkerClick(marker): true when the click was handled. */
    boolean a(j marker);
}
