/*
 * One-shot map-loaded callback that finishes a camera fit which failed earlier: it fits the camera
 * to the stored bounds, clears the pending flag, then unregisters itself.
 */
package com.welrilio.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;

final class CameraAnimationEndListener implements GoogleMap.OnMapLoadedCallback
{
	final ChatMapFragment fragment;
	final LatLngBounds bounds;

	CameraAnimationEndListener(final ChatMapFragment fragment, final LatLngBounds bounds)
	{
		this.fragment = fragment;
		this.bounds = bounds;
	}

	@Override
	public void onMapLoaded()
	{
		fragment.moveCamera(bounds);
		fragment.boundsPending = false;
		fragment.googleMap.setOnMapLoadedCallback(null);
	}
}
