package com.welrilio.fragment;

import com.google.android.gms.maps.GoogleMap;

final class MapLoadedListener implements GoogleMap.OnMapLoadedCallback
{
	final ChatMapFragment fragment;

	MapLoadedListener(final ChatMapFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Sets the flag CameraFitTask polls. onDetach() in the fragment resets it.
	 */
	@Override
	public void onMapLoaded() { fragment.mapLoaded = true; }
}
