/*
 * Builds the bounds from the shared builder only when it runs, so points included after the task
 * was created still count, and fits the camera with zero padding.
 */
package com.welrilio.fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

final class CameraMoveTask implements Runnable
{
	final ChatMapFragment fragment;
	final LatLngBounds.Builder bounds;

	CameraMoveTask(final ChatMapFragment fragment, final LatLngBounds.Builder bounds)
	{
		this.fragment = fragment;
		this.bounds = bounds;
	}

	@Override
	public void run() { fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0)); }
}
