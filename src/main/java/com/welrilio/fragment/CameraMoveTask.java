package com.welrilio.fragment;

import com.google.android.gms.maps.b;
import com.google.android.gms.maps.model.g;

final class CameraMoveTask implements Runnable
{
	final ChatMapFragment fragment;
	final g bounds;

	CameraMoveTask(final ChatMapFragment fragment, final g bounds)
	{
		this.fragment = fragment;
		this.bounds = bounds;
	}

	/**
	 * Fits the bounds with zero padding and no extra zoom-out, unlike moveCamera.
	 */
	@Override
	public void run() { fragment.googleMap.a(b.a(bounds.a(), 0)); }
}
