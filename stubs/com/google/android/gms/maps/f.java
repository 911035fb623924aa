/* Stand-in for the Maps API's obfuscated GoogleMap.OnMapLoadedCallback (com.google.android.gms.maps.f). */
package com.google.android.gms.maps;

/**
 * Called once the map has been laid out.
 */
public interface f
{
    /** onMapLoaded. */
    void a();
}
