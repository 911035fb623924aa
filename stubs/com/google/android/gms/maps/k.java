/* Stand-in for the Maps API's obfuscated SupportMapFragment (com.google.android.gms.maps.k), on the
 * support Fragment stand-in: its view is a plain placeholder, and p() (getMap) hands back the one map
 * of this fragment once the view exists. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment showing a map.
 */
public class k extends Fragment
{
    private final c map = new c();

    /** onCreateView: the placeholder view of the map. */
    @Override
    public View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        map.view = new MapView(inflater.getContext(), map);
        return map.view;
    }

    /** getMap(): null until the view is created. */
    public final c p()
    {
        return map.view == null ? null : map;
    }
}
