/*
 * Deferred form of onLoadFinished, run from onResume. It clears pendingTask, then, only when
 * googleMap and C are present, clears the map, adds the own markers before the users, and fits the
 * camera.
 */
package com.welrilio.fragment;

import com.welrilio.model.User;

import java.util.List;

final class UsersLoadedTask implements Runnable
{
	final List users;
	final ChatMapFragment fragment;

	UsersLoadedTask(final ChatMapFragment fragment, final List users)
	{
		this.fragment = fragment;
		this.users = users;
	}

	@Override
	public void run()
	{
		fragment.pendingTask = null;
		if (fragment.googleMap != null && fragment.C != null)
		{
			fragment.googleMap.clear();
			fragment.addMyLocationMarker();

			if (users != null && fragment.C != null)
				for (User user : (List<User>) users)
					fragment.addUserMarker(user);

			fragment.zoomToFitMarkers();
		}
	}
}
