/*
 * Polls every 100 ms until the fragment's mapLoaded flag is set, posting a fresh task with the
 * same builder each time, then hands the builder to CameraMoveTask through C.runOnUiThread.
 */
package com.welrilio.fragment;

import android.os.Handler;

import com.google.android.gms.maps.model.LatLngBounds;

final class CameraFitTask implements Runnable
{

	final LatLngBounds.Builder bounds;
	final ChatMapFragment fragment;

	CameraFitTask(final ChatMapFragment fragment, final LatLngBounds.Builder bounds)
	{
		this.fragment = fragment;
		this.bounds = bounds;
	}

	@Override
	public void run()
	{
		// wait until the map has loaded before fitting the camera
		if (!fragment.mapLoaded)
			new Handler().postDelayed(new CameraFitTask(fragment, bounds), 100);
		else
			fragment.C.runOnUiThread(new CameraMoveTask(fragment, bounds));
	}
}
