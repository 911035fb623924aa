/* Part of the stand-in for the Maps API's GoogleMap (com.google.android.gms.maps.GoogleMap): tells the map's
 * loaded callback, if one is still set, that the map is loaded. */
package com.google.android.gms.maps;

/**
 * Calls the map's loaded callback.
 */
final class MapLoadedTask implements Runnable
{
    private final GoogleMap map;

    MapLoadedTask(final GoogleMap map)
    {
        this.map = map;
    }

    @Override
    public void run()
    {
        if (map.loadedCallback != null)
        {
            map.loadedCallback.onMapLoaded();
        }
    }
}
