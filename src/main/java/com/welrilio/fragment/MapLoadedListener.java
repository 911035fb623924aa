package com.welrilio.fragment;

import com.google.android.gms.maps.f;

final class MapLoadedListener implements f
{
	final ChatMapFragment fragment;

	MapLoadedListener(final ChatMapFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Sets the flag CameraFitTask polls. a() in the fragment resets it.
	 */
	@Override
	public void a() { fragment.mapLoaded = true; }
}
