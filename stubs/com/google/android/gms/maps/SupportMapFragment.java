/* Stand-in for the Maps API's SupportMapFragment (com.google.android.gms.maps.SupportMapFragment), on
 * the support Fragment stand-in: its view is a plain placeholder, and getMap hands back the one map of
 * this fragment once the view exists. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment showing a map.
 */
public class SupportMapFragment extends Fragment
{
    private final GoogleMap map = new GoogleMap();

    /** The placeholder view of the map. */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        map.view = new MapView(inflater.getContext(), map);
        return map.view;
    }

    /** Null until the view is created. */
    public final GoogleMap getMap()
    {
        return map.view == null ? null : map;
    }
}
