/* Part of the stand-in for the Maps API's GoogleMap (com.google.android.gms.maps.c): tells the map's
 * loaded callback, if one is still set, that the map is loaded. */
package com.google.android.gms.maps;

/**
 * Calls the map's loaded callback.
 */
final class MapLoadedTask implements Runnable
{
    private final c map;

    MapLoadedTask(final c map)
    {
        this.map = map;
    }

    @Override
    public void run()
    {
        if (map.loadedCallback != null)
        {
            map.loadedCallback.a();
        }
    }
}
